/*
 * Stores a lookup table that maps sticker codes to sticker names inside the shared SQLite file
 * db_ngobrol.db, and answers lookups in both directions. The table is created on first open or by
 * createTableSticker. storeDefaultSticker fills it in bulk from parallel per-pack arrays, and
 * clearTableSticker empties it. Both columns are unique, so each code maps to one name and each
 * name to one code.
 */
package com.draritor.ownNgobrol2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.draritor.ownNgobrol2.config.ConfigCore;

import java.util.List;

public class DB_Sticker extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = ConfigCore.DATABASE_CHAT_VERSION; //increment to upgrade database

    // Database Name
    private static final String DATABASE_NAME = "db_ngobrol.db";

    //Table name
    private static final String TABLE_STICKER          = "NGOBROL_STICKER"; //Sticker table

    // NGOBROL_STICKER Table - column name
    private static final String KEY_STICKER_CODE        = "code";
    private static final String KEY_STICKER_NAME        = "name";

    // Table Create Statements
    // Sticker table create statement
    private static final String CREATE_TABLE_STICKER =
            "CREATE TABLE IF NOT EXISTS " + TABLE_STICKER + "("
                    + KEY_STICKER_CODE + " TEXT PRIMARY KEY,"
                    + KEY_STICKER_NAME + " TEXT UNIQUE NOT NULL"
                    + ")";

    /**
     * Uses the same file name and version as the broadcast helper, so onCreate here runs only if
     * this helper is the first to open a fresh file. createTableSticker covers the case where
     * another helper created the file first.
     */
    public DB_Sticker(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
		// creating required tables
        db.execSQL(CREATE_TABLE_STICKER);
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored sticker row, so the defaults have to be stored again
        // afterwards.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STICKER);
        onCreate(db);
	}

    public void createTableSticker(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(CREATE_TABLE_STICKER);
    }

    /**
     * Each entry of stickerCode is a pack of codes whose names sit at the same index in the
     * matching stickerName entry. Name arrays must be at least as long as their code arrays, or an
     * index exception stops the loop partway. A row whose code or name already exists fails its
     * constraint, insert returns -1, that row is skipped and the loop goes on.
     */
    public void storeDefaultSticker(List<String[]> stickerCode, List<String[]> stickerName){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        for(int s=0; s<stickerCode.size(); s++){
            String[] stickerCodePack = stickerCode.get(s);
            String[] stickerNamePack = stickerName.get(s);

            for(int i=0; i<stickerCodePack.length; i++){
                cv.put(KEY_STICKER_CODE, stickerCodePack[i]);
                cv.put(KEY_STICKER_NAME, stickerNamePack[i]);
                db.insert(TABLE_STICKER, null, cv);

                // Resets the reused ContentValues before the next row; both keys are put again on
                // every pass.
                if (cv.size() > 0)
                    cv.clear();
            }
        }
    }

    public String getStickerName(String code) {
        String stickerName = null;
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = { KEY_STICKER_CODE, KEY_STICKER_NAME };
        qb.setTables(TABLE_STICKER);

        // String.valueOf turns a null code into the text "null", so a null lookup only matches a
        // row with that literal code instead of throwing.
        Cursor crs = qb.query(db, sqlSelect, KEY_STICKER_CODE + "=?", new String[]{String.valueOf(code)},
                null, null, null);

        // The result stays null when no row has this code.
        if (crs != null) {
            if (crs.moveToFirst()) {
                stickerName = crs.getString(crs.getColumnIndex(KEY_STICKER_NAME));
            }
            crs.close();
        }

        return stickerName;
    }

    public String getStickerCode(String name) {
        String stickerCode = null;
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] projectTable = { KEY_STICKER_CODE };
        qb.setTables(TABLE_STICKER);

        // Because the name column is unique, at most one row matches; null is returned when none
        // does.
        Cursor crs = qb.query(db, projectTable, KEY_STICKER_NAME + "=?", new String[]{name}, null, null, null);

        if (crs != null) {
            if (crs.moveToFirst()) {
                stickerCode = crs.getString(crs.getColumnIndex(KEY_STICKER_CODE));
            }
            crs.close();
        }

        return stickerCode;
    }

    public void clearTableSticker(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes all rows but keeps the table, so storeDefaultSticker can refill it without
        // recreating it.
        db.delete(TABLE_STICKER, null, null);
    }
}
