/*
 * Creates the user profile table when the database file is first made, and runs the same statement
 * again on any version rise. Because the statement uses IF NOT EXISTS, an existing table is left
 * alone. addUser writes one profile row per phone.
 */
package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draritor.ownNgobrol2.config.ConfigCore;

/**
 * Helper for TABLE_USER, the profile of the logged-in user, in the same db_ngobrol.db file as the
 * contact tables. phone is the key, so publishing the profile again replaces the row.
 */
public class DB_User extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "db_ngobrol.db";
    /**
     * The version comes from ConfigCore. SQLite compares it with the version stored in the shared
     * file, and onUpgrade runs only when this one is higher.
     */
    private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION;
    private static final String TABLE_USER = "TABLE_USER";

    private static final String CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS `" + TABLE_USER + "` (" +
            "`name` TEXT," +
            "`status` TEXT," +
            "`phone` TEXT PRIMARY KEY," +
            "`wallet` INTEGER);";

    public DB_User(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_USER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the create statement runs here, so an existing table, its columns and its rows stay
        // unchanged.
        db.execSQL(CREATE_TABLE_USER);
    }

    public void createTableUser() {
        // Another helper may have created the shared file first. In that case this class's
        // onCreate never runs, and this call makes sure the table exists anyway.
        getWritableDatabase().execSQL(CREATE_TABLE_USER);
    }

    public void addUser(String name, String status, String phone, int wallet) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("status", status);
        cv.put("phone", phone);
        cv.put("wallet", wallet);
        // On a phone that is already stored, the old row is deleted and the new values are
        // inserted in its place.
        getWritableDatabase().insertWithOnConflict(TABLE_USER, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
