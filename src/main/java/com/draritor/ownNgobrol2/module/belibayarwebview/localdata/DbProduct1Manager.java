package com.draritor.ownNgobrol2.module.belibayarwebview.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Class Db Product1 Manager berguna sebagai manager database sqlite, ngatur query operasi antara
 * table product_1 dengan local database SQLite yang ada di device
 */

public class DbProduct1Manager extends BeliBayarDbHelper {

    private String TAG = DbProduct1Manager.class.getSimpleName();

    public DbProduct1Manager(Context context) {
        super(context);
    }

    /**
     * Mengisi atau insert data produk ke dalam table product_1 pada local database sqlite
     */
    public void insertProduct(int productSubGroupID, String productSubGroup,
                              String productName){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("product_subgroup_id", productSubGroupID);
        cv.put("product_subgroup", productSubGroup);
        cv.put("product_name", productName);
        db.insert("product_1", null, cv);
    }

    /**
     * Menampilkan (ke log) nama produk berdasarkan id subgroup produk
     */
    public void showProductByInvoiceName(int productSubGroupID){

        String productSubGroupIDString = String.valueOf(productSubGroupID);

        SQLiteDatabase db = getReadableDatabase();
        String[] columnsToReturn = {"product_name"};
        // The int is concatenated directly; a numeric value needs no escaping.
        String selection = "product_subgroup_id" + "=" + productSubGroupID;

        Cursor cr = db.query("product_1", columnsToReturn, selection,
                null, null, null, null, null);

        int productNameElementIndex = cr.getColumnIndex("product_name");

        ArrayList<String> productNameList = new ArrayList<String>();

        // On an empty cursor, isAfterLast is already true, so the loop body never runs.
        cr.moveToFirst();
        while (!cr.isAfterLast())
        {
            productNameList.add(cr.getString(productNameElementIndex));
            cr.moveToNext();
        }
        cr.close();

        for (int i=0;i<productNameList.size(); i++){
            Log.d(TAG,"productNameList " + productNameList.get(i));
        }

    }
}
