/*
 * Reads and writes favourite entries in the beliBayarFav table through the helper's handles.
 * Queries are built as SQL text with $name$ placeholders, each replaced by an escaped literal,
 * NULL or an empty string depending on whether the model field is filled, then run with rawQuery
 * or execSQL. Writes do nothing, silently, when a required field is blank, and reads return null
 * instead of an empty list when no row matches. Rows are matched by the customerid, invoice and
 * productname triple, except in updateFavName, which uses the numeric id that getAllFavourite
 * returns.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.draritor.ownNgobrol2.module.belibayarwebview.model.BayarFavouriteModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BeliBayarFavModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.TransaksiFavoritModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Class DbBeliBayarFavQuery berguna untuk segala bentuk Query antara table beli/bayar fav dengan
 * local database SQLite yang ada di device. Untuk operasi selengkapnya list query yang di gunakan
 * di module fav ini ada disini
 */

public class DbBeliBayarFavQuery extends BeliBayarDbHelper {

    /**
     * Goes through the base constructor, so each instance is its own helper rather than the
     * getInstance one.
     */
    public DbBeliBayarFavQuery(Context context) {
        super(context);
    }

    /**
     * Returns favourites matching every filled-in filter among accountNo, invoice and productName;
     * null or blank filters are dropped, so an all-blank model returns every row.
     */
    public List<BayarFavouriteModel> getAllFavouriteWithCondition(BeliBayarFavModel beliBayarFavModel){
        SQLiteDatabase db = getReadableDatabase();
        // WHERE 1 = 1 lets each filter be appended as an AND clause or removed without tracking
        // which comes first. datecreated is selected but never read into the result.
        String query = " SELECT " +
                " customerid, " +
                " invoice, " +
                " invoiceid, " +
                " productname, " +
                " productcode, " +
                " productsubgroupid, " +
                " productsubgroup, " +
                " datecreated " +
                " FROM beliBayarFav" +
                " WHERE 1 = 1 " +
                "$customerid$ " +
                " $invoice$" +
                " $productname$" +
                " ;";


        List<BayarFavouriteModel> bayarfavouritelist = new ArrayList<>();
        // Example: an accountNo of " A12 " is trimmed and quoted by sqlEscapeString, giving AND
        // customerid = 'A12'; a single quote inside the value is doubled.
        if (beliBayarFavModel.getAccountNo() != null
                && beliBayarFavModel.getAccountNo().trim().length() > 0) {
            query = query.replace("$customerid$", " AND customerid = " +
                    DatabaseUtils.sqlEscapeString(beliBayarFavModel.getAccountNo().trim()) + " ");
        } else {
            query = query.replace("$customerid$", "");
        }

        if (beliBayarFavModel.getInvoice() != null
                && beliBayarFavModel.getInvoice().trim().length() > 0) {
            query = query.replace("$invoice$", " AND invoice = " +
                    DatabaseUtils.sqlEscapeString(beliBayarFavModel.getInvoice().trim()) + " ");
        } else {
            query = query.replace("$invoice$", "");
        }

        if (beliBayarFavModel.getProductName() != null
                && beliBayarFavModel.getProductName().trim().length() > 0) {
            query = query.replace("$productname$", " AND productname = " +
                    DatabaseUtils.sqlEscapeString(beliBayarFavModel.getProductName().trim()) + " ");
        } else {
            query = query.replace("$productname$", "");
        }

        // Every column read below is in the SELECT list, so getColumnIndex does not return -1
        // here.
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                BayarFavouriteModel temp = new BayarFavouriteModel();
                temp.setCustomerID(cursor.getString(cursor.getColumnIndex("customerid")));
                temp.setInvoice(cursor.getString(cursor.getColumnIndex("invoice")));
                // invoiceid holds the productID that insertFavItem writes.
                temp.setInvoiceID(cursor.getInt(cursor.getColumnIndex("invoiceid")));
                temp.setProductName(cursor.getString(cursor.getColumnIndex("productname")));
                temp.setProductCode(cursor.getString(
                        cursor.getColumnIndex("productcode")));
                // This is 0 for rows inserted without a positive subgroup ID.
                temp.setProductGroupID(cursor.getInt(cursor.getColumnIndex("productsubgroupid")));
                temp.setProductGroup(cursor.getString(cursor.getColumnIndex("productsubgroup")));

                bayarfavouritelist.add(temp);
            } while (cursor.moveToNext());
        } else {
            // Callers get null, not an empty list, when nothing matches and must check before
            // iterating.
            bayarfavouritelist= null;
        }
        cursor.close();
        return bayarfavouritelist;
    }

    /**
     * Returns every favourite with its row id and favname, or null when the table is empty.
     */
    public List<TransaksiFavoritModel> getAllFavourite (){
        SQLiteDatabase db = getReadableDatabase();
        String query = " SELECT " +
                "id, " +
                " customerid, " +
                " invoice, " +
                " invoiceid, " +
                " productname, " +
                " productcode, " +
                " productsubgroupid, " +
                " productsubgroup, " +
                " datecreated, " +
                " favname " +
                " FROM beliBayarFav;";

        List<TransaksiFavoritModel> transaksiFavoritModelList = new ArrayList<>();

        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()){
            do{
                TransaksiFavoritModel temp = new TransaksiFavoritModel();
                // Fields are renamed on the way: customerid becomes nomor, productcode becomes
                // itemType, and productsubgroupid is read as a string.
                temp.setProductSubGroup(cursor.getString(cursor.getColumnIndex("productsubgroup")));
                temp.setNomor(cursor.getString(cursor.getColumnIndex("customerid")));
                temp.setProductName(cursor.getString(cursor.getColumnIndex("productname")));
                temp.setProductSubGroupID(cursor.getString(cursor.getColumnIndex("productsubgroupid")));
                temp.setItemType(cursor.getString(cursor.getColumnIndex("productcode")));
                // NULL for rows never renamed through updateFavName, since insertFavItem does not
                // set favname.
                temp.setFavName(cursor.getString(cursor.getColumnIndex("favname")));
                temp.setId(cursor.getInt(cursor.getColumnIndex("id")));
                transaksiFavoritModelList.add(temp);
            }while (cursor.moveToNext());
        }else{
            transaksiFavoritModelList = null;
        }

        cursor.close();
        return transaksiFavoritModelList;
    }

    /**
     * Inserts one favourite only when accountNo, invoice and productName are non-blank and
     * productID is positive; otherwise it returns without writing or reporting anything. No
     * duplicate check is made, so saving the same item twice gives two rows, which deleteFavItem
     * later removes together.
     */
    public void insertFavItem(BeliBayarFavModel beliBayarFavModel){
        Log.d("Hapus", "meli getAccountNo " +beliBayarFavModel.getAccountNo()
                +" getInvoice " +beliBayarFavModel.getInvoice()
                +" getProductName " +beliBayarFavModel.getProductName()
                + "getProductID " + beliBayarFavModel.getProductID());
        if(beliBayarFavModel.getAccountNo() != null && beliBayarFavModel.getAccountNo().trim().length() > 0
                && beliBayarFavModel.getInvoice() != null && beliBayarFavModel.getInvoice().trim().length() > 0
                && beliBayarFavModel.getProductName() != null && beliBayarFavModel.getProductName().trim().length() > 0
                && beliBayarFavModel.getProductID() > 0){
            // $datecreated$ sengaja tidak diganti, sehingga kolom datecreated terisi NULL
            String query = "INSERT INTO beliBayarFav ( " +
                "customerid , " +
                " invoice , " +
                " invoiceid , " +
                " productname , " +
                " productcode , " +
                " productsubgroupid , " +
                " productsubgroup , " +
                " datecreated, " +
                " period ) VALUES " +
                " ( " +
                "$customerid$, " +
                " $invoice$, " +
                " $invoiceid$, " +
                " $productname$, " +
                " $productcode$, " +
                " $productsubgroupid$, " +
                " $productsubgroup$, " +
                " $datecreated$, " +
                " $period$" +
                ") ;";

            // Each placeholder ends with $, so $invoice$ cannot match inside $invoiceid$, nor
            // $productsubgroup$ inside $productsubgroupid$; replacement order therefore does not
            // matter.
            query = query.replace("$customerid$",
                    " " + DatabaseUtils.sqlEscapeString(beliBayarFavModel.getAccountNo().trim()) + " ");
            query = query.replace("$invoice$",
                    " " + DatabaseUtils.sqlEscapeString(beliBayarFavModel.getInvoice().trim()) + " ");
            // productID, checked positive above, fills the invoiceid column.
            query = query.replace("$invoiceid$",
                    " " + beliBayarFavModel.getProductID() + " ");
            query = query.replace("$productname$",
                    " " + DatabaseUtils.sqlEscapeString(beliBayarFavModel.getProductName().trim()) + " ");

            // Optional text fields become SQL NULL when blank, not an empty quoted string.
            if (beliBayarFavModel.getProductCode() != null && beliBayarFavModel.getProductCode().trim().length() > 0) {
                query = query.replace("$productcode$",
                        " " + DatabaseUtils.sqlEscapeString(beliBayarFavModel.getProductCode().trim()) + " ");
            } else {
                query = query.replace("$productcode$",
                        " NULL ");
            }

            // A zero or negative subgroup ID is stored as 0 rather than NULL; for example -3
            // becomes 0.
            if (beliBayarFavModel.getProductSubGroupID() > 0) {
                query = query.replace("$productsubgroupid$",
                        " " + beliBayarFavModel.getProductSubGroupID() + " ");
            } else {
                query = query.replace("$productsubgroupid$",
                        " 0 ");
            }

            if (beliBayarFavModel.getProductSubGroup() != null
                    && beliBayarFavModel.getProductSubGroup().trim().length() > 0) {
                query = query.replace("$productsubgroup$",
                        " " + DatabaseUtils.sqlEscapeString(beliBayarFavModel.getProductSubGroup().trim()) + " ");
            } else {
                query = query.replace("$productsubgroup$",
                        " NULL ");
            }

            if (beliBayarFavModel.getPeriode() != null && beliBayarFavModel.getPeriode().trim().length() > 0){
                query = query.replace("$period$",
                        " " + DatabaseUtils.sqlEscapeString(beliBayarFavModel.getPeriode().trim()) + " ");
            }else{
                query = query.replace("$period$",
                        " NULL ");
            }

            SQLiteDatabase db = getWritableDatabase();

            db.execSQL(query);
        }
    }

    /**
     * Deletes every row whose customerid, invoice and productname all equal the trimmed arguments;
     * if any argument is null or blank nothing is deleted, so it never matches on fewer fields.
     */
    public void deleteFavItem(String customerid, String invoice, String productname){
        if(customerid != null && customerid.trim().length() > 0
                && invoice != null && invoice.trim().length() > 0
                && productname != null && productname.trim().length() > 0){
            String query = "DELETE FROM beliBayarFav WHERE 1 = 1 " +
                    " $customerid$ " +
                    "  $invoice$ " +
                    " $productname$ " +
                    " ;";

            query = query.replace("$customerid$",
                    " AND customerid = " + DatabaseUtils.sqlEscapeString(customerid.trim()) + " ");
            query = query.replace("$invoice$",
                    " AND invoice = " + DatabaseUtils.sqlEscapeString(invoice.trim()) + " ");
            query = query.replace("$productname$",
                    " AND productname = " + DatabaseUtils.sqlEscapeString(productname.trim()) + " ");

            SQLiteDatabase db = getWritableDatabase();

            db.execSQL(query);
        }
    }

    /**
     * Removes the table with all favourites. This class recreates it only in onCreate or
     * onUpgrade, which run for a new file or a version change, so queries on it fail until then.
     */
    public void dropTableFav(){
        String query = "DROP TABLE IF EXISTS beliBayarFav ;";
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(query);
    }
    /**
     * Renames the favourite with this id, as read by getAllFavourite; an unknown id updates no
     * row, and a null favName stores NULL.
     */
    public void updateFavName(int id, String favName){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("favname", favName);

        db.update("beliBayarFav", cv, "id=" + id, null);
    }
}
