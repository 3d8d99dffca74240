/*
 * Keeps a list of broadcast recipients, each a username with an alias, in a table inside the
 * shared db_ngobrol.db file. The most recently constructed helper is published through a static
 * field for getInstance. Writers create the table if it is missing before inserting. Most readers
 * first probe it with isTableExist and fall back to null, an empty string or false when it is
 * absent, so the table can be dropped by deleteTableUserBroadcastIfExists and recreated later.
 * Usernames are not unique, so updates and deletes by username affect every matching row.
 */
package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.ConfigCore;

import java.util.ArrayList;
import java.util.List;

public class DB_User_Broadcast extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    /**
     * Set by each constructor call, so getInstance returns null until a helper has been built and
     * then the latest one.
     */
    private static DB_User_Broadcast dbUserBroadcast;
    // Database Version
    private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION; //increment to upgrade database

    // Database Name
    private static final String DATABASE_NAME = "db_ngobrol.db";

    //Table name
    private static final String TABLE_USER_BROADCAST           = "TABLE_USER_BROADCAST";

    // User broadcast table - column name
    private static final String COLUMN_ID        = "_id";
    /**
     * This column has no unique constraint: calling insertUserBroadcast twice with the same name
     * stores two rows.
     */
    private static final String COLUMN_USERNAME  = "username";
    private static final String COLUMN_ALIAS     = "alias";

    // Table Create Statements
    // User broadcast table create statement

    private String CREATE_TABLE_USER_BROADCAST_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS "+TABLE_USER_BROADCAST+"( "+
            "_id INTEGER PRIMARY KEY AUTOINCREMENT,username TEXT,alias TEXT  );";

    private String DROP_TABLE_USER_BROADCAST = "DROP TABLE IF EXISTS "+TABLE_USER_BROADCAST+";";

    private static void setInstance(DB_User_Broadcast db_user_broadcast) {
        dbUserBroadcast = db_user_broadcast;
    }

    public static DB_User_Broadcast getInstance() {
        return dbUserBroadcast;
    }

    public DB_User_Broadcast(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        setInstance(this);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
		// creating required tables
        db.execSQL(CREATE_TABLE_USER_BROADCAST_IF_NOT_EXISTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only creates the table if it is missing, so existing recipients survive a version bump,
        // unlike the sticker table, which is dropped.
        db.execSQL(CREATE_TABLE_USER_BROADCAST_IF_NOT_EXISTS);
    }

    public void createTableUserBroadcast(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(CREATE_TABLE_USER_BROADCAST_IF_NOT_EXISTS);
    }

    /**
     * Pairs usernames and aliases by index, so the alias list must be at least as long as the
     * username list. Rows are inserted one at a time with no surrounding transaction.
     */
    public void insertUserBroadcastDataList(List<String> broadcastUserNameList, List<String> broadcastAliasList){
        SQLiteDatabase db = this.getWritableDatabase();
        // Creating the table if it is missing lets inserts work after
        // deleteTableUserBroadcastIfExists has dropped it.
        db.execSQL(CREATE_TABLE_USER_BROADCAST_IF_NOT_EXISTS);

        ContentValues cv = new ContentValues();

        for(int i=0; i < broadcastUserNameList.size(); i++){
            cv.put(COLUMN_USERNAME, broadcastUserNameList.get(i));
            cv.put(COLUMN_ALIAS, broadcastAliasList.get(i));
            db.insert(TABLE_USER_BROADCAST, null, cv);
            cv.clear();
        }
    }

    public void insertUserBroadcast(String broadcastUserName, String broadcastAlias){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(CREATE_TABLE_USER_BROADCAST_IF_NOT_EXISTS);

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_USERNAME, broadcastUserName);
        cv.put(COLUMN_ALIAS, broadcastAlias);
        db.insert(TABLE_USER_BROADCAST, null, cv);
        cv.clear();
    }

    public void deleteTableUserBroadcastIfExists(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(DROP_TABLE_USER_BROADCAST);
    }

    /**
     * Returns null when the table is missing. Otherwise it returns an open cursor over the
     * username and alias of all rows, which the caller must close.
     */
    public Cursor getUserBroadcastContact(){
        Cursor c= null;

        SQLiteDatabase db = this.getWritableDatabase();

        if(isTableExist(TABLE_USER_BROADCAST, db)){
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            String[] sqlSelect = {COLUMN_USERNAME, COLUMN_ALIAS};
            qb.setTables(TABLE_USER_BROADCAST);

            c = qb.query(db, sqlSelect, null, null,null, null, null);
        }

        return c;
    }

    public List<String> getListUserBroadcast(){
        Cursor cursor=null;
        List<String> listUserBroadcast = new ArrayList<String>();

        try {
            // Reads through the helper held by App.getContext().dbUserBroadcast rather than this
            // instance. A NullPointerException there is caught below, and the list collected so
            // far, possibly empty, is returned.
            cursor = App.getContext().dbUserBroadcast.getUserBroadcastContact();

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Only the username column is collected; aliases are ignored.
                    String phone = cursor.getString(cursor.getColumnIndex(DB_User_Broadcast.COLUMN_USERNAME));
                    listUserBroadcast.add(phone);
                }
            }
        }catch(NullPointerException ex){
            ex.printStackTrace();
        }
        finally{
            if(cursor!=null){
                cursor.close();
            }
        }
        return listUserBroadcast;

    }

    /**
     * Deletes every row whose username matches any entry; names that are not present are ignored.
     * Repeat calls to getWritableDatabase return the already open database.
     */
    public void deleteUserBroadcastContact(List<String> userNameList){

        for(int i=0; i < userNameList.size(); i++){

            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_USER_BROADCAST, COLUMN_USERNAME +"=?", new String[]{String.valueOf(userNameList.get(i))});
        }

    }

    public void updateAliasBroadcast(String newAlias, String userName){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ALIAS, newAlias);
        // Changes the alias on every row with this username; nothing is added if no row matches.
        db.update(TABLE_USER_BROADCAST, cv, COLUMN_USERNAME + "=?", new String[]{String.valueOf(userName)});

    }

    public boolean isUserBroadcast (String userName)
    {
        boolean isExist = false;
        Cursor crs  = null;
        SQLiteDatabase db   = this.getReadableDatabase();

        if(isTableExist(TABLE_USER_BROADCAST, db)){
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            String[] sqlSelectProjection = { COLUMN_USERNAME};
            qb.setTables(TABLE_USER_BROADCAST);

            // Builds the WHERE clause as literal text. Doubling each single quote keeps the value
            // inside the quoted literal, so O'Neil becomes 'O''Neil'. A null userName throws here.
            crs = qb.query(db, sqlSelectProjection, COLUMN_USERNAME+"='"+ userName.replaceAll("'","''") + "'", null, null, null, null);

            if(crs != null){
                if(crs.getCount() > 0){
                    crs.close();
                    isExist = true;
                }
                else
                    crs.close();
            }
        }

        return isExist;
    }

    /**
     * Gives the same answer as isUserBroadcast, but binds the name as an argument and does not
     * probe for the table first.
     */
    public boolean isUserBroadcastContact (String userName)
    {
        Cursor crs  = null;

        boolean isExists = false;

        SQLiteDatabase db   = this.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] sqlSelect = {COLUMN_ALIAS};
        qb.setTables(TABLE_USER_BROADCAST);

        crs = qb.query(db, sqlSelect, COLUMN_USERNAME+"=?", new String[]{String.valueOf(userName)}, null, null, null);

        if(crs.getCount() > 0) {
            crs.close();
            isExists = true;
        }
        else
            crs.close();

        return isExists;
    }

    public String getUserBroadcastAlias (String userName)
    {
        Cursor crs = null;
        // Returns an empty string, not null, when the table or the username is missing. If the
        // username appears more than once, the alias from the first row returned is used.
        String result = "";

        SQLiteDatabase db   = this.getReadableDatabase();

        if(isTableExist(TABLE_USER_BROADCAST, db)){
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            String[] sqlSelectProjection = {COLUMN_ALIAS};
            qb.setTables(TABLE_USER_BROADCAST);

            crs = qb.query(db, sqlSelectProjection, COLUMN_USERNAME+"=?", new String[]{String.valueOf(userName)}, null, null, null);

            if(crs != null){
                if(crs.moveToFirst()){
                    result = crs.getString(crs.getColumnIndex(COLUMN_ALIAS));
                }
                crs.close();
            }

        }
        return result;
    }

    /**
     * Any exception from the query counts as the table being absent, such as the no-such-table
     * error SQLite raises when preparing a select on a missing table.
     */
    public boolean isTableExist(String tableName, SQLiteDatabase db ) {
        // A closed handle is replaced with a freshly opened readable one, so the probe does not
        // fail for that reason and wrongly report the table as missing.
        if(!db.isOpen()){
            db = this.getReadableDatabase();
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tableName);

        // the query fails when the table does not exist
        try {
            // A null projection selects every column. The cursor is closed without being read,
            // since all that matters is whether the query could be prepared.
            Cursor probe = qb.query(db, null, null, null, null, null, null);
            if (probe != null) {
                probe.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
