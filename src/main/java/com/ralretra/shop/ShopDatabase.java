/*
 * Keeps a local SQLite store of shop lists (banners, categories, subcategories, products,
 * providers, prefix codes) and of user records: transactions, favourites, notifications, saved
 * subscriber numbers and analytics events. onCreate builds nothing. A table exists only once its
 * create method has run with CREATE TABLE IF NOT EXISTS, so a caller must create a table before
 * reading or writing it. List writers empty their table and then insert the whole new list.
 * History, favourite and notification rows are inserted one at a time and later updated by key.
 * Readers either return an open Cursor for the caller to close, or build a model or primitive from
 * the first matching row.
 */
package com.ralretra.shop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.ralretra.shop.model.Analytic;
import com.ralretra.shop.model.response.BannerAd;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.Favourit;
import com.ralretra.shop.model.response.History;
import com.ralretra.shop.model.response.HistoryNumber;
import com.ralretra.shop.model.response.Prefix;
import com.ralretra.shop.model.response.Product;
import com.ralretra.shop.model.response.Provider;
import com.ralretra.shop.model.response.ShopNotification;
import com.ralretra.shop.model.response.SubCategory;

import java.util.List;

/**
 * Extends SQLiteOpenHelper only to open the file and check its version. Tables come from the
 * per-table create methods, not from onCreate, and getInstance hands out one shared helper.
 */
public class ShopDatabase extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 3;
    // Database Name
    private static final String DATABASE_NAME = "db_ngobrol_shop.db";
    //Table Names
    private static final String TABLE_SHOP_BANNERS = "shop_banners";
    /**
     * Table names are joined straight into CREATE, DROP and query strings, so each must stay a
     * bare SQL identifier with no spaces or quotes.
     */
    private static final String TABLE_SHOP_CATEGORIES = "shop_categories";
    private static final String TABLE_SHOP_SUBCATEGORIES = "shop_subcategories";
    private static final String TABLE_SHOP_PRODUCTS = "shop_products";
    private static final String TABLE_SHOP_PAYMENTS = "shop_payments";
    private static final String TABLE_SHOP_HISTORIES = "shop_histories";
    private static final String TABLE_SHOP_TEMP_HISTORIES = "temp_histories";
    private static final String TABLE_SHOP_FAVOURITES = "shop_favourites";
    private static final String TABLE_SHOP_NUMBER_HISTORIES = "shop_number_histories";
    private static final String TABLE_SHOP_NOTIFICATIONS = "shop_notifications";
    private static final String TABLE_SHOP_PROVIDERS = "shop_providers";
    private static final String TABLE_SHOP_PREFIXES = "shop_prefixes";
    private static final String TABLE_SHOP_TRX_INDEX = "shop_trx_index";
    private static final String TABLE_SHOP_ANALYTICS = "shop_analytics";
    // View Name
    private static final String VIEW_SHOP_PROVIDER_PREFIX = "shop_provider_prefix";
    //Constant sql syntac
    private static final String CREATE_TABLE_NOT_EXIST = "CREATE TABLE IF NOT EXISTS ";
    // #Start-Banner Table column names
    public static final String BANNER_ID = "bid";
    /**
     * Column names are public so code that reads the returned Cursors can find columns with
     * getColumnIndex. Several names, such as CAT_ID, CAT_TYPE and PRODUCT_ICON_URL, are reused as
     * columns in more than one table.
     */
    public static final String BANNER_ICON_URL = "bicon";
    public static final String BANNER_URL = "burl";
    public static final String BANNER_IS_ACTIVE = "bisactive";
    // #End

    // #Start-Category Table column names
    public static final String CAT_ID = "cid";
    public static final String CAT_NAME = "cname";
    public static final String CAT_TITLE = "ctitle";
    public static final String CAT_TYPE = "ctype";
    public static final String CAT_ICON_URL = "cicon";
    public static final String CAT_HAS_SUBCATEGORY = "chassubcat";
    public static final String CAT_IS_ACTIVE = "cisactive";
    public static final String CAT_STATUS = "cstatus";
    public static final String HEADER_HINT = "hhint";
    public static final String HEADER_TYPE = "htype";
    public static final String LIST_TYPE = "ltype";
    public static final String INPUT_TYPE = "itype";
    public static final String DEFAULT_NUMBER = "defnumber";
    // #End

    // #Start-Sub-Category Table column names
    public static final String SUBCAT_ID = "subcid";
    /**
     * Subcategory rows also carry CAT_ID, and getShopSubCategories filters on it to return the
     * children of one category.
     */
    public static final String SUBCAT_NAME = "subcname";
    public static final String SUBCAT_TITLE = "subctitle";
    // #End

    // #Start-Product Table column names
    public static final String PRODUCT_ID = "prodid";
    /**
     * Product ids are TEXT in the products, histories and favourites tables, so lookups bind them
     * as string arguments rather than numbers.
     */
    public static final String PRODUCT_TYPE = "prodtype";
    public static final String PRODUCT_NAME = "prodname";
    public static final String PRODUCT_PRICE = "prodprice";
    public static final String PRODUCT_PROMO = "prodpromo";
    public static final String PRODUCT_ICON_URL = "prodicon";
    public static final String PRODUCT_TITLE = "prodtitle";
    public static final String PRODUCT_SUBTITLE = "prodsubtitle";
    public static final String PRODUCT_DESCRIPTION = "proddesc";
    public static final String PRODUCT_DESCRIPTION_URL = "proddescurl";
    public static final String PRODUCT_IS_FAVOURITE = "prodisfav";
    public static final String PRODUCT_INFO = "prodinfo";
    public static final String PRODUCT_STATUS = "prodstatus";
    public static final String PRODUCT_IS_ACTIVE = "prodisactive";
    // #End

    // #Start-Payment Table column names
    public static final String PAYMENT_ID = "pmtid";
    public static final String PAYMENT_NAME = "pmtname";
    public static final String PAYMENT_ICON_URL = "pmticon";
    public static final String PAYMENT_DESC = "pmtdesc";
    public static final String PAYMENT_METHOD = "pmtmethod";
    public static final String PAYMENT_TYPE = "pmttype";
    public static final String PAYMENT_IS_ACTIVE = "pmtisactive";
    // #End

    // #Start-Transaction Table column names
    public static final String TRX_ID = "trxid";
    /**
     * Transaction dates are written as numbers into TEXT columns and read back with
     * Long.parseLong. Sorting on this column is by text, which matches numeric order only while
     * all values have the same number of digits: "9" sorts after "10".
     */
    public static final String TRX_DATE = "trxdate";
    public static final String TRX_STATUS_TYPE = "trxstatustype";
    public static final String TRX_STATUS_NAME = "trxstatusname";
    public static final String SUBSCRIBER_ID_HINT = "scbidhint";
    public static final String SUBSCRIBER_ID = "scbid";
    public static final String SUBSCRIBER_NAME = "scbname";
    public static final String FAVOURITE_ID = "favid";
    public static final String FAVOURITE_NAME = "favname";
    // #End

    // #Start-Provider Table column names
    public static final String PROVIDER_ID = "provid";
    public static final String PROVIDER_NAME = "provname";
    public static final String PROVIDER_ICON_URL = "provicon";
    public static final String PROVIDER_IS_ACTIVE = "provisactive";
    // #End

    // #Start-Prefix Table column names
    public static final String TRX_NAME = "trxName";
    /**
     * Prefix rows map a code to a provider id, and createProviderPrefixView joins
     * PREFIX_PROVIDER_ID to the providers table's PROVIDER_ID.
     */
    public static final String PREFIX_CODE = "pxcode";
    public static final String PREFIX_PROVIDER_ID = "pxprovid";
    public static final String PREFIX_PROVIDER_NAME = "pxprovname";
    // #End

    // #Start-Payment Table column names
    public static final String PAYMENT_INFO_CODE = "pmtinfocode";
    public static final String PAYMENT_INFO_NAME = "pmtinfoname";
    public static final String PAYMENT_INFO_ICON_URL = "pmtinfoicon";
    public static final String PAYMENT_INFO_HOLDER = "pmtinfoholder";
    public static final String PAYMENT_INFO_ACCOUNT_NUMBER = "pmtinfoaccname";
    public static final String PAYMENT_LIST_TYPE = "pmtlisttype";
    public static final String PAYMENT_SUBTOTAL = "pmtsubtotal";
    public static final String PAYMENT_ADMIN_FEE = "pmtadminfee";
    public static final String PAYMENT_SERVICE_FEE = "pmtservicefee";
    public static final String PAYMENT_PERIOD = "pmtperiod";
    public static final String PAYMENT_AMOUNT = "pmtamount";
    // #End

    // #Start-Analytics Table column names
    public static final String ANL_PAGE_NAME = "anlpagename";
    /**
     * ANL_TIMESTAMP is read back with Long.parseLong by isWeeklyBackupShopAnalytic, so it must
     * hold whole-number text.
     */
    public static final String ANL_ITEM_NAME = "anlitemname";
    public static final String ANL_DATETIME = "anldatetime";
    public static final String ANL_TIMESTAMP = "anltimestamp";
    // #End

    private volatile static ShopDatabase instance;

    /**
     * Uses double-checked locking. The volatile field lets the unlocked first check see a fully
     * built helper. The second check inside the lock stops two threads that both saw null from
     * building two helpers. The helper keeps the Context from the first call, and later calls
     * ignore theirs.
     */
    public static ShopDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (ShopDatabase.class) {
                if (instance == null) {
                    instance = new ShopDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * No database is opened here. SQLiteOpenHelper opens or creates the file on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public ShopDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the file is first created, and creates nothing, so a fresh database has no
     * tables until the create methods are called.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {


    }

    /**
     * Runs when the stored version is lower than DATABASE_VERSION. Only the categories,
     * subcategories, products and banners tables are dropped. Every other table keeps its rows and
     * schema, and the dropped ones return only when their create methods run again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_CATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_SUBCATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_PRODUCTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_BANNERS);
    }



    /*=========*/
    /* Banners */
    /*=========*/

    public void createShopBannersTable() {
        // IF NOT EXISTS makes repeat calls harmless. It also means a changed column list here has
        // no effect on a table that already exists until that table is dropped and created again.
        SQLiteDatabase db = this.getWritableDatabase();
        String createBannersTable = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_BANNERS + "("
                + BANNER_ID + " INTEGER,"
                + BANNER_ICON_URL + " TEXT,"
                + BANNER_URL + " TEXT,"
                + BANNER_IS_ACTIVE + " INTEGER" + ");";
        db.execSQL(createBannersTable);
    }

    public Cursor getShopBanners() {
        // Returns every banner row, with no filter on BANNER_IS_ACTIVE and no ORDER BY. The caller
        // owns the Cursor and must close it.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {BANNER_ID, BANNER_ICON_URL, BANNER_URL, BANNER_IS_ACTIVE};
        String sqlTables = TABLE_SHOP_BANNERS;
        queryBuilder.setTables(sqlTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, null, null, null, null, null);
        return cursor;
    }

    public void newBanners(List<BannerAd.BannerAdItem> bannerAdItemList) {
        // Replaces the whole table: clearShopBanners deletes every row, then each item is
        // inserted. The inserts are not wrapped in a transaction, so each commits alone, and a
        // failure part way leaves only the items before it. A null list throws from size() after
        // the table has already been emptied. An empty list leaves the table empty.
        SQLiteDatabase db = this.getWritableDatabase();
        clearShopBanners();
        for (int i = 0; i < bannerAdItemList.size(); i++) {
            BannerAd.BannerAdItem adItem = bannerAdItemList.get(i);
            ContentValues cv = new ContentValues();
            cv.put(BANNER_ID, adItem.id);
            cv.put(BANNER_ICON_URL, adItem.imageUrl);
            cv.put(BANNER_URL, adItem.url);
            cv.put(BANNER_IS_ACTIVE, adItem.isActive);
            db.insert(TABLE_SHOP_BANNERS, null, cv);
        }
    }

    public long getBannersCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts rows with DatabaseUtils.queryNumEntries. Like every query here, it throws
        // SQLiteException if the table has not been created yet.
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_BANNERS);
    }

    public void clearShopBanners() {
        // Deletes all rows but keeps the table. deleteShopBannersTable instead drops it, so
        // createShopBannersTable must run again before the next use.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_BANNERS, null, null);
    }

    public void deleteShopBannersTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // IF EXISTS makes the drop a no-op when the table is already gone.
        String dropProductTable = "DROP TABLE IF EXISTS " + TABLE_SHOP_BANNERS;
        db.execSQL(dropProductTable);
    }

    /*==========*/
    /*Categories*/
    /*==========*/

    public void createShopCategoriesTable() {
        // The thirteen columns here, the projection in getShopCategories and the puts in
        // newCategories must name the same columns. A name selected but not created makes the
        // query throw. A value put for a missing column makes insert fail and return -1.
        SQLiteDatabase db = this.getWritableDatabase();
        String createCategoriesTable = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_CATEGORIES + "("
                + CAT_ID + " INTEGER,"
                + CAT_NAME + " TEXT,"
                + CAT_TITLE + " TEXT,"
                + CAT_TYPE + " TEXT,"
                + CAT_ICON_URL + " TEXT,"
                + CAT_HAS_SUBCATEGORY + " INTEGER,"
                + CAT_IS_ACTIVE + " INTEGER,"
                + CAT_STATUS + " TEXT,"
                + HEADER_HINT + " TEXT,"
                + HEADER_TYPE + " INTEGER,"
                + LIST_TYPE + " INTEGER,"
                + INPUT_TYPE + " INTEGER,"
                + DEFAULT_NUMBER + " TEXT" + ");";
        db.execSQL(createCategoriesTable);
    }

    public Cursor getShopCategories() {
        // Returns all categories with no WHERE or ORDER BY, so the row order is whatever SQLite
        // gives. CAT_IS_ACTIVE is returned for the caller to check; it is not filtered here.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {
                CAT_ID,
                CAT_NAME,
                CAT_TITLE,
                CAT_TYPE,
                CAT_ICON_URL,
                CAT_HAS_SUBCATEGORY,
                CAT_IS_ACTIVE,
                CAT_STATUS,
                HEADER_HINT,
                HEADER_TYPE,
                LIST_TYPE,
                INPUT_TYPE,
                DEFAULT_NUMBER
        };
        String sqlTables = TABLE_SHOP_CATEGORIES;
        queryBuilder.setTables(sqlTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, null, null, null, null, null);
        return cursor;
    }

    public void newCategories(List<Category.CategoryItem> categoryItemList) {
        // Uses the same clear-then-insert pattern as newBanners. The list must be the full
        // category set, because any category not in it is gone afterwards, and a null list throws
        // after the clear.
        SQLiteDatabase db = this.getWritableDatabase();
        clearShopCategories();
        for (int i = 0; i < categoryItemList.size(); i++) {
            Category.CategoryItem categoryItem = categoryItemList.get(i);
            ContentValues cv = new ContentValues();
            cv.put(CAT_ID, categoryItem.id);
            cv.put(CAT_NAME, categoryItem.name);
            cv.put(CAT_TITLE, categoryItem.title);
            cv.put(CAT_TYPE, categoryItem.type);
            cv.put(CAT_ICON_URL, categoryItem.iconCategoryUrl);
            cv.put(CAT_HAS_SUBCATEGORY, categoryItem.hasSubcategory);
            cv.put(CAT_IS_ACTIVE, categoryItem.isActive);
            cv.put(CAT_STATUS, categoryItem.status);
            cv.put(HEADER_HINT, categoryItem.headerHint);
            cv.put(HEADER_TYPE, categoryItem.headerType);
            cv.put(LIST_TYPE, categoryItem.listType);
            cv.put(INPUT_TYPE, categoryItem.inputType);
            cv.put(DEFAULT_NUMBER, categoryItem.defaultNumber);
            db.insert(TABLE_SHOP_CATEGORIES, null, cv);
        }
    }

    public long getCategoriesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_CATEGORIES);
    }

    public void clearShopCategories() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_CATEGORIES, null, null);
    }

    public void deleteShopCategoriesTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String dropCategoryTable = "DROP TABLE IF EXISTS " + TABLE_SHOP_CATEGORIES;
        db.execSQL(dropCategoryTable);
    }

    /*=============*/
    /* Sub Category*/
    /*=============*/

    public void createShopSubCategoriesTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Each subcategory row repeats the display settings a category has (type, status, header,
        // list and input types, default number) and adds CAT_ID as the link to its parent. No key
        // or constraint is declared, so the same subcategory can be stored twice.
        String createSubCategoriesTable = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_SUBCATEGORIES + "("
                + CAT_ID + " INTEGER,"
                + SUBCAT_ID + " INTEGER,"
                + SUBCAT_NAME + " TEXT,"
                + SUBCAT_TITLE + " TEXT,"
                + PRODUCT_ICON_URL + " TEXT,"
                + CAT_TYPE + " TEXT,"
                + CAT_IS_ACTIVE + " INTEGER,"
                + CAT_STATUS + " TEXT,"
                + HEADER_HINT + " TEXT,"
                + HEADER_TYPE + " INTEGER,"
                + LIST_TYPE + " INTEGER,"
                + INPUT_TYPE + " INTEGER,"
                + DEFAULT_NUMBER + " TEXT" + ");";
        db.execSQL(createSubCategoriesTable);
    }

    public Cursor getShopSubCategories(int categoryId) {
        // categoryId is an int, so joining it into the WHERE text gives a plain number: for
        // categoryId 5 the clause is cid=5. An id with no rows gives an empty Cursor, not null.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {
                SUBCAT_ID,
                SUBCAT_NAME,
                SUBCAT_TITLE,
                CAT_TYPE,
                PRODUCT_ICON_URL,
                CAT_IS_ACTIVE,
                CAT_STATUS,
                HEADER_HINT,
                HEADER_TYPE,
                LIST_TYPE,
                INPUT_TYPE,
                DEFAULT_NUMBER
        };
        String qWhere = CAT_ID + "=" + categoryId;
        String sqlTables = TABLE_SHOP_SUBCATEGORIES;
        queryBuilder.setTables(sqlTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, qWhere, null, null, null, null);
        return cursor;
    }

    public void newSubCategories(List<SubCategory.SubCategoryItem> subCategoryItemList) {
        // clearShopSubCategories empties the table for every category, not just those in the list.
        // The list must therefore hold the subcategories of all categories together; passing one
        // category's children would erase the rest.
        SQLiteDatabase db = this.getWritableDatabase();
        clearShopSubCategories();
        for (int i = 0; i < subCategoryItemList.size(); i++) {
            SubCategory.SubCategoryItem subCategoryItem = subCategoryItemList.get(i);
            ContentValues cv = new ContentValues();
            cv.put(CAT_ID, subCategoryItem.catId);
            cv.put(SUBCAT_ID, subCategoryItem.id);
            cv.put(SUBCAT_NAME, subCategoryItem.name);
            cv.put(SUBCAT_TITLE, subCategoryItem.title);
            // The subcategory icon goes in the column named by PRODUCT_ICON_URL, which is also
            // what getShopSubCategories selects. Readers must use that constant to get a
            // subcategory icon.
            cv.put(PRODUCT_ICON_URL, subCategoryItem.iconProductUrl);
            cv.put(CAT_TYPE, subCategoryItem.type);
            cv.put(CAT_IS_ACTIVE, subCategoryItem.isActive);
            cv.put(CAT_STATUS, subCategoryItem.status);
            cv.put(HEADER_HINT, subCategoryItem.headerHint);
            cv.put(HEADER_TYPE, subCategoryItem.headerType);
            cv.put(LIST_TYPE, subCategoryItem.listType);
            cv.put(INPUT_TYPE, subCategoryItem.inputType);
            cv.put(DEFAULT_NUMBER, subCategoryItem.defaultNumber);
            db.insert(TABLE_SHOP_SUBCATEGORIES, null, cv);
        }
    }

    public long getSubCategoriesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_SUBCATEGORIES);
    }

    public void clearShopSubCategories() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_SUBCATEGORIES, null, null);
    }

    public void deleteShopSubCategoriesTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String dropProductTable = "DROP TABLE IF EXISTS " + TABLE_SHOP_SUBCATEGORIES;
        db.execSQL(dropProductTable);
    }

    /*=========*/
    /* Product */
    /*=========*/
    public void createShopProductTable() {
        // PRODUCT_ID and PRODUCT_PRICE are TEXT. getProductPrice parses the price back to a long,
        // so stored prices must be whole-number text.
        SQLiteDatabase db = this.getWritableDatabase();
        String createProductTable = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_PRODUCTS + "("
                + CAT_ID + " INTEGER,"
                + CAT_NAME + " TEXT,"
                + SUBCAT_ID + " INTEGER,"
                + PROVIDER_ID + " INTEGER,"
                + PRODUCT_ID + " TEXT,"
                + PRODUCT_NAME + " TEXT,"
                + PRODUCT_TITLE + " TEXT,"
                + PRODUCT_SUBTITLE + " TEXT,"
                + PRODUCT_DESCRIPTION + " TEXT,"
                + PRODUCT_DESCRIPTION_URL + " TEXT,"
                + PRODUCT_PRICE + " TEXT,"
                + PRODUCT_PROMO + " TEXT,"
                + PRODUCT_ICON_URL + " TEXT,"
                + PRODUCT_STATUS + " TEXT,"
                + PRODUCT_IS_ACTIVE + " INTEGER" + ");";
        db.execSQL(createProductTable);
    }

    public Cursor getProductPrepaid(int categoryId, int subCategoryId, int providerId) {
        // Narrows products by category, subcategory and provider at once. With categoryId 2,
        // subCategoryId 7 and providerId 3, the clause is cid=2 AND subcid=7 AND provid=3. The
        // clause is also logged at debug level under the ShopDB tag.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {
                CAT_NAME,
                PRODUCT_ID,
                PRODUCT_TITLE,
                PRODUCT_SUBTITLE,
                PRODUCT_NAME,
                PRODUCT_DESCRIPTION,
                PRODUCT_DESCRIPTION_URL,
                PRODUCT_PRICE,
                PRODUCT_PROMO,
                PRODUCT_ICON_URL,
                PRODUCT_STATUS,
                PRODUCT_IS_ACTIVE
        };
        String qWhere = CAT_ID + "=" + categoryId + " AND "
                + SUBCAT_ID + "=" + subCategoryId + " AND "
                + PROVIDER_ID + "=" + providerId;
        Log.d("ShopDB", "Query: " + qWhere);
        String sqlTables = TABLE_SHOP_PRODUCTS;
        queryBuilder.setTables(sqlTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, qWhere, null, null, null, null);
        return cursor;
    }

    public Cursor getProductPostpaid(int categoryId, int subCategoryId) {
        // Filters only by category and subcategory, so products from every provider come back
        // together. PROVIDER_ID is added to the projection so the caller can still tell them
        // apart.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {
                CAT_NAME,
                PROVIDER_ID,
                PRODUCT_ID,
                PRODUCT_TITLE,
                PRODUCT_SUBTITLE,
                PRODUCT_NAME,
                PRODUCT_DESCRIPTION,
                PRODUCT_DESCRIPTION_URL,
                PRODUCT_PRICE,
                PRODUCT_PROMO,
                PRODUCT_ICON_URL,
                PRODUCT_STATUS,
                PRODUCT_IS_ACTIVE
        };
        String qWhere = CAT_ID + "=" + categoryId + " AND "
                + SUBCAT_ID + "=" + subCategoryId;
        Log.d("ShopDB", "Query: " + qWhere);
        String sqlTables = TABLE_SHOP_PRODUCTS;
        queryBuilder.setTables(sqlTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, qWhere, null, null, null, null);
        return cursor;
    }

    public long getProductPrice(String productId) {
        // Returns the price of the first row whose PRODUCT_ID matches, or 0 when none does, so 0
        // also stands for an unknown product. A stored price that is not whole-number text, such
        // as 1500.50 or null, makes Long.parseLong throw NumberFormatException.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {PRODUCT_PRICE};
        String qWhere = PRODUCT_ID + "=?";
        String sqlTables = TABLE_SHOP_PRODUCTS;
        queryBuilder.setTables(sqlTables);
        // The id is bound as a selection argument rather than joined into the clause, so quotes or
        // other characters in it cannot change the SQL.
        Cursor cursor = queryBuilder.query(db, sqlSelect, qWhere, new String[]{String.valueOf(productId)}, null, null, null);
        long price = 0;
        if (cursor.moveToFirst()) {
            price = Long.parseLong(cursor.getString(cursor.getColumnIndex(PRODUCT_PRICE)));
        }
        cursor.close();
        return price;
    }

    public void newProduct(List<Product.ProductItem> productItemList) {
        // Unlike the other list writers, a null or empty list returns before anything is cleared,
        // so the previous products stay. Only a non-empty list replaces them.
        if (productItemList == null || productItemList.size() <= 0) return;
        SQLiteDatabase db = this.getWritableDatabase();
        clearShopProduct();
        for (int i = 0; i < productItemList.size(); i++) {
            Product.ProductItem productItem = productItemList.get(i);
            ContentValues cv = new ContentValues();
            cv.put(CAT_ID, productItem.catId);
            cv.put(CAT_NAME, productItem.catName);
            cv.put(SUBCAT_ID, productItem.subCatId);
            cv.put(PROVIDER_ID, productItem.provId);
            cv.put(PRODUCT_ID, productItem.id);
            cv.put(PRODUCT_NAME, productItem.name);
            cv.put(PRODUCT_TITLE, productItem.title);
            cv.put(PRODUCT_SUBTITLE, productItem.subtitle);
            cv.put(PRODUCT_DESCRIPTION, productItem.desc);
            cv.put(PRODUCT_DESCRIPTION_URL, productItem.descUrl);
            cv.put(PRODUCT_PRICE, productItem.price);
            cv.put(PRODUCT_PROMO, productItem.promo);
            cv.put(PRODUCT_ICON_URL, productItem.iconUrl);
            cv.put(PRODUCT_STATUS, productItem.status);
            cv.put(PRODUCT_IS_ACTIVE, productItem.isActive);
            db.insert(TABLE_SHOP_PRODUCTS, null, cv);
        }
    }

    public long getProductCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_PRODUCTS);
    }

    public void clearShopProduct() {
        // Removes every product row, whatever its category, subcategory or provider.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_PRODUCTS, null, null);
    }

    public void deleteShopProductTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String dropProductTable = "DROP TABLE IF EXISTS " + TABLE_SHOP_PRODUCTS;
        db.execSQL(dropProductTable);
    }

    /*==========*/
    /* Provider */
    /*==========*/
    public void createShopProviderTable() {
        // Provider ids here are the values that prefixes store in PREFIX_PROVIDER_ID and products
        // store in PROVIDER_ID. createProviderPrefixView joins prefixes to providers on them.
        SQLiteDatabase db = this.getWritableDatabase();
        String createCategoriesTable = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_PROVIDERS + "("
                + PROVIDER_ID + " INTEGER,"
                + PROVIDER_NAME + " TEXT,"
                + PROVIDER_ICON_URL + " TEXT,"
                + PROVIDER_IS_ACTIVE + " INTEGER" + ");";
        db.execSQL(createCategoriesTable);
    }

    public Cursor getProviders() {
        // Returns all providers unfiltered, inactive ones included. The caller closes the Cursor.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {PROVIDER_ID, PROVIDER_NAME, PROVIDER_ICON_URL, PROVIDER_IS_ACTIVE};
        String sqlTables = TABLE_SHOP_PROVIDERS;
        queryBuilder.setTables(sqlTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, null, null, null, null, null);
        return cursor;
    }

    public void saveProviders(List<Provider.ProviderItem> providerItemList) {
        // Clears then reinserts like newBanners. A null list throws after the providers are
        // already gone. The provider prefix view reads this table live, so it shows the new rows
        // at once.
        SQLiteDatabase db = this.getWritableDatabase();
        clearShopProvider();
        for (int i = 0; i < providerItemList.size(); i++) {
            Provider.ProviderItem providerItem = providerItemList.get(i);
            ContentValues cv = new ContentValues();
            cv.put(PROVIDER_ID, providerItem.id);
            cv.put(PROVIDER_NAME, providerItem.name);
            cv.put(PROVIDER_ICON_URL, providerItem.iconUrl);
            cv.put(PROVIDER_IS_ACTIVE, providerItem.isActive);
            db.insert(TABLE_SHOP_PROVIDERS, null, cv);
        }
    }

    public long getProviderCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_PROVIDERS);
    }

    public void clearShopProvider() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_PROVIDERS, null, null);
    }

    public void deleteShopProvider() {
        SQLiteDatabase db = this.getWritableDatabase();
        String dropProviderTable = "DROP TABLE IF EXISTS " + TABLE_SHOP_PROVIDERS;
        db.execSQL(dropProviderTable);
    }

    /*========*/
    /* Prefix */
    /*========*/
    public void createShopPrefixTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Prefix codes are TEXT, so getProvider matches them exactly as stored: a leading zero or
        // a trailing space makes two codes different.
        String createProviderTable = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_PREFIXES + "("
                + PREFIX_CODE + " TEXT,"
                + PREFIX_PROVIDER_ID + " INTEGER,"
                + PREFIX_PROVIDER_NAME + " TEXT" + ");";
        db.execSQL(createProviderTable);
    }

    public Cursor getPrefix() {
        // Returns every prefix row with its provider id and name as saved, without joining to the
        // providers table.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {PREFIX_CODE, PREFIX_PROVIDER_ID, PREFIX_PROVIDER_NAME};
        String sqlTables = TABLE_SHOP_PREFIXES;
        queryBuilder.setTables(sqlTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, null, null, null, null, null);
        return cursor;
    }

    public void savePrefixes(List<Prefix.PrefixItem> prefixItemList) {
        // Clears then reinserts the full prefix list, with the same null-list and partial-failure
        // behaviour as the other list writers.
        SQLiteDatabase db = this.getWritableDatabase();
        clearShopPrefix();
        for (int i = 0; i < prefixItemList.size(); i++) {
            Prefix.PrefixItem prefixItem = prefixItemList.get(i);
            ContentValues cv = new ContentValues();
            cv.put(PREFIX_CODE, prefixItem.prefixCode);
            cv.put(PREFIX_PROVIDER_ID, prefixItem.providerId);
            cv.put(PREFIX_PROVIDER_NAME, prefixItem.providerName);
            db.insert(TABLE_SHOP_PREFIXES, null, cv);
        }
    }

    public long getPrefixCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_PREFIXES);
    }

    public void clearShopPrefix() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_PREFIXES, null, null);
    }

    public void deleteShopPrefix() {
        SQLiteDatabase db = this.getWritableDatabase();
        String dropPrefixTabele = "DROP TABLE IF EXISTS " + TABLE_SHOP_PREFIXES;
        db.execSQL(dropPrefixTabele);
    }

    /*===========*/
    /* Histories */
    /*===========*/
    public void createShopHistoryTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // TRX_ID is the primary key, so there is one row per transaction. Inserting an id that
        // already exists through saveHistory fails and keeps the old row. Money amounts are TEXT
        // and are parsed back to long in getHistory.
        String createTrxTable = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_HISTORIES + "("
                + TRX_ID + " TEXT PRIMARY KEY,"
                + TRX_DATE + " TEXT,"
                + TRX_STATUS_TYPE + " INTEGER,"
                + TRX_STATUS_NAME + " TEXT,"
                + SUBSCRIBER_ID_HINT + " TEXT,"
                + SUBSCRIBER_ID + " TEXT,"
                + SUBSCRIBER_NAME + " TEXT,"
                + PRODUCT_ID + " TEXT,"
                + PRODUCT_TYPE + " TEXT,"
                + PRODUCT_NAME + " TEXT,"
                + PRODUCT_PRICE + " TEXT,"
                + PRODUCT_ICON_URL + " TEXT,"
                + PRODUCT_INFO + " TEXT,"
                + PRODUCT_IS_FAVOURITE + " INTEGER,"
                + FAVOURITE_ID + " INTEGER,"
                + PAYMENT_SUBTOTAL + " TEXT,"
                + PAYMENT_ADMIN_FEE + " TEXT,"
                + PAYMENT_SERVICE_FEE + " TEXT,"
                + PAYMENT_PERIOD + " INTEGER,"
                + PAYMENT_AMOUNT + " TEXT,"
                + PAYMENT_NAME + " TEXT,"
                + PAYMENT_INFO_NAME + " TEXT,"
                + PAYMENT_INFO_ICON_URL + " TEXT" + ");";
        db.execSQL(createTrxTable);
    }

    public Cursor getHistories(String limit) {
        // Returns the newest first by TRX_DATE text order. limit becomes the SQL LIMIT (for
        // example "20"), and null returns every row. Only the list columns are selected;
        // getHistory reads the full row.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {
                TRX_ID,
                TRX_DATE,
                TRX_STATUS_NAME,
                PRODUCT_NAME,
                PRODUCT_ICON_URL,
                PRODUCT_PRICE,
                SUBSCRIBER_ID_HINT,
                SUBSCRIBER_ID,
                PRODUCT_IS_FAVOURITE
        };
        String sqlTables = TABLE_SHOP_HISTORIES;
        queryBuilder.setTables(sqlTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, null, null, null, null, TRX_DATE + " DESC", limit);
        return cursor;
    }

    public History getHistory(String trxId) {
        // Builds a History from the row with this trxId, or returns null when no such row exists.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {
                TRX_DATE,
                TRX_STATUS_TYPE,
                TRX_STATUS_NAME,
                SUBSCRIBER_ID_HINT,
                SUBSCRIBER_ID,
                SUBSCRIBER_NAME,
                PRODUCT_ID,
                PRODUCT_TYPE,
                PRODUCT_NAME,
                PRODUCT_PRICE,
                PRODUCT_ICON_URL,
                PRODUCT_INFO,
                PRODUCT_IS_FAVOURITE,
                FAVOURITE_ID,
                PAYMENT_SUBTOTAL,
                PAYMENT_ADMIN_FEE,
                PAYMENT_SERVICE_FEE,
                PAYMENT_PERIOD,
                PAYMENT_AMOUNT,
                PAYMENT_NAME,
                PAYMENT_INFO_NAME,
                PAYMENT_INFO_ICON_URL
        };
        String sqlTables = TABLE_SHOP_HISTORIES;
        queryBuilder.setTables(sqlTables);
        String sqlWhere = TRX_ID + "=?";
        // Declared outside try so that finally can close the cursor whether the method returns a
        // History, returns null or throws.
        Cursor cursor = null;
        try {
            cursor = queryBuilder.query(db, sqlSelect, sqlWhere, new String[]{String.valueOf(trxId)}, null, null, null);
            if (cursor.moveToFirst()) {
                //data
                String trxDate = cursor.getString(cursor.getColumnIndex(TRX_DATE));
                int statusType = cursor.getInt(cursor.getColumnIndex(TRX_STATUS_TYPE));
                String statusName = cursor.getString(cursor.getColumnIndex(TRX_STATUS_NAME));

                String subscriberIdHint = cursor.getString(cursor.getColumnIndex(SUBSCRIBER_ID_HINT));
                String subscriberId = cursor.getString(cursor.getColumnIndex(SUBSCRIBER_ID));
                String subscriberName = cursor.getString(cursor.getColumnIndex(SUBSCRIBER_NAME));

                String prodId = cursor.getString(cursor.getColumnIndex(PRODUCT_ID));
                String prodType = cursor.getString(cursor.getColumnIndex(PRODUCT_TYPE));
                String prodName = cursor.getString(cursor.getColumnIndex(PRODUCT_NAME));
                String prodPrice = cursor.getString(cursor.getColumnIndex(PRODUCT_PRICE));
                String prodIcon = cursor.getString(cursor.getColumnIndex(PRODUCT_ICON_URL));
                String prodInfo = cursor.getString(cursor.getColumnIndex(PRODUCT_INFO));
                int prodIsFavourite = cursor.getInt(cursor.getColumnIndex(PRODUCT_IS_FAVOURITE));
                int favId = cursor.getInt(cursor.getColumnIndex(FAVOURITE_ID));

                int paymentPeriod = cursor.getInt(cursor.getColumnIndex(PAYMENT_PERIOD));
                String paymentSubtotal = cursor.getString(cursor.getColumnIndex(PAYMENT_SUBTOTAL));
                String paymentAdminFee = cursor.getString(cursor.getColumnIndex(PAYMENT_ADMIN_FEE));
                String paymentServiceFee = cursor.getString(cursor.getColumnIndex(PAYMENT_SERVICE_FEE));
                String paymentAmount = cursor.getString(cursor.getColumnIndex(PAYMENT_AMOUNT));
                String paymentName = cursor.getString(cursor.getColumnIndex(PAYMENT_NAME));
                String paymentInfoName = cursor.getString(cursor.getColumnIndex(PAYMENT_INFO_NAME));
                String paymentInfoIcon = cursor.getString(cursor.getColumnIndex(PAYMENT_INFO_ICON_URL));
                //Object
                History history = new History();
                history.trxId = trxId;
                // Every number stored as text is parsed here. A null or non-numeric value throws
                // NumberFormatException, which the NullPointerException handler below does not
                // catch.
                history.trxDate = Long.parseLong(trxDate);
                history.trxStatusType = statusType;
                history.trxStatusName = statusName;
                history.subscriberIdHint = subscriberIdHint;
                history.subscriberId = subscriberId;
                history.subscriberName = subscriberName;
                history.productId = prodId;
                history.productType = prodType;
                history.productName = prodName;
                history.productPrice = Long.parseLong(prodPrice);
                history.productIcon = prodIcon;
                history.productInfo = prodInfo;
                // The names cross over: PAYMENT_NAME fills paymentTitle and PAYMENT_INFO_NAME
                // fills paymentName. This mirrors saveHistory, so the two methods must change
                // together.
                history.paymentTitle = paymentName;
                history.period = paymentPeriod;
                history.subtotal = Long.parseLong(paymentSubtotal);
                history.adminFee = Long.parseLong(paymentAdminFee);
                history.serviceFee = Long.parseLong(paymentServiceFee);
                history.totalAmount = Long.parseLong(paymentAmount);
                history.paymentName = paymentInfoName;
                history.paymentIcon = paymentInfoIcon;
                // isFavourite was written from a boolean, which SQLite stores as 1 or 0, so only 1
                // counts as true.
                history.isFavourite = (prodIsFavourite == 1);
                history.favId = favId;
                return history;
            }
            return null;
        } catch (NullPointerException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public long getHistoriesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_HISTORIES);
    }

    public void saveHistory(History history) {
        // Inserts one full transaction row. PRODUCT_INFO is not written here, so it stays null
        // until updateHistoryInfo sets it. A duplicate trxId makes insert log the conflict and
        // return -1 rather than throw, so the first saved version stays.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TRX_ID, history.trxId);
        cv.put(TRX_DATE, history.trxDate);
        cv.put(TRX_STATUS_TYPE, history.trxStatusType);
        cv.put(TRX_STATUS_NAME, history.trxStatusName);
        cv.put(SUBSCRIBER_ID_HINT, history.subscriberIdHint);
        cv.put(SUBSCRIBER_ID, history.subscriberId);
        cv.put(SUBSCRIBER_NAME, history.subscriberName);
        cv.put(PRODUCT_ID, history.productId);
        cv.put(PRODUCT_TYPE, history.productType);
        cv.put(PRODUCT_NAME, history.productName);
        cv.put(PRODUCT_PRICE, history.productPrice);
        cv.put(PRODUCT_ICON_URL, history.productIcon);
        cv.put(PRODUCT_IS_FAVOURITE, history.isFavourite);
        cv.put(FAVOURITE_ID, history.favId);
        cv.put(PAYMENT_SUBTOTAL, history.subtotal);
        cv.put(PAYMENT_ADMIN_FEE, history.adminFee);
        cv.put(PAYMENT_SERVICE_FEE, history.serviceFee);
        cv.put(PAYMENT_PERIOD, history.period);
        cv.put(PAYMENT_AMOUNT, history.totalAmount);
        cv.put(PAYMENT_NAME, history.paymentTitle);
        cv.put(PAYMENT_INFO_NAME, history.paymentName);
        cv.put(PAYMENT_INFO_ICON_URL, history.paymentIcon);
        db.insert(TABLE_SHOP_HISTORIES, null, cv);
    }

    public long updateHistoryStatus(ShopNotification shopNotification) {
        // Copies the status type and name from a notification onto the history row with the same
        // trxId. Returns the number of rows changed, which is 0 when that transaction was never
        // saved.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TRX_STATUS_TYPE, shopNotification.trxStatusType);
        cv.put(TRX_STATUS_NAME, shopNotification.trxStatusName);
        String sqlWhere = TRX_ID + "=?";
        return db.update(TABLE_SHOP_HISTORIES, cv, sqlWhere, new String[]{String.valueOf(shopNotification.trxId)});
    }

    public long updateHistoryInfo(String trxId, String productInfo) {
        // Sets only PRODUCT_INFO. Returns 0 or 1, since TRX_ID is the key.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PRODUCT_INFO, productInfo);
        String sqlWhere = TRX_ID + "=?";
        return db.update(TABLE_SHOP_HISTORIES, cv, sqlWhere, new String[]{String.valueOf(trxId)});
    }

    public long updateHistoryFav(String pId, String sId, int period, int favId, boolean isFav) {
        // Marks every history row with the same product, subscriber and period, not one
        // transaction, so all repeat transactions of that combination change together. The period
        // is an int joined into the clause, while the two ids are bound. When isFav is false the
        // favourite id is reset to 0, the same value getFavouriteId returns for no match.
        SQLiteDatabase db = this.getWritableDatabase();
        String qWhere = PRODUCT_ID + "=? AND "
                + SUBSCRIBER_ID + "=? AND "
                + PAYMENT_PERIOD + "=" + period;
        ContentValues cv = new ContentValues();
        cv.put(PRODUCT_IS_FAVOURITE,isFav);
        if(!isFav){
            cv.put(FAVOURITE_ID,0);
        }else {
            cv.put(FAVOURITE_ID,favId);
        }
        return db.update(TABLE_SHOP_HISTORIES, cv, qWhere, new String[]{String.valueOf(pId), String.valueOf(sId)});
    }

    public void clearHistories() {
        // Deletes all history rows but keeps the table. The temp histories table is separate and
        // is not touched.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_HISTORIES, null, null);
    }

    public void deleteShopHistoryTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String dropTrxTable = "DROP TABLE IF EXISTS " + TABLE_SHOP_HISTORIES;
        db.execSQL(dropTrxTable);
    }

    /*==================*/
    /* Temp Histories   */
    /*==================*/
    public void createShopTempHistories() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Has the same columns and key as the histories table, kept in a separate table. Its rows
        // are written by newTempHistories and listed by getTempHistories.
        String createTrxTable = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_TEMP_HISTORIES + "("
                + TRX_ID + " TEXT PRIMARY KEY,"
                + TRX_DATE + " TEXT,"
                + TRX_STATUS_TYPE + " INTEGER,"
                + TRX_STATUS_NAME + " TEXT,"
                + SUBSCRIBER_ID_HINT + " TEXT,"
                + SUBSCRIBER_ID + " TEXT,"
                + SUBSCRIBER_NAME + " TEXT,"
                + PRODUCT_ID + " TEXT,"
                + PRODUCT_TYPE + " TEXT,"
                + PRODUCT_NAME + " TEXT,"
                + PRODUCT_PRICE + " TEXT,"
                + PRODUCT_ICON_URL + " TEXT,"
                + PRODUCT_INFO + " TEXT,"
                + PRODUCT_IS_FAVOURITE + " INTEGER,"
                + FAVOURITE_ID + " INTEGER,"
                + PAYMENT_SUBTOTAL + " TEXT,"
                + PAYMENT_ADMIN_FEE + " TEXT,"
                + PAYMENT_SERVICE_FEE + " TEXT,"
                + PAYMENT_PERIOD + " INTEGER,"
                + PAYMENT_AMOUNT + " TEXT,"
                + PAYMENT_NAME + " TEXT,"
                + PAYMENT_INFO_NAME + " TEXT,"
                + PAYMENT_INFO_ICON_URL + " TEXT" + ");";
        db.execSQL(createTrxTable);
    }

    public Cursor getTempHistories(String limit) {
        // Returns the newest first by TRX_DATE text order, with limit used as in getHistories.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {
                TRX_ID,
                TRX_DATE,
                TRX_STATUS_NAME,
                PRODUCT_NAME,
                PRODUCT_ICON_URL,
                PRODUCT_PRICE,
                SUBSCRIBER_ID_HINT,
                SUBSCRIBER_ID,
                PRODUCT_IS_FAVOURITE
        };
        String sqlTables = TABLE_SHOP_TEMP_HISTORIES;
        queryBuilder.setTables(sqlTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, null, null, null, null, TRX_DATE + " DESC", limit);
        return cursor;
    }

    public void newTempHistories(History history) {
        // Uses the same column mapping as saveHistory, including the crossed payment name fields
        // and no PRODUCT_INFO. A duplicate trxId is rejected by the primary key and the old row
        // stays.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TRX_ID, history.trxId);
        cv.put(TRX_DATE, history.trxDate);
        cv.put(TRX_STATUS_TYPE, history.trxStatusType);
        cv.put(TRX_STATUS_NAME, history.trxStatusName);
        cv.put(SUBSCRIBER_ID_HINT, history.subscriberIdHint);
        cv.put(SUBSCRIBER_ID, history.subscriberId);
        cv.put(SUBSCRIBER_NAME, history.subscriberName);
        cv.put(PRODUCT_ID, history.productId);
        cv.put(PRODUCT_TYPE, history.productType);
        cv.put(PRODUCT_NAME, history.productName);
        cv.put(PRODUCT_PRICE, history.productPrice);
        cv.put(PRODUCT_ICON_URL, history.productIcon);
        cv.put(PRODUCT_IS_FAVOURITE, history.isFavourite);
        cv.put(FAVOURITE_ID, history.favId);
        cv.put(PAYMENT_SUBTOTAL, history.subtotal);
        cv.put(PAYMENT_ADMIN_FEE, history.adminFee);
        cv.put(PAYMENT_SERVICE_FEE, history.serviceFee);
        cv.put(PAYMENT_PERIOD, history.period);
        cv.put(PAYMENT_AMOUNT, history.totalAmount);
        cv.put(PAYMENT_NAME, history.paymentTitle);
        cv.put(PAYMENT_INFO_NAME, history.paymentName);
        cv.put(PAYMENT_INFO_ICON_URL, history.paymentIcon);
        db.insert(TABLE_SHOP_TEMP_HISTORIES, null, cv);
    }

    public long getTempHistoriesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_TEMP_HISTORIES);
    }

    public void clearShopTempHistories() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_TEMP_HISTORIES, null, null);
    }

    public void deleteShopTempHistoriesTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String dropTrxTable = "DROP TABLE IF EXISTS " + TABLE_SHOP_TEMP_HISTORIES;
        db.execSQL(dropTrxTable);
    }

    /*===========*/
    /* Favourite */
    /*===========*/
    public void createShopFavouriteTable() {
        // FAVOURITE_ID is an INTEGER PRIMARY KEY, which in SQLite is the rowid. A null id on
        // insert gets the next rowid, and an id already present makes the insert fail.
        SQLiteDatabase db = this.getWritableDatabase();
        String createFavTable = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_FAVOURITES + "("
                + FAVOURITE_ID + " INTEGER PRIMARY KEY,"
                + FAVOURITE_NAME + " TEXT,"
                + PRODUCT_ID + " TEXT,"
                + PRODUCT_NAME + " TEXT,"
                + PRODUCT_ICON_URL + " TEXT,"
                + SUBSCRIBER_ID_HINT + " TEXT,"
                + SUBSCRIBER_ID + " TEXT,"
                + PAYMENT_PERIOD + " INTEGER" + ");";
        db.execSQL(createFavTable);
    }

    public Cursor getFavourites(String limit) {
        // Sorted by FAVOURITE_ID descending, so the highest id comes first. limit works as in
        // getHistories.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {
                FAVOURITE_ID,
                FAVOURITE_NAME,
                PRODUCT_ID,
                PRODUCT_NAME,
                PRODUCT_ICON_URL,
                SUBSCRIBER_ID_HINT,
                SUBSCRIBER_ID,
                PAYMENT_PERIOD
        };
        String sqlTables = TABLE_SHOP_FAVOURITES;
        queryBuilder.setTables(sqlTables);
        // Passing null for selection and its arguments returns every favourite, subject only to
        // the limit.
        Cursor cursor = queryBuilder.query(db, sqlSelect, null, null, null, null,
                FAVOURITE_ID + " DESC", limit);
        return cursor;
    }

    public long getFavouritesCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_FAVOURITES);
    }

    public boolean isFavourite(String pId, String mId, int p) {
        // Returns true when at least one favourite matches the product, subscriber and period. For
        // period 3 the clause is prodid=? AND scbid=? AND pmtperiod=3, with the two ids bound. A
        // null column list selects every column, but only whether a row exists is used.
        boolean isFavourite;
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String qWhere = PRODUCT_ID + "=? AND "
                + SUBSCRIBER_ID + "=? AND "
                + PAYMENT_PERIOD + "=" + p;
        String sqTables = TABLE_SHOP_FAVOURITES;
        queryBuilder.setTables(sqTables);
        Cursor cursor = queryBuilder.query(db, null, qWhere, new String[]{String.valueOf(pId), String.valueOf(mId)}, null, null, null);
        isFavourite = cursor.moveToFirst();
        cursor.close();
        return isFavourite;
    }

    public int getFavouriteId(String pId, String mId, int p) {
        // Returns the FAVOURITE_ID of the first match, or 0 when none exists. A real favourite
        // stored with id 0 cannot be told apart from no match.
        int id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {FAVOURITE_ID};
        String qWhere = PRODUCT_ID + "=? AND "
                + SUBSCRIBER_ID + "=? AND "
                + PAYMENT_PERIOD + "=" + p;
        String sqTables = TABLE_SHOP_FAVOURITES;
        queryBuilder.setTables(sqTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, qWhere, new String[]{String.valueOf(pId), String.valueOf(mId)}, null, null, null);
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex(FAVOURITE_ID));
        }
        cursor.close();
        return id;
    }

    public void addFavourite(Favourit favourit) {
        // A null or empty name is replaced by a fixed placeholder name, so FAVOURITE_NAME always
        // holds text. updateFavouritTitle can rename it later.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FAVOURITE_ID, favourit.favId);
        if (favourit.favName != null && favourit.favName.length() > 0) {
            cv.put(FAVOURITE_NAME, favourit.favName);
        } else {
            cv.put(FAVOURITE_NAME, "NamaFavorit");
        }
        cv.put(PRODUCT_ID, favourit.productId);
        cv.put(PRODUCT_NAME, favourit.productName);
        cv.put(PRODUCT_ICON_URL, favourit.productIcon);
        cv.put(SUBSCRIBER_ID_HINT, favourit.subscriberIdHint);
        cv.put(SUBSCRIBER_ID, favourit.subscriberId);
        cv.put(PAYMENT_PERIOD, favourit.period);
        db.insert(TABLE_SHOP_FAVOURITES, null, cv);
    }

    public void removeFavourite(int favId) {
        // Deletes by id only. History rows that point to this id keep it until updateHistoryFav
        // resets them.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_FAVOURITES, FAVOURITE_ID + "=" + favId, null);
    }

    public long updateFavouritTitle(int favId, String title) {
        // Renames one favourite and returns the number of rows changed: 1 when the id exists, 0
        // otherwise.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FAVOURITE_NAME, title);
        return db.update(TABLE_SHOP_FAVOURITES, cv, FAVOURITE_ID + "=" + favId, null);
    }

    public void clearFavourites() {
        // Empties the favourites table. History rows keep their PRODUCT_IS_FAVOURITE and
        // FAVOURITE_ID values.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_FAVOURITES, null, null);
    }

    public void deleteShopFavouriteTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String dropFavTable = "DROP TABLE IF EXISTS " + TABLE_SHOP_FAVOURITES;
        db.execSQL(dropFavTable);
    }

    /*==============*/
    /* Notification */
    /*==============*/
    public void createShopNotificationTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The key is the pair of TRX_ID and LIST_TYPE, so a transaction can have one notification
        // per list type. isTrxIdExist ignores the list type, and updateNotification changes only
        // list type 1.
        String createFavTable = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_NOTIFICATIONS + "("
                + TRX_ID + " TEXT,"
                + TRX_DATE + " TEXT,"
                + TRX_STATUS_TYPE + " INTEGER,"
                + TRX_STATUS_NAME + " TEXT,"
                + PRODUCT_NAME + " TEXT,"
                + PRODUCT_ICON_URL + " TEXT,"
                + PAYMENT_AMOUNT + " TEXT,"
                + PAYMENT_DESC + " TEXT,"
                + LIST_TYPE + " INTEGER,"
                + "PRIMARY KEY(" + TRX_ID + ", " + LIST_TYPE + "));";
        db.execSQL(createFavTable);
    }

    public Cursor getNotifications(String limit) {
        // Returns the newest first by TRX_DATE text order, with the same limit handling as
        // getHistories.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {
                TRX_ID,
                TRX_DATE,
                TRX_STATUS_TYPE,
                TRX_STATUS_NAME,
                PRODUCT_NAME,
                PRODUCT_ICON_URL,
                PAYMENT_AMOUNT,
                PAYMENT_DESC,
                LIST_TYPE
        };
        String sqlTables = TABLE_SHOP_NOTIFICATIONS;
        queryBuilder.setTables(sqlTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, null, null, null, null,
                TRX_DATE + " DESC", limit);
        return cursor;
    }

    public long getNotificationsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_NOTIFICATIONS);
    }

    public boolean isTrxIdExist(String trxId) {
        // Returns true when any notification row, of any list type, has this trxId. A
        // NullPointerException while querying is printed and answered with false.
        boolean isTrxExist = false;
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_SHOP_NOTIFICATIONS);
        String[] columnSelect = {TRX_ID};
        String qWhere = TRX_ID + "=?";
        Cursor cursor = null;
        try {
            cursor = queryBuilder.query(db, columnSelect, qWhere, new String[]{String.valueOf(trxId)}, null, null, null);
            isTrxExist = cursor.moveToFirst();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isTrxExist;
    }

    public void saveNotification(ShopNotification shopNotification) {
        // A second save with the same trxId and list type breaks the key, so insert returns -1 and
        // the existing row stays. Use updateNotification to change a saved one.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TRX_ID, shopNotification.trxId);
        cv.put(TRX_DATE, shopNotification.trxDate);
        cv.put(TRX_STATUS_TYPE, shopNotification.trxStatusType);
        cv.put(TRX_STATUS_NAME, shopNotification.trxStatusName);
        cv.put(PRODUCT_NAME, shopNotification.prodName);
        cv.put(PRODUCT_ICON_URL, shopNotification.prodIconUrl);
        cv.put(PAYMENT_AMOUNT, shopNotification.prodAmount);
        cv.put(PAYMENT_DESC, shopNotification.paymentDesc);
        cv.put(LIST_TYPE, shopNotification.listType);
        db.insert(TABLE_SHOP_NOTIFICATIONS, null, cv);
    }

    public long updateNotification(ShopNotification shopNotification) {
        // Updates the status and payment description only on the list-type-1 row for this trxId;
        // rows of other list types keep their values. Returns the number of rows changed.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TRX_STATUS_TYPE, shopNotification.trxStatusType);
        cv.put(TRX_STATUS_NAME, shopNotification.trxStatusName);
        cv.put(PAYMENT_DESC, shopNotification.paymentDesc);
        String qWhere = TRX_ID + "=? AND "
                + LIST_TYPE + "=1";
        return db.update(TABLE_SHOP_NOTIFICATIONS, cv, qWhere, new String[]{String.valueOf(shopNotification.trxId)});
    }

    public void clearShopNotification() {
        // Deletes every notification of every list type, so afterwards isTrxIdExist answers false
        // for all ids.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_NOTIFICATIONS, null, null);
    }

    public void deleteShopNotificationTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String dropTrxTable = "DROP TABLE IF EXISTS " + TABLE_SHOP_NOTIFICATIONS;
        db.execSQL(dropTrxTable);
    }


    /*==========*/
    /* Analytic */
    /*==========*/

    public void createShopAnalyticsTable() {
        // No key is declared, so identical events are all kept. saveAnalytic bounds the table
        // instead.
        SQLiteDatabase db = this.getWritableDatabase();
        String createProviderTable = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_ANALYTICS + "("
                + ANL_PAGE_NAME + " TEXT,"
                + ANL_ITEM_NAME + " TEXT,"
                + ANL_DATETIME + " TEXT,"
                + ANL_TIMESTAMP + " TEXT" + ");";
        db.execSQL(createProviderTable);
    }

    public void saveAnalytic(Analytic analytic) {
        // When the table already holds more than 999 rows, it is emptied before the insert, so it
        // never grows past 1000. At 999 rows the insert makes 1000; the next call sees 1000,
        // clears the table and leaves 1 row.
        SQLiteDatabase db = this.getWritableDatabase();
        long analyticsCount = getAnalyticsCount();
        if (analyticsCount > 999) {
            clearShopAnalytics();
        }
        ContentValues cv = new ContentValues();
        cv.put(ANL_PAGE_NAME, analytic.pageName);
        cv.put(ANL_ITEM_NAME, analytic.itemName);
        cv.put(ANL_DATETIME, analytic.dateAndTIme);
        cv.put(ANL_TIMESTAMP, analytic.timestamp);
        db.insert(TABLE_SHOP_ANALYTICS, null, cv);
    }

    public long getAnalyticsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_ANALYTICS);
    }

    public void clearShopAnalytics() {
        // Deletes every analytics row. saveAnalytic also calls this when the table is over its
        // limit.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_ANALYTICS, null, null);
    }

    public boolean isWeeklyBackupShopAnalytic() {
        // Returns true when a week has passed since the timestamp of the first row read, or when
        // the table holds more than 999 rows.
        boolean isBackup = false;
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {ANL_TIMESTAMP};
        queryBuilder.setTables(TABLE_SHOP_ANALYTICS);
        Cursor cursor = null;
        // Any exception is swallowed and answers false, including a missing table or a timestamp
        // that is not a number.
        try {
            // No ORDER BY is given, so the row treated as oldest is simply the first one SQLite
            // returns.
            cursor = queryBuilder.query(db, sqlSelect, null, null, null, null, null, null);
            // 24*60*60*1000 is 86,400,000 ms, small enough for int arithmetic, and oneWeek is
            // 604,800,000 ms. A first timestamp of 1,000,000,000,000 gives a backup time of
            // 1,000,604,800,000.
            long oneDay = 24 * 60 * 60 * 1000;
            long oneWeek = 7 * oneDay;
            // An empty table skips this block, so the answer stays false even if the row check
            // would apply.
            if (cursor.moveToFirst()) {
                long oldestTimestamp = Long.parseLong(cursor.getString(cursor.getColumnIndex(ANL_TIMESTAMP)));
                long timeToBackup = oldestTimestamp + oneWeek;
                boolean timeStatus = System.currentTimeMillis() >= timeToBackup;
                // Because saveAnalytic clears at more than 999 rows before inserting, this is true
                // only when the table holds exactly 1000 rows.
                boolean rowStatus = (getAnalyticsCount() > 999);
                isBackup = timeStatus || rowStatus;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isBackup;
    }

    public void deleteShopAnalyticsTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String dropAnlTable = "DROP TABLE IF EXISTS " + TABLE_SHOP_ANALYTICS;
        db.execSQL(dropAnlTable);
    }

    /*=====================*/
    /* Number History Shop */
    /*=====================*/

    public void createShopNumberHistories() {
        // SUBSCRIBER_ID is the primary key, so a number is stored once across all categories.
        // Inserting a number already saved under another category fails, and the old category
        // stays.
        SQLiteDatabase db = this.getWritableDatabase();
        String createAddressNumberTable = CREATE_TABLE_NOT_EXIST + TABLE_SHOP_NUMBER_HISTORIES + "("
                + CAT_ID + " INTEGER,"
                + SUBCAT_ID + " INTEGER,"
                + SUBSCRIBER_ID + " TEXT PRIMARY KEY" + ");";
        db.execSQL(createAddressNumberTable);
    }

    public Cursor getNumberHistories(int catId, int subCatId) {
        // Returns at most 10 numbers for one category and subcategory. They are ordered by
        // SUBSCRIBER_ID descending as text, not by when they were saved.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {CAT_ID, SUBCAT_ID, SUBSCRIBER_ID};
        String qWhere = CAT_ID + "=" + catId + " AND "
                + SUBCAT_ID + "=" + subCatId;
        String sqlTables = TABLE_SHOP_NUMBER_HISTORIES;
        queryBuilder.setTables(sqlTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, qWhere, null, null, null, SUBSCRIBER_ID + " DESC", "10");
        return cursor;
    }

    public void newNumberHistory(HistoryNumber history) {
        // Inserts the number, then trims that category and subcategory back to 10 entries when
        // they go over.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(CAT_ID, history.catId);
        cv.put(SUBCAT_ID, history.subCatId);
        cv.put(SUBSCRIBER_ID, history.subscriberId);
        db.insert(TABLE_SHOP_NUMBER_HISTORIES, null, cv);

        // The count uses bound arguments for the same category pair, so only that pair's rows
        // decide whether to trim.
        if (DatabaseUtils.queryNumEntries(db, TABLE_SHOP_NUMBER_HISTORIES, CAT_ID + "=? AND " + SUBCAT_ID + "=?",
                new String[]{String.valueOf(history.catId), String.valueOf(history.subCatId)}) > 10) {
            // The first row of getNumberHistories is the highest SUBSCRIBER_ID in text order, so
            // that number is deleted. With 11 stored numbers the greatest one goes, which may be
            // the one just inserted, leaving 10.
            Cursor cursor = getNumberHistories(history.catId, history.subCatId);
            cursor.moveToFirst();
            String subscriberId = cursor.getString(cursor.getColumnIndex(SUBSCRIBER_ID));
            cursor.close();
            // Deleting by SUBSCRIBER_ID alone is enough because it is the table's key.
            db.delete(TABLE_SHOP_NUMBER_HISTORIES, SUBSCRIBER_ID + "=?", new String[]{String.valueOf(subscriberId)});
        }
    }

    public void removeHistoryNumber(String mId) {
        // Removes the number whatever category it belongs to, since it is stored at most once.
        SQLiteDatabase db = this.getWritableDatabase();
        String clausa = SUBSCRIBER_ID + "=?";
        db.delete(TABLE_SHOP_NUMBER_HISTORIES, clausa, new String[]{String.valueOf(mId)});
    }

    public long getNumberHistoriesCount() {
        // Counts numbers across every category. newNumberHistory counts per category pair instead.
        SQLiteDatabase db = this.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, TABLE_SHOP_NUMBER_HISTORIES);
    }

    public void clearShopNumberHistories() {
        // Deletes all saved numbers for every category but keeps the table.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SHOP_NUMBER_HISTORIES, null, null);
    }

    public void deleteShopNumberHistoriesTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        String dropAddressNumberTable = "DROP TABLE IF EXISTS " + TABLE_SHOP_NUMBER_HISTORIES;
        db.execSQL(dropAddressNumberTable);
    }

    /*======*/
    /* View */
    /*======*/
    public void createProviderPrefixView() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Dropping first lets a changed SELECT take effect, because CREATE VIEW IF NOT EXISTS
        // would otherwise keep the old definition.
        String dropAllPreviousView = "DROP VIEW IF EXISTS " + VIEW_SHOP_PROVIDER_PREFIX;
        db.execSQL(dropAllPreviousView);

        // The LEFT JOIN keeps every prefix even without a matching provider; such rows have null
        // provider id, name and icon. The view reads both tables live, so saving new prefixes or
        // providers needs no rebuild.
        String sqlSelect = "SELECT pref." + PREFIX_CODE + ",prov." + PROVIDER_ID + ",prov." + PROVIDER_NAME + ",prov." + PROVIDER_ICON_URL
                + " FROM " + TABLE_SHOP_PREFIXES + " AS pref LEFT JOIN " + TABLE_SHOP_PROVIDERS + " AS prov"
                + " ON pref." + PREFIX_PROVIDER_ID + "=prov." + PROVIDER_ID;
        String providerView = "CREATE VIEW IF NOT EXISTS " + VIEW_SHOP_PROVIDER_PREFIX + " AS " + sqlSelect;

        db.execSQL(providerView);
    }

    public Cursor getProvider(String code) {
        // Looks a prefix code up in the view and returns its provider columns. The view must have
        // been created first. Several prefix rows with the same code all come back.
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] sqlSelect = {PREFIX_CODE, PROVIDER_ID, PROVIDER_NAME, PROVIDER_ICON_URL};
        String qWhere = PREFIX_CODE + "=?";
        String sqlTables = VIEW_SHOP_PROVIDER_PREFIX;
        queryBuilder.setTables(sqlTables);
        Cursor cursor = queryBuilder.query(db, sqlSelect, qWhere, new String[]{String.valueOf(code)}, null, null, null);
        return cursor;
    }

    /**
     * Drops eleven tables through their delete methods, so each needs its create method again
     * before use. The temp histories table and the provider prefix view are not dropped here.
     */
    public synchronized void clear() {
        deleteShopBannersTable();
        deleteShopCategoriesTable();
        deleteShopSubCategoriesTable();
        deleteShopProductTable();
        deleteShopProvider();
        deleteShopPrefix();
        deleteShopHistoryTable();
        deleteShopFavouriteTable();
        deleteShopNotificationTable();
        deleteShopAnalyticsTable();
        deleteShopNumberHistoriesTable();
    }

    /**
     * Drops ten tables by name, including temp histories, but keeps favourites, providers,
     * prefixes, analytics and the view. Like clear, it is synchronized on this helper, which
     * blocks only the other synchronized method, not the unsynchronized readers and writers.
     */
    public synchronized void dropAShopTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_BANNERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_CATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_SUBCATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_PRODUCTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_PAYMENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_HISTORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_NOTIFICATIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_NUMBER_HISTORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_TRX_INDEX);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOP_TEMP_HISTORIES);
    }

}
