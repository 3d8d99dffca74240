/*
 * Stores chat groups in one SQLite file. A GROUP_LIST table holds each group's id, name, new flag,
 * avatar hash, last changer and big-avatar status. Each group's members live in their own table,
 * named GROUP_ followed by the group id. Member methods expect that table to exist: saveGroup and
 * saveInvitedGroup create it, and checkTable reports whether it is there. Every per-group table
 * name passes through quoteIdentifier before it reaches SQL, and methods that return a Cursor
 * leave it open for the caller to close.
 */
package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.model.ContactToInvite;
import com.draritor.ownNgobrol2.model.GroupMember;

import java.util.List;

/**
 * Shares its file name and version with DB_Outer_Contact, so SQLiteOpenHelper calls onCreate only
 * for whichever helper creates the file first; createListGroupTable makes GROUP_LIST when another
 * helper created the file.
 */
public class DB_Group extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "db_ngobrol.db";
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, and this class's
	 * onUpgrade leaves the schema as it is.
	 */
	private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION;
    private final String TAG = "DatabaseHelper";

    private static final String BASE_GROUP_LIST = "GROUP_LIST";

    /**
     * Each query selects one column by g_id; the readers take column 0 of the first row and return
     * null when no group matches.
     */
    private static final String SQL_QUERY_GET_GROUPNAME = "SELECT g_name FROM "+BASE_GROUP_LIST+" WHERE g_id=?";
    private static final String SQL_QUERY_GET_GROUPISNEW = "SELECT g_new FROM "+BASE_GROUP_LIST+" WHERE g_id=?";
    private static final String SQL_QUERY_GET_GROUPHASH = "SELECT g_avahash FROM "+BASE_GROUP_LIST+" WHERE g_id=?";
    private static final String SQL_QUERY_GET_STATUSBIGAVATAR = "SELECT g_bigavatar_status FROM "+BASE_GROUP_LIST+" WHERE g_id=?";

    public DB_Group (Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_GROUP_LIST = "CREATE TABLE IF NOT EXISTS "+BASE_GROUP_LIST+"(g_id TEXT PRIMARY KEY,g_name TEXT,g_lastchangesby TEXT,g_new TEXT,g_avahash TEXT,g_bigavatar_status TEXT)";
		db.execSQL(CREATE_GROUP_LIST);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

    /**
     * Runs the same DDL as onCreate, and IF NOT EXISTS turns repeat calls into a no-op that keeps
     * existing rows.
     */
    public void createListGroupTable(){
        SQLiteDatabase db= getWritableDatabase();
        String CREATE_GROUP_LIST = "CREATE TABLE IF NOT EXISTS "+BASE_GROUP_LIST+"(g_id TEXT PRIMARY KEY,g_name TEXT,g_lastchangesby TEXT,g_new TEXT,g_avahash TEXT,g_bigavatar_status TEXT)";
        db.execSQL(CREATE_GROUP_LIST);

    }
    /**
     * g_id is the primary key, so inserting an existing id fails: SQLiteDatabase.insert returns -1
     * and the old row stays. Use isGroupIDExists and updateListGroup for known ids.
     * g_lastchangesby and g_bigavatar_status start as null.
     */
    public void addListGroup(String groupID,String groupName,String avaHash,String isNew){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("g_id",groupID);
        cv.put("g_name",groupName);
        cv.put("g_avahash",avaHash);
        cv.put("g_new",isNew);
        db.insert(BASE_GROUP_LIST,null, cv);
    }

    /**
     * Changes name, hash and flag only on the row whose g_id equals groupID; an unknown id updates
     * zero rows and adds nothing.
     */
    public void updateListGroup(String groupID,String groupName,String avaHash,String isNew){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("g_name",groupName);
        cv.put("g_avahash",avaHash);
        cv.put("g_new",isNew);

        db.update(BASE_GROUP_LIST, cv, "g_id=?", new String[]{groupID});
    }

    public boolean isGroupIDExists(String id) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(BASE_GROUP_LIST);
        Cursor cursor = queryBuilder.query(db, new String[]{"g_id"}, "g_id=?",
                new String[]{id}, null, null, null);
        // Existence comes from the row count, which is 0 or 1 because g_id is the primary key.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Rows come sorted by name and the caller owns the cursor. deleteAllGroups also reads its
     * group ids through this method.
     */
    public Cursor getListGroup(){
        SQLiteDatabase db = getWritableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String[] sqlSelect = {"g_id","g_name","g_new"};
        queryBuilder.setTables(BASE_GROUP_LIST);

        Cursor cursor = queryBuilder.query(db,sqlSelect,null,null,null,null,"g_name ASC");

        return cursor;
    }

    /**
     * Creates the member table if it is missing, then inserts one row per contact. The
     * ContentValues object is reused, but all three keys are overwritten on each pass, so no value
     * carries into the next row. member_phone is the primary key, so a phone already in the table
     * makes insert return -1 and is not added twice.
     */
    public void saveGroup(String groupID,List<ContactToInvite> listMember){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        String CREATE_GROUP_MEMBER = "CREATE TABLE IF NOT EXISTS "+quoteIdentifier("GROUP_"+groupID)+"(g_id TEXT,member_phone TEXT PRIMARY KEY,member_role TEXT)";
        db.execSQL(CREATE_GROUP_MEMBER);

        for(int i=0;i<listMember.size();i++){
            cv.put("g_id",groupID);
            cv.put("member_phone",listMember.get(i).getPhone());

                // The contact whose phone equals App.getContext().pref.getPhone() becomes admin
                // and every other contact becomes user. For example, own phone A in the list [A,
                // B] gives admin, user.
                if(listMember.get(i).getPhone().equals(App.getContext().pref.getPhone())){
                    cv.put("member_role","admin");
                }else{
                    cv.put("member_role","user");
                }

            db.insert(quoteIdentifier("GROUP_"+groupID),null, cv);
        }
    }
    /**
     * Removes rows only: the GROUP_ table stays, so checkTable still returns true afterwards.
     */
    public void deleteAllMemberGroup(String groupID){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(quoteIdentifier("GROUP_"+groupID),null, null);
    }
    /**
     * Works like saveGroup, but each member's role comes from its isAdmin flag rather than from a
     * phone comparison.
     */
    public void saveInvitedGroup(String groupID,List<GroupMember> listMember){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        String CREATE_GROUP_MEMBER = "CREATE TABLE IF NOT EXISTS "+quoteIdentifier("GROUP_"+groupID)+"(g_id TEXT,member_phone TEXT PRIMARY KEY,member_role TEXT)";
        db.execSQL(CREATE_GROUP_MEMBER);

        for(int i=0;i<listMember.size();i++){
            cv.put("g_id",groupID);
            cv.put("member_phone",listMember.get(i).getPhone());
            cv.put("member_role",listMember.get(i).isAdmin() ? "admin" : "user");
            db.insert(quoteIdentifier("GROUP_"+groupID),null, cv);
        }
    }
    /**
     * Clears the new badge by writing "0"; isNewGroup treats only "1" as new.
     */
    public void updateGroupBadgeNew(String groupID){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("g_new","0");
        db.update(BASE_GROUP_LIST,cv,"g_id=?",new String[]{groupID});
    }
    /**
     * Removes only the GROUP_LIST row; the group's member table and its rows are kept.
     */
    public void deleteGroup(String groupID){
        SQLiteDatabase db = getWritableDatabase();

        db.delete(BASE_GROUP_LIST,"g_id=?",new String[]{groupID});
    }
    /**
     * Group ids are read from GROUP_LIST before that table is emptied, because afterwards the
     * member tables could no longer be located. Member tables are emptied, not dropped.
     */
    public void deleteAllGroups(){
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = getListGroup();
        while(cursor.moveToNext()){
            String id = cursor.getString(cursor.getColumnIndex("g_id"));
            db.delete(quoteIdentifier("GROUP_"+id),null,null);
        }
        cursor.close();
        db.delete(BASE_GROUP_LIST,null,null);
    }
    /**
     * Probes the table by running a full query and closing its cursor; a missing table makes the
     * query throw, which is reported as false.
     */
    public boolean checkTable(String id){
        SQLiteDatabase db = getWritableDatabase();
        SQLiteQueryBuilder queryBuilder=new SQLiteQueryBuilder();
        queryBuilder.setTables(quoteIdentifier("GROUP_"+id));
        try{queryBuilder.query(db,null,null,null,null,null,null).close();
            return true;

        }catch (Exception e){
            return false;
        }
    }
    public boolean isNewGroup(String groupID){
        SQLiteDatabase db = getReadableDatabase();
        boolean isNewGroup=false;
        // Only the exact string "1" counts as new; "0", any other text, or no matching row gives
        // false.
        Cursor cursor = db.rawQuery(SQL_QUERY_GET_GROUPISNEW, new String[]{String.valueOf(groupID)});
        if(cursor.moveToFirst()){
           String result=cursor.getString(cursor.getColumnIndex("g_new"));
            isNewGroup = result.equals("1");
        }
        cursor.close();


        return isNewGroup;
    }
    public Cursor getGroupMember(String groupID){
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        queryBuilder.setTables(quoteIdentifier("GROUP_"+groupID));
        String[] sqlSelect = {"member_phone","member_role"};

        Cursor cursor = queryBuilder.query(db,sqlSelect,null,null,null,null,null);

        return cursor;
    }
    /**
     * Writes groupID into g_id and memberID back into member_phone on the row keyed by memberID;
     * zero rows change when the phone is not a member.
     */
    public void updateGroupMemberName(String groupID,String memberID){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("g_id", groupID);
        cv.put("member_phone",memberID);
        db.update(quoteIdentifier("GROUP_"+groupID),cv,"member_phone=?",new String[]{memberID});

    }

    /**
     * Bulk form of the single-phone overload below. Each phone gets role user, and a phone already
     * present is not inserted again because member_phone is the primary key.
     */
    public void addGroupMember(String groupID,List<String> invitedList){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        for(int i=0;i<invitedList.size();i++){
            String n = invitedList.get(i);
            cv.put("g_id",groupID);
            cv.put("member_phone",invitedList.get(i));
            cv.put("member_role","user");
            db.insert(quoteIdentifier("GROUP_"+groupID),null, cv);
        }
    }
    /**
     * Returns the new row id, or -1 when the insert fails, for example when the phone is already a
     * member.
     */
    public long addGroupMember(String groupID,String invitedPhone){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
            cv.put("g_id",groupID);
            cv.put("member_phone",invitedPhone);
            cv.put("member_role","user");
        return db.insert(quoteIdentifier("GROUP_"+groupID),null, cv);

    }

    /**
     * Returns how many rows were removed: 1 for a member, 0 otherwise.
     */
    public int removeGroupMember(String groupID,String phone){
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(quoteIdentifier("GROUP_"+groupID),"member_phone=?",new String[]{phone});
    }

    /**
     * The cursor holds at most one member_role row, which the caller reads and then closes.
     */
    public Cursor getMemberRole(String groupID,String phone){
        SQLiteDatabase db = getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        queryBuilder.setTables(quoteIdentifier("GROUP_"+groupID));
        String[] sqlSelect = {"member_role"};

        Cursor cursor = queryBuilder.query(db,sqlSelect,"member_phone=?",new String[]{String.valueOf(phone)},null,null,null);

        return cursor;
    }
    /**
     * Only promotes to admin. The return value is the updated row count, so 0 means the phone is
     * not in the group.
     */
    public int updateMemberRole(String groupID,String phone){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("g_id", groupID);
        cv.put("member_role","admin");
        return db.update(quoteIdentifier("GROUP_"+groupID),cv,"member_phone=?",new String[]{phone});
    }
    public String getGroupName(String groupID){
        SQLiteDatabase db = getReadableDatabase();
        String result=null;
        Cursor cursor = db.rawQuery(SQL_QUERY_GET_GROUPNAME, new String[]{String.valueOf(groupID)});
        if(cursor.moveToFirst()){
            result = cursor.getString(0);
        }
        cursor.close();

        return result;
    }
    /**
     * True when at least one GROUP_LIST row got the new name, false for an unknown group id.
     */
    public boolean updateGroupName(String groupID,String groupname){

        SQLiteDatabase db = getWritableDatabase();
        int result;
        ContentValues cv = new ContentValues();
        cv.put("g_name",groupname);
        result= db.update(BASE_GROUP_LIST,cv,"g_id=?",new String[]{groupID});
        if(result > 0)
            return true;
        else
            return false;
    }
    /**
     * Reads the table named CHAT_ plus the group id, which this class never creates. The row with
     * the highest _id is taken as the latest, and its memberid is returned, or null when the table
     * is empty.
     */
    public String getLastFromConversation(String groupID){
        SQLiteDatabase db = getReadableDatabase();
        String result=null;
        String SQL_QUERY_GET_LASTFROMCONVERSATION = "SELECT memberid FROM "+quoteIdentifier("CHAT_"+groupID)+" ORDER BY _id DESC LIMIT 1";

        Cursor cursor = db.rawQuery(SQL_QUERY_GET_LASTFROMCONVERSATION,null);
        if(cursor.moveToFirst()){
            result = cursor.getString(0);
        }
        cursor.close();

        return result;
    }

    /**
     * A null hash or a null lastChangesBy leaves that column untouched. With both null, cv is
     * empty and SQLiteDatabase.update rejects it with IllegalArgumentException, so at least one
     * must be set.
     */
    public void updateAvahash(String groupID,String hash,String lastChangesBy){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        if(hash!=null)
            cv.put("g_avahash",hash);

        if(lastChangesBy!=null)
            cv.put("g_lastchangesby",lastChangesBy);

        db.update(BASE_GROUP_LIST,cv,"g_id=?",new String[]{groupID});
    }

    /**
     * Stores the given string unchanged in g_bigavatar_status, and getStatusBigAvatarDownloaded
     * returns that same string.
     */
    public void updateBigAvatarDownloaded(String groupID, String isNew){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("g_bigavatar_status",isNew);
        db.update(BASE_GROUP_LIST,cv,"g_id=?",new String[]{groupID});
    }

    /**
     * Synchronized on this helper, so it does not overlap with getStatusBigAvatarDownloaded on the
     * same instance. Returns null for an unknown group or an unset hash.
     */
    public synchronized String getGroupHash(String groupID){
        String result=null;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(SQL_QUERY_GET_GROUPHASH, new String[]{String.valueOf(groupID)});
        if(cursor.moveToFirst()){
            result=cursor.getString(0);
        }
        cursor.close();


        return result;
    }

    public synchronized String getStatusBigAvatarDownloaded(String groupID){
        String result=null;

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(SQL_QUERY_GET_STATUSBIGAVATAR, new String[]{String.valueOf(groupID)});
        if(cursor.moveToFirst()){
            result=cursor.getString(0);
        }
        cursor.close();

        return result;
    }
    public Cursor getGroupsWithQuery(String query) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String sqlSelect[] = {"g_id","g_name","g_new"};
        queryBuilder.setTables("GROUP_LIST");

        // sqlEscapeString wraps the text in single quotes and doubles inner ones. Stripping the
        // outer pair lets the text sit inside '%...%'. Example: O'Neil becomes 'O''Neil', then
        // O''Neil, then g_name LIKE '%O''Neil%' ESCAPE '\'.
        query = query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        query = DatabaseUtils.sqlEscapeString(query);
        query = query.substring(1, query.length()-1);

        // Backslashes were doubled before % and _ got their own backslash, so the added escapes
        // are not doubled again. For example, 5%\x becomes 5\%\\x.
        StringBuilder stringBuilder = new StringBuilder();
        // % and _ typed by the user are escaped with \ and match themselves.
        stringBuilder.append("g_name").append(" LIKE '%").append(query)
                .append("%' ESCAPE '\\'");
        // The user text is already inside the selection string, so no selectionArgs are passed.
        // Columns and order match getListGroup.
        return queryBuilder.query(db, sqlSelect, stringBuilder.toString(), null, null, null, "g_name ASC");
    }

    /**
     * Wraps the name in double quotes and doubles any inner double quote, so a group id of a"b
     * yields the identifier "GROUP_a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
