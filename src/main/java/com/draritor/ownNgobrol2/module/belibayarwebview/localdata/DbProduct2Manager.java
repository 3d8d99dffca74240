package com.draritor.ownNgobrol2.module.belibayarwebview.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Class Db Product2 Manager berguna sebagai manager database sqlite, ngatur query operasi antara
 * table product_2 dengan local database SQLite yang ada di device
 */

public class DbProduct2Manager extends BeliBayarDbHelper {

    private String TAG = DbProduct2Manager.class.getSimpleName();

    public DbProduct2Manager(Context context) {
        super(context);
    }

    /**
     * Mengisi atau insert data produk ke dalam table product_2 pada local database sqlite
     */
    public void insertProduct(int productSubGroupID, String productSubGroup,
                              int providerID, String providerName,
                              String productName){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("product_subgroup_id", productSubGroupID);
        cv.put("product_subgroup", productSubGroup);
        cv.put("provider_id", providerID);
        cv.put("provider_name", providerName);
        cv.put("product_name", productName);
        db.insert("product_2", null, cv);
    }

    /**
     * Menampilkan (ke log) nama produk berdasarkan nama provider
     */
    public void showProductByProviderID(String providerName){

        SQLiteDatabase db = getReadableDatabase();
        String[] columnsToReturn = {"product_name"};
        // String.valueOf turns a null providerName into the text "null", so the query then matches
        // a provider literally named null.
        String selection = "provider_name" + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(providerName));

        Cursor cr = db.query("product_2", columnsToReturn, selection,
                null, null, null, null, null);

        int productNameElementIndex = cr.getColumnIndex("product_name");

        ArrayList<String> productNameList = new ArrayList<String>();

        // On an empty cursor, isAfterLast is already true, so nothing is collected or logged.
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
