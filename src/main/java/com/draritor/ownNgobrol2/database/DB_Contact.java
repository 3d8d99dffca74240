/*
 * Keeps two SQLite tables in db_ngobrol.db, one for ordinary contacts and one for official-account
 * contacts, and serves inserts, lookups, updates and deletes keyed by phone text. Constructing the
 * helper registers it for getInstance. The file is opened lazily by the first getReadableDatabase
 * or getWritableDatabase call, which runs onCreate for a new file or onUpgrade when the stored
 * version is lower than ConfigCore.DATABASE_CHAT_VERSION. Every "phone=?" lookup binds its value
 * through phoneArgs. Methods that return a Cursor hand it to the caller to close, and the rest
 * close their own cursors. The upgrade path uses isTableExist, getColumns and isColumnExist to add
 * only what is missing.
 */
package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.ConfigCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both tables use phone as TEXT PRIMARY KEY, so each table holds at most one row per phone and
 * every lookup by phone returns zero or one row.
 */
public class DB_Contact extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    /**
     * Holds the most recently constructed instance; it is null until the constructor first runs,
     * and each later construction replaces it.
     */
    private static DB_Contact dbContact = null;
    private static final String TABLE_CONTACT = "TABLE_CONTACT";
    private static final String TABLE_CONTACT_OFFICIAL_ACCOUNT = "TABLE_CONTACT_OFFICIAL_ACCOUNT";

    private static final String DATABASE_NAME = "db_ngobrol.db";
    /**
     * Raising this value above the version stored in an existing file makes the next open call
     * onUpgrade with the old and new numbers; a fresh file goes through onCreate instead.
     */
    private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION;

    private static void setInstance(DB_Contact db_contact) {
        dbContact = db_contact;
    }

    public static DB_Contact getInstance() {
        return dbContact;
    }

    public DB_Contact(Context context) {
        // The database file is not opened here; SQLiteOpenHelper opens it on the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // The instance is published before any table exists, so getInstance can hand out a helper
        // whose onCreate has not run yet; the first database access runs it.
        setInstance(this);
    }

    /*
     * Selection arguments for a "phone=?" clause; a null phone is bound as the text "null"
     */
    private static String[] phoneArgs(String phone) {
        return new String[]{String.valueOf(phone)};
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // IF NOT EXISTS makes this statement a no-op when the table is already there; this column
        // list must match the ones in onUpgrade and createTableContact so fresh and upgraded
        // installs end up with the same schema.
        String createTableContact = "CREATE TABLE IF NOT EXISTS `"+ TABLE_CONTACT +"` (" +
                "`avahash` TEXT," +
                "`name` TEXT," +
                "`status` TEXT," +
                "`phone` TEXT PRIMARY KEY," +
                "`resource` TEXT," +
                "`current_resource` TEXT);";
        db.execSQL(createTableContact);

        // oa_no is the sort key used by getOfficialContact; rows written by
        // insertAllOfficialAccountContact leave it null.
        String createTableContactOfficialAccount = "CREATE TABLE IF NOT EXISTS `"+ TABLE_CONTACT_OFFICIAL_ACCOUNT +"` (" +
                "`oa_no` INTEGER," +
                "`name` TEXT," +
                "`status` TEXT," +
                "`phone` TEXT PRIMARY KEY," +
                "`small_image_uri` TEXT," +
                "`large_image_uri` TEXT);";
        db.execSQL(createTableContactOfficialAccount);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each step checks what already exists before changing it, so any older schema is brought
        // up to the current one and running the method again changes nothing.
        if (isTableExist(TABLE_CONTACT_OFFICIAL_ACCOUNT,db)) {
            // ALTER TABLE ADD COLUMN gives every existing row a null oa_no, and those rows sort
            // first under the ascending order in getOfficialContact.
            if (!isColumnExist(getColumns(db, TABLE_CONTACT_OFFICIAL_ACCOUNT), "oa_no")) {
                String addOANoColumn = "ALTER TABLE `" + TABLE_CONTACT_OFFICIAL_ACCOUNT + "` ADD COLUMN `oa_no` INTEGER;";
                db.execSQL(addOANoColumn);
            }
        } else {
            // An old file without this table gets it created with the full current column list, so
            // no column additions are needed afterwards.
            String createTableContactOfficialAccount = "CREATE TABLE IF NOT EXISTS `"+ TABLE_CONTACT_OFFICIAL_ACCOUNT +"` (" +
                    "`oa_no` INTEGER," +
                    "`name` TEXT," +
                    "`status` TEXT," +
                    "`phone` TEXT PRIMARY KEY," +
                    "`small_image_uri` TEXT," +
                    "`large_image_uri` TEXT);";
            db.execSQL(createTableContactOfficialAccount);
        }

        // resource and current_resource are checked separately because an old table may lack
        // either one or both of them.
        if (isTableExist(TABLE_CONTACT,db)) {
            if (!isColumnExist(getColumns(db, TABLE_CONTACT), "resource")) {
                String addResourceColumn = "ALTER TABLE `"+ TABLE_CONTACT +"` ADD COLUMN `resource` TEXT;";
                db.execSQL(addResourceColumn);
            }
            // The column list is read again instead of reused, so it includes resource if the step
            // above has just added it.
            if (!isColumnExist(getColumns(db, TABLE_CONTACT), "current_resource")) {
                String addCurrentResourceColumn = "ALTER TABLE `"+ TABLE_CONTACT +"` ADD COLUMN `current_resource` TEXT;";
                db.execSQL(addCurrentResourceColumn);
            }
        } else {
            String createTableContact = "CREATE TABLE IF NOT EXISTS `"+ TABLE_CONTACT +"` (" +
                    "`avahash` TEXT," +
                    "`name` TEXT," +
                    "`status` TEXT," +
                    "`phone` TEXT PRIMARY KEY," +
                    "`resource` TEXT," +
                    "`current_resource` TEXT);";
            db.execSQL(createTableContact);
        }

        //broadcast
        App.getContext().dbUserBroadcast.onUpgrade(db, oldVersion, newVersion);
        //outer contact
        App.getContext().dbOuterContact.onUpgrade(db, oldVersion, newVersion);
    }

    /*
     * Create table if not existing
     */
    public void createTableContact() {
        // Opening the writable database can itself trigger onCreate or onUpgrade, after which this
        // statement does nothing if the table already exists.
        SQLiteDatabase db = getWritableDatabase();
        String createTableContact = "CREATE TABLE IF NOT EXISTS `"+ TABLE_CONTACT +"` (" +
                "`avahash` TEXT," +
                "`name` TEXT," +
                "`status` TEXT," +
                "`phone` TEXT PRIMARY KEY," +
                "`resource` TEXT," +
                "`current_resource` TEXT);";
        db.execSQL(createTableContact);
    }

    /*
     * Create official contact table if not existing
     */
    public void createTableOfficialContact() {
        SQLiteDatabase db = getWritableDatabase();
        String createTableContactOfficialAccount = "CREATE TABLE IF NOT EXISTS `"+ TABLE_CONTACT_OFFICIAL_ACCOUNT +"` (" +
                "`oa_no` INTEGER," +
                "`name` TEXT," +
                "`status` TEXT," +
                "`phone` TEXT PRIMARY KEY," +
                "`small_image_uri` TEXT," +
                "`large_image_uri` TEXT);";
        db.execSQL(createTableContactOfficialAccount);
    }


    /*
     * Add New Contact
     */
    public void newContact(String name, String status, String phone) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("phone", phone);
        cv.put("name", name);
        cv.put("status", status);
        // Only phone, name and status are set, so avahash, resource and current_resource start as
        // null. If the phone already exists, insert fails on the primary key and returns -1
        // instead of throwing, and the existing row stays as it was.
        db.insert(TABLE_CONTACT, null, cv);
    }    //end of add new contact

    /*
     * Get all contact
     */
    public Cursor getContact() {
        SQLiteDatabase db = getWritableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = {"phone", "name", "status", "current_resource"};
        qb.setTables(TABLE_CONTACT);
        // The returned cursor is sorted by name ascending, with null names first, and the caller
        // must close it.
        Cursor c = qb.query(db, sqlSelect, null, null, null, null, "name ASC");
        return c;
    }    //end of get contact

    /*
     * Check number is on contact list
     */
    public boolean isContact(String phone) {
        boolean isContact;
        SQLiteDatabase db2 = getReadableDatabase();
        SQLiteQueryBuilder qb2 = new SQLiteQueryBuilder();
        String[] sqlSelect2 = {"name"};
        qb2.setTables(TABLE_CONTACT);
        // Because phone is the primary key, the count is either 0 or 1; the method only checks
        // whether it is non-zero.
        Cursor c = qb2.query(db2, sqlSelect2, "phone=?", phoneArgs(phone), null, null, null);
        if (c.getCount() > 0) {
            Log.d("N_LOG", phone + " is your contacts");
            c.close();
            isContact = true;
        } else {
            Log.d("N_LOG", phone + " is unknown number");
            c.close();
            isContact = false;
        }
        return isContact;
    }    //end of isContact

    /*
     * Get contact username
     */
    public Cursor getContactName(String phone) {
        SQLiteDatabase db2 = getReadableDatabase();
        SQLiteQueryBuilder qb2 = new SQLiteQueryBuilder();
        String[] sqlSelect2 = {"name", "phone"};
        qb2.setTables(TABLE_CONTACT);
        // The cursor is returned unread and positioned before its first row; with no match it is
        // empty, and the caller must close it.
        Cursor c = qb2.query(db2, sqlSelect2, "phone=?", phoneArgs(phone), null, null, null);
        return c;
    }    //end of get username

    //Get username based on ID
    public String getUsername(String id) {
        SQLiteDatabase db2 = getReadableDatabase();
        SQLiteQueryBuilder qb2 = new SQLiteQueryBuilder();

        // If the table is missing, the result is null. If the table exists but has no row for the
        // phone, the id passed in is returned unchanged. For example, 12345 with no row returns
        // 12345, while a row named Ani returns Ani, and a row with a null name returns null.
        boolean isTableExist = isTableExist(TABLE_CONTACT, db2);
        if (isTableExist) {
            String[] sqlSelect2 = {"name", "phone"};
            qb2.setTables(TABLE_CONTACT);
            Cursor c = qb2.query(db2, sqlSelect2, "phone=?", phoneArgs(id), null, null, null);
            if (c.moveToFirst()) {
                id = c.getString(c.getColumnIndex("name"));
            }
            c.close();
        } else {
            id = null;
        }
        return id;
    }    //end of getusername based on id

    /**
     * Get contact status
     */
    public String getContactStatus(String phone) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // STATUS_DEFAULT is returned only when no row matches; a matching row whose status is null
        // yields null.
        String status = ConfigCore.STATUS_DEFAULT;
        String[] sqlSelect = {"status"};
        qb.setTables(TABLE_CONTACT);
        Cursor c = qb.query(db, sqlSelect, "phone=?", phoneArgs(phone), null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                status = c.getString(c.getColumnIndex("status"));
            }
            c.close();
        }
        return status;
    }    //end of getStatus

    /**
     * Update local database contact name
     */
    public void updateLocalNameContact(String recentName, String phone) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", recentName);
        // At most one row is updated; for a phone that is not stored, nothing is inserted and the
        // table stays unchanged.
        db.update(TABLE_CONTACT, cv, "phone=?", phoneArgs(phone));
    }    //end of updateLocalNameContact

    /**
     * Update last connected resources by phone number
     */
    public void updateResourcesByPhone(String resources, String phone) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("resource", resources);
        // Writes the resource column read back by getAllResourcesByPhone, which is kept apart from
        // current_resource; an unknown phone changes nothing.
        db.update(TABLE_CONTACT, cv, "phone=?", phoneArgs(phone));
    }    //end of updateResourcesByPhone

    /**
     * Update current resources by phone number
     */
    public void updateCurrentResourceByPhone(String resources, String phone) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("current_resource", resources);
        // Writes the column that getContact and getCurrentResourcesByPhone return; an unknown
        // phone changes nothing.
        db.update(TABLE_CONTACT, cv, "phone=?", phoneArgs(phone));
    }    //end of updateCurrentResourceByPhone

    /**
     * Get last connected resources by phone number
     */
    public String getAllResourcesByPhone(String phone) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Stays null both when no row matches and when the stored resource is null, so the two
        // cases look the same to the caller.
        String resource = null;
        String[] sqlSelect = {"resource"};
        qb.setTables(TABLE_CONTACT);
        Cursor c = qb.query(db, sqlSelect, "phone=?", phoneArgs(phone), null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                resource = c.getString(c.getColumnIndex("resource"));
            }
            c.close();
        }
        return resource;
    }    //end of getAllResourcesByPhone

    /**
     * Get current resources by phone number
     */
    public String getCurrentResourcesByPhone(String phone) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Null both for an unknown phone and for a stored null current_resource.
        String resource = null;
        String[] sqlSelect = {"current_resource"};
        qb.setTables(TABLE_CONTACT);
        Cursor c = qb.query(db, sqlSelect, "phone=?", phoneArgs(phone), null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                resource = c.getString(c.getColumnIndex("current_resource"));
            }
            c.close();
        }
        return resource;
    }    //end of getCurrentResourcesByPhone

    /**
     * Delete contact
     */
    public void deleteContact(String phone) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting a phone that is not stored removes nothing and raises no error.
        db.delete(TABLE_CONTACT, "phone=?", phoneArgs(phone));
    } //end delete contact

    /*
     * To store phone number list
     */
    public void storeDefaultContacts(List<String> names, List<String> statuses, List<String> phoneList) {
        SQLiteDatabase db = getWritableDatabase();

        // The lists are written only when the table is empty, so these defaults seed a new table
        // once and never add to or overwrite existing contacts.
        String countQuery = "SELECT COUNT(*) FROM " + TABLE_CONTACT;
        Cursor mCount = db.rawQuery(countQuery, null);
        mCount.moveToFirst();
        int mTotalCount = mCount.getInt(0);
        mCount.close();
        if (mTotalCount < 1) {
            ContentValues cv = new ContentValues();

            // names drives the loop, so statuses and phoneList must each hold at least
            // names.size() entries. A shorter list throws IndexOutOfBoundsException after the
            // earlier rows have already been inserted. A phone repeated within the lists fails its
            // insert on the primary key, and only its first row is kept.
            for (int i = 0; i < names.size(); i++) {
                cv.put("name", names.get(i));
                cv.put("status", statuses.get(i));
                cv.put("phone", phoneList.get(i));
                db.insert(TABLE_CONTACT, null, cv);
                cv.clear();
            }
        }
    }

    /**
     * Synchronized on this instance, like updateStatus. Returns null when no row matches or when
     * the stored hash is null. The table name written in the SQL equals TABLE_CONTACT.
     */
    public synchronized String getAvaHash(String phone) {
        SQLiteDatabase db = getReadableDatabase();
        String result = null;
        String sqlGetAvahash = "SELECT avahash FROM TABLE_CONTACT WHERE phone=?";
        Cursor cursor = db.rawQuery(sqlGetAvahash, phoneArgs(phone));
        if (cursor.moveToFirst())
            result = cursor.getString(0);
        cursor.close();
        return result;
    }

    public void updateAvaHash(String phone, String avahash) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // In this class only this method sets avahash; newContact and storeDefaultContacts leave
        // it null.
        cv.put("avahash", avahash);
        db.update(TABLE_CONTACT, cv, "phone=?", phoneArgs(phone));
    }

    /**
     * Takes the instance lock, which it shares only with getAvaHash; the other update methods run
     * without it.
     */
    public synchronized void updateStatus(String phone, String status) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        db.update(TABLE_CONTACT, cv, "phone=?", phoneArgs(phone));
    }

    /*
     * Find contacts whose name contains the query
     */
    public Cursor getContactsWithQuery(String query) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // SQLite LIKE ignores case for ASCII letters by default, so a query of ani also matches
        // Ani.
        String[] sqlSelect = {"phone", "name", "status"};
        qb.setTables(TABLE_CONTACT);
        // The backslash is escaped first so the backslashes added for % and _ are not doubled
        // again. For example, 50%_off becomes 50\%\_off, which matches those characters literally
        // under ESCAPE '\'. In the other order, \% would turn into \\%, a literal backslash
        // followed by a wildcard.
        query = query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        query = DatabaseUtils.sqlEscapeString(query);
        // sqlEscapeString wraps the text in single quotes and doubles any quote inside it, and the
        // substring strips the outer pair so the value fits inside the LIKE literal. For example,
        // O'Brien becomes 'O''Brien', then O''Brien, which gives name LIKE '%O''Brien%' ESCAPE '\'. An empty
        // query gives LIKE '%%', which matches every row with a non-null name.
        Cursor c = qb.query(db, sqlSelect, "name LIKE '%" + query.substring(1, query.length() - 1) + "%' ESCAPE '\\'", null, null, null, "name ASC");
        return c;
    }    //end of getContactsWithQuery

    /**
     * Insert All Official Contact
     */
    public void insertAllOfficialAccountContact(List<String> names, List<String> statuses, List<String> phones, List<String> smallImageUri, List<String> largeImageUri) {
        SQLiteDatabase db = getWritableDatabase();

        // Seeds the table only when it is empty, the same rule as storeDefaultContacts. oa_no is
        // not set, so these rows sort first in getOfficialContact until updateOfficialAccountNo
        // gives them a number.
        String countQuery = "SELECT COUNT(*) FROM " + TABLE_CONTACT_OFFICIAL_ACCOUNT;
        Cursor mCount = db.rawQuery(countQuery, null);
        mCount.moveToFirst();
        int mTotalCount = mCount.getInt(0);
        mCount.close();
        if (mTotalCount < 1) {
            ContentValues cv = new ContentValues();

            // All five lists are read at index i, so each must hold at least names.size() entries;
            // a duplicate phone fails its own insert and keeps the first row.
            for (int i = 0; i < names.size(); i++) {
                cv.put("name", names.get(i));
                cv.put("status", statuses.get(i));
                cv.put("phone", phones.get(i));
                cv.put("small_image_uri", smallImageUri.get(i));
                cv.put("large_image_uri", largeImageUri.get(i));
                db.insert(TABLE_CONTACT_OFFICIAL_ACCOUNT, null, cv);
                cv.clear();
            }
        }
    }

    /**
     * Get Official Contact
     */
    public Cursor getOfficialContact() {
        Cursor c = null;
        SQLiteDatabase db = getWritableDatabase();
        // Returns null instead of a cursor when the table is missing, so callers must check for
        // null; otherwise the caller closes the returned cursor.
        if (isTableExist(TABLE_CONTACT_OFFICIAL_ACCOUNT,db)) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

            String[] sqlSelect = {"phone", "name", "status", "small_image_uri"};
            qb.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);
             // Rows are ordered by oa_no ascending, with null oa_no first; rows that share an
             // oa_no have no guaranteed order.
             c = qb.query(db, sqlSelect, null, null, null, null, "oa_no ASC");
        }
        return c;
    }

    /**
     * Get Official Account Contact List
     */
    public List<String> getOfficialAccountContact() {
        List<String> officialAccountContactList = new ArrayList<>();
        Cursor officialAccountCursor = null;
        try {
            // Reads through the helper held on the application context rather than through this. A
            // null cursor, from a missing table, yields an empty list.
            officialAccountCursor = App.getContext().dbContact.getOfficialContact();
            if (officialAccountCursor != null) {
                while (officialAccountCursor.moveToNext()) {
                    String phone = officialAccountCursor.getString(officialAccountCursor.getColumnIndex("phone"));
                    officialAccountContactList.add(phone);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after the caught exception.
            if (officialAccountCursor != null) {
                officialAccountCursor.close();
            }
        }
        return officialAccountContactList;
    }

    /**
     * Get Official Account Name List
     */
    public List<String> getOfficialAccountName() {
        List<String> officialAccountNameList = new ArrayList<>();
        Cursor officialAccountCursor = null;
        try {
            // Same walk as getOfficialAccountContact but collecting names, in the same oa_no
            // order, so the two lists line up index by index when the table does not change
            // between the calls.
            officialAccountCursor = App.getContext().dbContact.getOfficialContact();
            if (officialAccountCursor != null) {
                while (officialAccountCursor.moveToNext()) {
                    String name = officialAccountCursor.getString(officialAccountCursor.getColumnIndex("name"));
                    officialAccountNameList.add(name);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (officialAccountCursor != null) {
                officialAccountCursor.close();
            }
        }
        return officialAccountNameList;
    }

    /**
     * Check if the official account is on contact list
     */
    public boolean isOfficialAccountContact(String phone) {
        SQLiteDatabase db2 = getReadableDatabase();
        SQLiteQueryBuilder qb2 = new SQLiteQueryBuilder();
        boolean isContact;

        // A missing table counts as not an official account, instead of letting the query throw.
        if(isTableExist(TABLE_CONTACT_OFFICIAL_ACCOUNT,db2)){
            String[] sqlSelect2 = {"name"};
            qb2.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);
            Cursor c = qb2.query(db2, sqlSelect2, "phone=?", phoneArgs(phone), null, null, null);
            if (c.getCount() > 0) {
                Log.d("N_LOG", phone + " is your contacts");
                c.close();
                isContact = true;
            } else {
                Log.d("N_LOG", phone + " is unknown number");
                c.close();
                isContact = false;
            }
        } else {
            isContact = false;
        }
        return isContact;
    }    //end of isOfficialAccountContact

    public String getOfficialAccountUsername(String id) {
        SQLiteDatabase db2 = getReadableDatabase();
        SQLiteQueryBuilder qb2 = new SQLiteQueryBuilder();
        String[] sqlSelect2 = {"name"};
        qb2.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);
        // There is no table check here, unlike getUsername, so the query throws if the table is
        // missing. With no matching row, the id passed in is returned unchanged.
        Cursor c = qb2.query(db2, sqlSelect2, "phone=?", phoneArgs(id), null, null, null);
        if (c.moveToFirst()) {
            id = c.getString(c.getColumnIndex("name"));
        }
        c.close();
        return id;
    }    //end of get username based on id

    /**
     * Get official account Number
     */
    public String getOfficialAccountNumber(String id) {
        SQLiteDatabase db2 = getReadableDatabase();
        SQLiteQueryBuilder qb2 = new SQLiteQueryBuilder();
        String[] sqlSelect2 = {"phone"};
        qb2.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);
        // The lookup matches on the same column it returns, so a hit yields the stored phone text
        // and a miss returns the argument unchanged.
        Cursor c = qb2.query(db2, sqlSelect2, "phone=?", phoneArgs(id), null, null, null);
        if (c.moveToFirst()) {
            id = c.getString(c.getColumnIndex("phone"));
        }
        c.close();
        return id;
    }

    /**
     * Get official account status
     */
    public String getOfficialAccountStatus(String phone) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // STATUS_DEFAULT only when no row matches; a matching row with a null status gives null.
        String status = ConfigCore.STATUS_DEFAULT;
        String[] sqlSelect = {"status"};
        qb.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);
        Cursor c = qb.query(db, sqlSelect, "phone=?", phoneArgs(phone), null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                status = c.getString(c.getColumnIndex("status"));
            }
            c.close();
        }
        return status;
    }

    /**
     * Get official account small image
     */
    public String getOfficialAccountSmallImage(String phone) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Null both for an unknown phone and for a stored null URI; the large-image getter below
        // follows the same rule.
        String smallImage = null;
        String[] sqlSelect = {"small_image_uri"};
        qb.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);
        Cursor c = qb.query(db, sqlSelect, "phone=?", phoneArgs(phone), null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                smallImage = c.getString(c.getColumnIndex("small_image_uri"));
            }
            c.close();
        }
        return smallImage;
    }

    /**
     * Get official account large image
     */
    public String getOfficialAccountLargeImage(String phone) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String largeImage = null;
        String[] sqlSelect = {"large_image_uri"};
        qb.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);
        Cursor c = qb.query(db, sqlSelect, "phone=?", phoneArgs(phone), null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                largeImage = c.getString(c.getColumnIndex("large_image_uri"));
            }
            c.close();
        }
        return largeImage;
    }

    /**
     * Get official account row id
     */
    public int getOfficialAccountRowId(String phone) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // rowid is SQLite's implicit integer key. It is separate from phone, because a TEXT
        // primary key does not alias it. 0 is returned when no row matches.
        int oaID = 0;
        String[] sqlSelect = {"rowid"};
        qb.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);
        Cursor c = qb.query(db, sqlSelect, "phone=?", phoneArgs(phone), null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                oaID = c.getInt(c.getColumnIndex("rowid"));
            }
            c.close();
        }
        return oaID;
    }

    /**
     * Get official account number to sort
     */
    public int getOfficialAccountNo(String phone) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Returns 0 when no row matches, which looks the same to a caller as a stored oa_no of 0.
        int oaID = 0;
        String[] sqlSelect = {"oa_no"};
        qb.setTables(TABLE_CONTACT_OFFICIAL_ACCOUNT);
        Cursor c = qb.query(db, sqlSelect, "phone=?", phoneArgs(phone), null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                oaID = c.getInt(c.getColumnIndex("oa_no"));
            }
            c.close();
        }
        return oaID;
    }

    /**
     * Insert new Official account contact individually
     */
    public void insertNewOfficialAccountContact(int oaNo,String Name, String status, String phone, String smallImageUri, String largeImageUri) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Unlike the bulk insert, this sets oa_no and does not need an empty table. A phone that
        // is already present makes insert return -1 and keeps the old row.
        cv.put("oa_no", oaNo);
        cv.put("name", Name);
        cv.put("status", status);
        cv.put("phone", phone);
        cv.put("small_image_uri", smallImageUri);
        cv.put("large_image_uri", largeImageUri);
        db.insert(TABLE_CONTACT_OFFICIAL_ACCOUNT, null, cv);
    }

    /**
     * Update Official Account Name
     */
    public void updateOfficialAccountName(String recentName, String phone) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", recentName);
        db.update(TABLE_CONTACT_OFFICIAL_ACCOUNT, cv, "phone=?", phoneArgs(phone));
    }

    /**
     * Update Official Account Status
     */
    public void updateOfficialAccountStatus(String status, String phone) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        db.update(TABLE_CONTACT_OFFICIAL_ACCOUNT, cv, "phone=?", phoneArgs(phone));
    }

    /**
     * Update Official Account small image uri by number
     */
    public void updateOfficialAccountSmallImageUri(String smallimageUri, String phone) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("small_image_uri", smallimageUri);
        db.update(TABLE_CONTACT_OFFICIAL_ACCOUNT, cv, "phone=?", phoneArgs(phone));
    }

    /**
     * Update Official Account Large Image by number
     */
    public void updateOfficialAccountLargeImage(String largeImage, String phone) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("large_image_uri", largeImage);
        db.update(TABLE_CONTACT_OFFICIAL_ACCOUNT, cv, "phone=?", phoneArgs(phone));
    }

    /**
     * Update Official Account Row ID by number
     */
    public void updateOfficialAccountRowID(int rowID, String phone) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Writing rowid changes the row's implicit SQLite key; a value already used by another row
        // in this table causes a constraint error.
        cv.put("rowid", rowID);
        db.update(TABLE_CONTACT_OFFICIAL_ACCOUNT, cv, "phone=?", phoneArgs(phone));
    }

    /**
     * Update Official Account No Queue by number
     */
    public void updateOfficialAccountNo(int queue, String phone) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // oa_no is the sort key of getOfficialContact, so changing it reorders the lists that
        // getOfficialAccountContact and getOfficialAccountName build.
        cv.put("oa_no", queue);
        db.update(TABLE_CONTACT_OFFICIAL_ACCOUNT, cv, "phone=?", phoneArgs(phone));
    }

    /*
     * Delete Official Account Contact on All availablePhoneNumber
     */
    public void deleteOfficialAccountContact(List<String> availablePhoneNumber) {
        // Each listed phone is deleted from the official-account table; an empty list deletes
        // nothing and phones that are not stored are ignored. getWritableDatabase returns the
        // helper's cached handle, so calling it for each entry does not reopen the file.
        for (int i = 0; i < availablePhoneNumber.size(); i++) {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(TABLE_CONTACT_OFFICIAL_ACCOUNT, "phone=?", phoneArgs(availablePhoneNumber.get(i)));
        }
    }
    /*
     * Under here are list of private methods that are used in this DB_DATABASE
     */
    private boolean isColumnExist(List<String> listColumns, String columnName) {

        boolean isExist = false;

        // Exact, case-sensitive comparison; every column checked is logged, and the loop stops at
        // the first match.
        for (String column : listColumns) {
            Log.d("Column", "Column test Name : " + column);

            if (column.equals(columnName)) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    /**
     * @param db
     * @param tableName
     * @return List of Column name in single table
     */
    private List<String> getColumns(SQLiteDatabase db, String tableName) {

        List<String> listColumn = null;
        Cursor dbCursor = null;
        try {
            // limit 1 keeps the probe small, and the column names come from the cursor's result
            // set even when the table has no rows. If the query throws, the error is logged and
            // null is returned.
            dbCursor = db.rawQuery("select * from " + tableName + " limit 1", null);
            if (dbCursor != null) {
                listColumn = new ArrayList<>(Arrays.asList(dbCursor.getColumnNames()));
            }
        } catch (Exception ex) {
            Log.v(tableName, ex.getMessage(), ex);
            ex.printStackTrace();
        } finally {
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
        return listColumn;
    }

    public boolean isTableExist(String tablename, SQLiteDatabase db) {

        // A closed handle is replaced with the helper's readable one so the probe query can run.
        if(!db.isOpen()){
            db = this.getReadableDatabase();
        }

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tablename);
        try {
            // Any exception, including SQLite's no-such-table error, is taken to mean the table is
            // absent; the probe cursor is closed straight away without reading any rows.
            qb.query(db, null, null, null, null, null, null).close();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

} //end of class
