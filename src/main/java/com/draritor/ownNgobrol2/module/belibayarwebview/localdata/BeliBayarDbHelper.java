/*
 * Opens and versions the local SQLite file belibayar.db. On first open it creates the product_1,
 * product_2 and beliBayarFav tables; on a version rise it recreates any missing table and adds
 * favname to an older beliBayarFav. Subclasses run their queries through this helper, and each
 * writable handle it returns has foreign_keys switched on. Table and column existence are checked
 * by running real queries and reading the outcome or the cursor's column names.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.localdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.draritor.ownNgobrol2.module.belibayarwebview.db_schema.IBayarFavSchema;
import com.draritor.ownNgobrol2.module.belibayarwebview.db_schema.IBeliBayarFavSchema;
import com.draritor.ownNgobrol2.module.belibayarwebview.db_schema.IBeliFavSchema;
import com.draritor.ownNgobrol2.module.belibayarwebview.db_schema.IProductSchema1;
import com.draritor.ownNgobrol2.module.belibayarwebview.db_schema.IProductSchema2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class DB Helper ini berguna sebagai helper utama ketika app ini membuat database lokal di dalam
 * smartphone. Class ini meng-override fungsi onCreate(), onUpgrade() dari SQLiteOpenHelper sebagai
 * bagian untuk mengatur create table, upgrade database dan versi database
 */

public class BeliBayarDbHelper extends SQLiteOpenHelper implements IBayarFavSchema,
        IBeliFavSchema, IProductSchema1, IProductSchema2, IBeliBayarFavSchema {

    public static final String DATABASE_NAME   = "belibayar.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices holding an older file; a fresh
     * install runs only onCreate.
     */
    public static final int    DATABASE_VERSION = 13;

    /**
     * Instance singleton BeliBayarDbHelper
     */
    private static BeliBayarDbHelper instance = null;

    private String TAG = BeliBayarDbHelper.class.getSimpleName();

    public BeliBayarDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // On a brand new file this prints 0, since SQLiteOpenHelper stores the version only after
        // onCreate returns.
        System.out.println(TAG + " db.getVersion()" + db.getVersion());
        db.execSQL("PRAGMA foreign_keys=ON;");

        // These CREATE statements are repeated in onUpgrade; a column change must be made in both
        // places so fresh and upgraded databases end up alike.
        db.execSQL("CREATE TABLE IF NOT EXISTS product_1 ( _id INTEGER PRIMARY KEY AUTOINCREMENT, product_subgroup_id INTEGER NOT NULL, product_subgroup TEXT NOT NULL, product_name TEXT NOT NULL );");

        db.execSQL("CREATE TABLE IF NOT EXISTS product_2 ( _id INTEGER PRIMARY KEY AUTOINCREMENT, product_subgroup_id INTEGER NOT NULL, product_subgroup TEXT NOT NULL, provider_id INTEGER NOT NULL, provider_name TEXT NOT NULL, product_name TEXT NOT NULL );");

        db.execSQL("CREATE TABLE IF NOT EXISTS beliBayarFav ( id INTEGER PRIMARY KEY AUTOINCREMENT,  customerid TEXT NOT NULL,  invoice TEXT NOT NULL,  invoiceid INTEGER NOT NULL,  productname TEXT NOT NULL,  productcode TEXT,  productsubgroupid INTEGER,  productsubgroup TEXT,  datecreated TEXT,  period TEXT,  favname TEXT ) ;");

    }

    /**
     * Method ini dijalankan saat versi database naik: membuat table yang belum ada dan
     * menambahkan kolom favname pada table beliBayarFav jika belum ada
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF NOT EXISTS leaves existing tables untouched, so their columns are not altered by
        // these lines.
        db.execSQL("CREATE TABLE IF NOT EXISTS product_1 ( _id INTEGER PRIMARY KEY AUTOINCREMENT, product_subgroup_id INTEGER NOT NULL, product_subgroup TEXT NOT NULL, product_name TEXT NOT NULL );");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_2 ( _id INTEGER PRIMARY KEY AUTOINCREMENT, product_subgroup_id INTEGER NOT NULL, product_subgroup TEXT NOT NULL, provider_id INTEGER NOT NULL, provider_name TEXT NOT NULL, product_name TEXT NOT NULL );");
        db.execSQL("CREATE TABLE IF NOT EXISTS beliBayarFav ( id INTEGER PRIMARY KEY AUTOINCREMENT,  customerid TEXT NOT NULL,  invoice TEXT NOT NULL,  invoiceid INTEGER NOT NULL,  productname TEXT NOT NULL,  productcode TEXT,  productsubgroupid INTEGER,  productsubgroup TEXT,  datecreated TEXT,  period TEXT,  favname TEXT ) ;");

        // A beliBayarFav table that predates favname keeps its old columns after the CREATE above,
        // so the column is added here; the name check is exact and case-sensitive.
        if (isTableExist("beliBayarFav", db)) {
            if (!isColumnExist(getColumns(db, "beliBayarFav"), "favname")) {
                db.execSQL("ALTER TABLE beliBayarFav ADD COLUMN favname TEXT;");
            }
        } else {
            db.execSQL(CREATE_TABLE_FAV);
        }
    }

    private boolean isColumnExist(List<String> listColumns, String columnName) {
        for (String column : listColumns) {
            Log.d("Column","Column test Name : "+ column);
            if (column.equals(columnName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Probes with SELECT * on the table: if SQLite rejects it, as with no such table, the
     * exception is swallowed and false returned. A closed handle is swapped for a readable one,
     * and the cursor is closed at once.
     */
    public boolean isTableExist(String tableName, SQLiteDatabase db){
        boolean isExist = false;
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tableName);
        try {
            qb.query(db, null, null, null, null , null, null).close();
            isExist = true;
        }catch (Exception e){
            isExist = false;
        }
        return isExist;
    }

    /**
     * Lazily creates one shared helper under the class lock; later calls return it and ignore
     * their context argument.
     */
    public static synchronized BeliBayarDbHelper getInstance(Context context){
        if (instance == null) {
            instance = new BeliBayarDbHelper(context);
        }
        return instance;
    }

    @Override
    public SQLiteDatabase getWritableDatabase(){
        SQLiteDatabase db = super.getWritableDatabase();
        db.execSQL("PRAGMA foreign_keys=ON;");
        return db;
    }

    //mendapatkan semua nama kolom di table
    private List<String> getColumns(SQLiteDatabase db, String TABLE_NAME) {
        // Stays null, not an empty list, when the query throws.
        List<String> ar = null;
        Cursor c = null;
        try {
            // SQLite reports column names even when the table has no rows. The table name is
            // concatenated into the SQL, so only known table names may be passed.
            c = db.rawQuery("select * from " + TABLE_NAME + " limit 1", null);
            if (c != null) {
                ar = new ArrayList<>(Arrays.asList(c.getColumnNames()));
            }
        } catch (Exception e) {
            Log.v(TABLE_NAME, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return ar;
    }
}
