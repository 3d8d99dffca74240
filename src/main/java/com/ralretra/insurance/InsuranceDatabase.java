/*
 * SQLite cache of vehicle brands by year, and of series with transmission by year and brand, held
 * as a process-wide singleton. onCreate builds nothing, so createListBrandTable and
 * createListSeriesTable must run before any read or insert touches those tables; onUpgrade and the
 * drop methods remove them again. newBrand and newSeries(List) replace a table's rows, while
 * newSeries(Vehicle) appends one row. Lookups bind their arguments as query parameters and return
 * null when a NullPointerException interrupts the query.
 */
package com.ralretra.insurance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.ralretra.insurance.model.data.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class InsuranceDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "db_ngobrol_cekpremi.db";
	/**
	 * Raising this number makes onUpgrade drop both tables, and nothing recreates them until the
	 * create methods are called.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String CREATE_TABLE_NOT_EXIST = "CREATE TABLE IF NOT EXISTS ";

	// Merk Kendaraan
	private static final String TABLE_LIST_BRAND = "list_brand";
	public static final String COL_YEAR = "year";
	public static final String COL_BRAND = "brand";

	// Model Kendaraan
	private static final String TABLE_LIST_SERIES = "list_series";
	public static final String COL_SERIES = "series";
	public static final String COL_TYPE = "type";
	public static final String COL_TRANSMISSION = "transsmission";

	/**
	 * volatile makes the double-checked lock in getInstance publish a fully constructed helper to
	 * other threads.
	 */
	private static volatile InsuranceDatabase instance;

	/**
	 * Only the first call's context builds the helper; contexts passed later are ignored.
	 */
	public static InsuranceDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (InsuranceDatabase.class) {
				if (instance == null) instance = new InsuranceDatabase(context);
			}
		}
		return instance;
	}

	public InsuranceDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	/**
	 * A new database file therefore starts with no tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST_BRAND);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST_SERIES);
	}

	/**
     * List Brand Kendaraan
	 */

	public void createListBrandTable() {
	    SQLiteDatabase db = this.getWritableDatabase();
        String createTable = CREATE_TABLE_NOT_EXIST
                + TABLE_LIST_BRAND
                + "(" + COL_YEAR + " INTEGER,"
                + COL_BRAND + " TEXT"
                + ");";
        db.execSQL(createTable);
    }

    /**
     * Returns every brand stored for the year, in whatever order SQLite yields. The year column
     * has INTEGER affinity, so the argument "2018" is compared as the number 2018.
     */
    public String[] getBrand(String tahun) {
        SQLiteDatabase db = this.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] sqlSelect = {COL_BRAND};
		String selection = COL_YEAR + "=?";
		String[] selectionArgs = {tahun};
        qb.setTables(TABLE_LIST_BRAND);
		List<String> result = new ArrayList<>();
        String[] ss = null;
		try {
            Cursor c = qb.query(db, sqlSelect, selection, selectionArgs, null, null, null);
			while (c.moveToNext()) {
                result.add(c.getString(0));
			}
			c.close();
			// With no matching rows this yields an empty array; null comes back only when the
			// NullPointerException is caught.
			ss = new String[result.size()];
			ss = result.toArray(ss);
		} catch (NullPointerException ignored) {
        }

        return ss;
	}

	/**
	 * Clears the table and then inserts each vehicle's year and brand; an empty list leaves the
	 * table empty. No transaction wraps the loop, so each insert commits on its own.
	 */
	public void newBrand(List<Vehicle> listBrand) {

		SQLiteDatabase db = this.getWritableDatabase();

        clearListBrand();

		int size = listBrand.size();

		for (int i = 0; i < size; i++) {
			Vehicle vh = listBrand.get(i);
			ContentValues cv = new ContentValues();
            cv.put(COL_YEAR, vh.year);
            cv.put(COL_BRAND, vh.brand);
            db.insert(TABLE_LIST_BRAND, null, cv);
		}
	}

	public long getListBrandCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		long count = DatabaseUtils.queryNumEntries(db, TABLE_LIST_BRAND);
		return count;
	}

	/**
	 * Unlike deleteListBrandTable, this keeps the table and removes only its rows.
	 */
	public void clearListBrand() {
		SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LIST_BRAND, null, null);
	}

	/**
	 * After this drop, createListBrandTable must run again before the brand table is used.
	 */
	public void deleteListBrandTable() {

		SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST_BRAND);
	}

	/**
     * List Model Kendaraan
	 */

	public void createListSeriesTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		String createTable = CREATE_TABLE_NOT_EXIST
				+ TABLE_LIST_SERIES + "("
				+ COL_YEAR + " INTEGER,"
				+ COL_BRAND + " TEXT,"
				+ COL_TYPE + " TEXT,"
				+ COL_SERIES + " TEXT,"
                + COL_TRANSMISSION + " TEXT"
				+ ");";
		db.execSQL(createTable);
	}

	/**
	 * query[0] is the year and query[1] the brand; a shorter array throws
	 * ArrayIndexOutOfBoundsException. Only the series column (index 0) is collected, and the
	 * transmission is looked up through getTransmission.
	 */
	public String[] getListSeries(String[] query) {
		SQLiteDatabase db = this.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] sqlSelect = {COL_SERIES, COL_TRANSMISSION};
        String selection = COL_YEAR + "=? AND " +
                COL_BRAND + "=?";
        String[] selectionArgs = {query[0], query[1]};
		qb.setTables(TABLE_LIST_SERIES);
		List<String> result = new ArrayList<>();
        String[] ss = null;
		try {
            Cursor c = qb.query(db, sqlSelect, selection, selectionArgs, null, null, null);
			while (c.moveToNext()) {
                result.add(c.getString(0));
			}
            c.close();
            ss = new String[result.size()];
            ss = result.toArray(ss);
        } catch (NullPointerException ignored) {
        }

        return ss;
	}

	/**
	 * Needs year, brand and series in query[0..2]; returns the first matching row's transmission,
	 * or null when no row matches.
	 */
	public String getTransmission(String[] query) {

		SQLiteDatabase db = this.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] sqlSelect = {COL_TRANSMISSION};
		String selection = COL_YEAR + "=? AND " +
		                   COL_BRAND + "=? AND " +
		                   COL_SERIES + "=?";
		String[] selectionArgs = {query[0], query[1], query[2]};
		qb.setTables(TABLE_LIST_SERIES);
		String res = null;
		try {
			Cursor c = qb.query(db, sqlSelect, selection, selectionArgs, null, null, null);
			if (c.moveToFirst()) {
				res = c.getString(0);
			}
			c.close();
		} catch (NullPointerException ignored) {
		}

		return res;
	}

	/**
	 * Replaces every series row, following the same clear-then-insert order as newBrand.
	 */
	public void newSeries(List<Vehicle> listModel) {

		SQLiteDatabase db = this.getWritableDatabase();

        clearListSeries();

		int size = listModel.size();

		for (int i = 0; i < size; i++) {
			Vehicle vh = listModel.get(i);
			ContentValues cv = new ContentValues();
			cv.put(COL_YEAR, vh.year);
            cv.put(COL_BRAND, vh.brand);
            cv.put(COL_SERIES, vh.series);
            cv.put(COL_TRANSMISSION, vh.transmission);
            db.insert(TABLE_LIST_SERIES, null, cv);
		}
	}

	/**
	 * Appends without clearing; the table has no unique constraint, so repeated calls store
	 * duplicate rows.
	 */
	public void newSeries(Vehicle vh) {

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(COL_YEAR, vh.year);
		cv.put(COL_BRAND, vh.brand);
		cv.put(COL_SERIES, vh.series);
		cv.put(COL_TRANSMISSION, vh.transmission);
		db.insert(TABLE_LIST_SERIES, null, cv);

	}

	public long getListSeriesCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		long count = DatabaseUtils.queryNumEntries(db, TABLE_LIST_SERIES);
		return count;

	}

	public void clearListSeries() {
		SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_LIST_SERIES, null, null);
    }

	public void deleteListSeriesTable() {
		SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST_SERIES);
	}

    /**
     * Synchronized on this helper; after the drop, both create methods must run again before the
     * tables are used.
     */
    public synchronized void dropInsuranceTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST_BRAND);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST_SERIES);
	}

}
