/*
 * Keeps a table of contacts keyed by phone, each with a nickname, status, avatar hash and current
 * resource, in the same SQLite file the group helper uses. newOuterContact inserts a row once, and
 * the update methods then change one field at a time, matching on phone and changing nothing for
 * an unknown phone. Readers return null when no row matches. onUpgrade adds the current_resource
 * column to a table that lacks it, using isTableExist, getColumns and isColumnExist to decide.
 */
package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.draritor.ownNgobrol2.config.ConfigCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opens the same file and version as DB_Group, so onCreate runs only when this helper is the one
 * that creates the file; otherwise createTableOuterContact makes the table.
 */
public class DB_Outer_Contact extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "db_ngobrol.db";
	private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION;
    private final static String TAG = "DatabaseHelper";
    private final static String TABLE_OUTER_CONTACT = "TABLE_OUTER_CONTACT";

    public DB_Outer_Contact(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sqlCreateTableOuterContact = "CREATE TABLE IF NOT EXISTS `"+TABLE_OUTER_CONTACT+"` " +
                "(" +
                "`phone` TEXT PRIMARY KEY," +
                "`avahash` TEXT," +
                "`nickname` TEXT," +
                "`status` TEXT," +
                "`current_resource` TEXT" +
                ")";
		db.execSQL(sqlCreateTableOuterContact);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The column is added only when the table exists and lacks it, so the upgrade works on
        // either table layout without failing on a duplicate column.
        if (isTableExist(TABLE_OUTER_CONTACT,db)){
            if(!isColumnExist(getColumns(db, TABLE_OUTER_CONTACT), "current_resource")){
                String addCurrentResourceColumn = "ALTER TABLE `"+TABLE_OUTER_CONTACT+"` ADD COLUMN `current_resource` TEXT;";

                db.execSQL(addCurrentResourceColumn);
            }
        }
	}


    /*
	 * @ createTableOuterContact()
	 * in: -
	 * out: -
	 * create table if not exist
	 */
    public void createTableOuterContact(){
        // Same statement as onCreate; IF NOT EXISTS keeps an existing table and its rows.
        SQLiteDatabase db = getWritableDatabase();

        String sqlCreateTableOuterContact = "CREATE TABLE IF NOT EXISTS `"+TABLE_OUTER_CONTACT+"` " +
                "(" +
                "`phone` TEXT PRIMARY KEY," +
                "`avahash` TEXT," +
                "`nickname` TEXT," +
                "`status` TEXT," +
                "`current_resource` TEXT" +
                ")";

        db.execSQL(sqlCreateTableOuterContact);
    }

    /*
	 * @ newOuterContact()
	 * in: nickname, status, phone, currentResource
	 * out: -
	 * create new Outer Contact
	 */
    public void newOuterContact(String nickname,String status,String phone,String currentResource){
        // phone is the primary key, so calling this for a phone already stored makes insert return
        // -1 and keeps the old row. avahash stays null until updateOuterAvaHash sets it.
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        if(cv.size()>0) {cv.clear();}

        cv.put("phone",phone);
        cv.put("nickname",nickname);
        cv.put("status",status);
        cv.put("current_resource",currentResource);


        db.insert(TABLE_OUTER_CONTACT,null, cv);
    }

       /*
	 * @ isOuterContact()
	 * in: user/contact phone
	 * out: boolean
	 * check is user/contact in outer contacts
	 */
    public boolean isOuterContact(String phone){
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {"nickname"};
        queryBuilder.setTables(TABLE_OUTER_CONTACT);

        Cursor cursor = queryBuilder.query(db,sqlSelect,"phone=?",new String[]{String.valueOf(phone)},null,null,null);
        boolean result;
        // Any matching row counts, whatever its nickname; both outcomes are logged under N_LOG
        // with the phone.
        if(cursor.getCount()>0){
            Log.d("N_LOG",phone+"OUTERCONTACT, is in outer contacts");
            result = true;
        }else{
            Log.d("N_LOG",phone+"OUTERCONTACT, is not in outer contacts");
            result = false;
        }
        cursor.close();
        return result;
    }


    /*
	 * @ getOuterContactNickname()
	 * in: user/contact id
	 * out: user/contact nickname
	 * get user/contact nickname from phone index
	 */
    public String getOuterContactNickname(String id){
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {"nickname","phone"};
        queryBuilder.setTables(TABLE_OUTER_CONTACT);

        Cursor cursor = queryBuilder.query(db,sqlSelect,"phone=?",new String[]{String.valueOf(id)},null,null,null);
        String nickname = null;
        // Returns null both when the phone is unknown and when the stored nickname is null, so a
        // caller cannot tell these cases apart.
        if(cursor.moveToFirst()){
            nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        }
        cursor.close();
        return nickname;
    }

    /*
     * @ updateOuterNickname()
     * in: phone, nickname
     * out: -
     * update user/contact nickname
     */
    public void updateOuterNickname(String phone,String name){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv=new ContentValues();
        cv.put("nickname",name);
        // Matches on phone, so an unknown phone updates nothing and inserts nothing; the other
        // update methods here behave the same way.
        db.update(TABLE_OUTER_CONTACT, cv, "phone=?", new String[]{phone});
    }

     /*
 	 * @ getOuterAvaHash()
 	 * in: user phone
 	 * out: curr hash avatar user/contact
 	 * get the current user hash avatar from db
 	 */
    public synchronized String getOuterAvaHash(String phone){
        // Synchronized on this instance, as updateOuterContactStatus is, so the two never overlap
        // on one helper. Null comes back for an unknown phone or an unset hash.
        SQLiteDatabase db = getReadableDatabase();
        String result=null;
        String sqlGetAvahash = "SELECT avahash FROM "+TABLE_OUTER_CONTACT+" WHERE phone=?";
        Cursor cursor = db.rawQuery(sqlGetAvahash, new String[]{String.valueOf(phone)});
        if(cursor.moveToFirst()){
            result=cursor.getString(0);
        }
        cursor.close();

        return result;
    }

      /*
	 * @ updateOuterAvaHash()
	 * in: user phone, hash
	 * out: -
	 * update user/contact hash avatar
	 */
    public void updateOuterAvaHash(String phone,String avahash){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("avahash",avahash);
        db.update(TABLE_OUTER_CONTACT,cv,"phone=?",new String[]{phone});
    }

         /*
 	 * @ updateOuterContactStatus()
 	 * in: phone, status
 	 * out: -
 	 * update status user/contact
 	 */
    public synchronized void updateOuterContactStatus(String phone,String status){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("status",status);
        db.update(TABLE_OUTER_CONTACT,cv,"phone=?",new String[]{phone});
    }

    public String getOuterContactStatus(String phone) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_OUTER_CONTACT, new String[]{"status"}, "phone=?", new String[]{phone},
                null, null, null);
        String status = null;
        // The cursor is checked for null before use and closed on every path; no matching row
        // gives null.
        if(cursor != null && cursor.moveToFirst()) {
            status = cursor.getString(cursor.getColumnIndex("status"));
        }
        if(cursor != null) {
            cursor.close();
        }
        return status;
    }

    public void deleteContact(String phone){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_OUTER_CONTACT,"phone=?",new String[]{phone});
    }

    public void updateCurrentResourceByPhone(String resource, String phone) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("current_resource", resource);
        db.update(TABLE_OUTER_CONTACT, values, "phone=?", new String[]{phone});
    }

    public String getCurrentResourcesByPhone(String phone) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {"current_resource"};
        queryBuilder.setTables(TABLE_OUTER_CONTACT);

        Cursor cursor = queryBuilder.query(db,sqlSelect,"phone=?",new String[]{String.valueOf(phone)},null,null,null);
        String current_resources = null;
        // Closes the cursor whether or not a row was found, and returns null when the phone has no
        // row.
        if(cursor!=null){
            if(cursor.moveToFirst()){
                current_resources = cursor.getString(cursor.getColumnIndex("current_resource"));
            }
            cursor.close();
        }
        return current_resources;
    }
    public boolean isTableExist(String tableName,SQLiteDatabase db){

        // If the given handle is closed, a readable handle from this helper is used instead.
        if(!db.isOpen())
        {
            db = getReadableDatabase();
        }

        SQLiteDatabase dbLocal = db;
        SQLiteQueryBuilder queryBuilder=new SQLiteQueryBuilder();
        queryBuilder.setTables(tableName);
        try{
            // Tests whether the table exists by querying it; a query on a missing table throws,
            // and the method then returns false.
            queryBuilder.query(dbLocal,null,null,null,null,null,null).close();
            return true;

        }catch (Exception e){
            return false;
        }
    }

    /**
     * Compares each name exactly and case-sensitively, logging every name it checks.
     */
    private boolean isColumnExist(List<String> listColumns, String m){
        for (String column : listColumns) {
            Log.d("Column","Column test Name : " + column);
            if(column.equals(m)) return true;
        }
        return false;
    }

    private List<String> getColumns(SQLiteDatabase db, String tableName) {
        List<String> ar = null;
        Cursor c = null;
        try {
            // LIMIT 1 keeps the read small; the cursor still reports the column names even when
            // the table has no rows.
            c = db.rawQuery("select * from " + tableName + " limit 1", null);
            if (c != null) {
                ar = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
            }
        } catch (Exception e) {
            // On a query error the exception is logged and ar stays null, so the method returns
            // null.
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();

        } finally {
            if (c != null)
                c.close();
        }
        return ar;
    }
}
