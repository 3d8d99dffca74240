/*
 * Defines the SQL for the beliBayarFav table of saved favourites: column constants for its names,
 * and $name$ markers where values or AND conditions go. Besides the usual favourite columns it has
 * favname, which the create statement includes and ADD_COLUMN_FAV_NAME adds to a table that lacks
 * it. The insert never sets favname, so new rows hold NULL there.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.db_schema;

public interface IBeliBayarFavSchema {
    // Table Name
    public static final String BELI_BAYAR_FAV_TABLE = "beliBayarFav";

    // Table columns
    public static final String COLUMN_CUSTOMER_ID = "customerid";
    public static final String COLUMN_INVOICE = "invoice";
    public static final String COLUMN_INVOICE_ID = "invoiceid";
    public static final String COLUMN_PRODUCT_NAME = "productname";
    public static final String COLUMN_PRODUCT_CODE = "productcode";
    /**
     * Despite their GROUP names, these two constants hold the subgroup column names,
     * productsubgroupid and productsubgroup.
     */
    public static final String COLUMN_PRODUCT_GROUP_ID = "productsubgroupid";
    public static final String COLUMN_PRODUCT_GROUP = "productsubgroup";
    public static final String COLUMN_DATE_CREATED = "datecreated";
    public static final String COLUMN_PERIODE = "period";
    public static final String COLUMN_FAV_NAME = "favname";

    public static final String CREATE_TABLE_FAV = "CREATE TABLE " + "IF NOT EXISTS beliBayarFav ( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,  "
            + "customerid TEXT NOT NULL,  "
            + "invoice TEXT NOT NULL,  "
            + "invoiceid INTEGER NOT NULL,  "
            + "productname TEXT NOT NULL,  "
            + "productcode TEXT,  "
            + "productsubgroupid INTEGER,  "
            + "productsubgroup TEXT,  "
            + "datecreated TEXT,  "
            + "period TEXT,  "
            + "favname TEXT "
            + ") ;";

    /**
     * Sets nine columns: favname is absent and period is present, yet neither select reads period
     * back.
     */
    public static final String INSERT_ROW_FAV = "INSERT INTO beliBayarFav ( "
            + "customerid ,  "
            + "invoice ,  "
            + "invoiceid ,  "
            + "productname ,  "
            + "productcode ,  "
            + "productsubgroupid ,  "
            + "productsubgroup ,  "
            + "datecreated,  "
            + "period "
            + ") VALUES  ( "
            + "$customerid$,  "
            + "$invoice$,  "
            + "$invoiceid$,  "
            + "$productname$,  "
            + "$productcode$,  "
            + "$productsubgroupid$,  "
            + "$productsubgroup$,  "
            + "$datecreated$,  "
            + "$period$"
            + ") ;";

    public static final String DROP_TABLE_FAV = "DROP TABLE IF EXISTS beliBayarFav ;";

    /**
     * Unfiltered, and it reads favname, so it fails on a table that has not had favname added.
     * Columns come back as id at index 0 through favname at index 9; period is not read.
     */
    public static final String SELECT_TABLE_FAV = " SELECT "
            + "id, "
            + " customerid, "
            + " invoice, "
            + " invoiceid, "
            + " productname, "
            + " productcode, "
            + " productsubgroupid, "
            + " productsubgroup, "
            + " datecreated, "
            + " favname "
            + " FROM beliBayarFav;"
            ;

    /**
     * Returns eight columns, leaving out id, period and favname. So customerid is at index 0 here
     * but at index 1 in SELECT_TABLE_FAV.
     */
    public static final String SELECT_TABLE_FAV_WITH_CONDITION = " SELECT "
            + " customerid, "
            + " invoice, "
            + " invoiceid, "
            + " productname, "
            + " productcode, "
            + " productsubgroupid, "
            + " productsubgroup, "
            + " datecreated "
            + " FROM beliBayarFav WHERE 1 = 1 " +
            "$customerid$ " +
            " $invoice$ " +
            "$productname$" +
            " ;"
            ;

    /**
     * If none of the three markers adds a condition, only 1 = 1 remains and every row is deleted.
     */
    public static final String DELETE_ROW_FAV = "DELETE FROM beliBayarFav WHERE 1 = 1 "
            + " $customerid$ "
            + " "
            + " $invoice$ "
            + " $productname$ "
            + " ;";


    /**
     * SQLite refuses this on a table that already has favname, which is the case for any table
     * made by CREATE_TABLE_FAV.
     */
    public static final String ADD_COLUMN_FAV_NAME = "ALTER TABLE beliBayarFav ADD COLUMN favname TEXT;";
}
