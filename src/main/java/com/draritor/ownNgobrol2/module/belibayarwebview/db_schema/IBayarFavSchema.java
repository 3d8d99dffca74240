/*
 * Defines the SQL for a table of saved bayar favourites: create, insert, delete, drop and a
 * filtered select, plus column-name constants that match the DDL. Every statement except create
 * and drop contains $name$ markers that show where values or conditions go. The always-true WHERE
 * 1 = 1 lets each filter marker become an AND condition, or nothing, and the SQL stays valid.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.db_schema;

public interface IBayarFavSchema {
    // Table Name
    public static final String BAYAR_FAV_TABLE = "tblBayarFavourite";

    // Table columns
    public static final String COLUMN_CUSTOMER_ID = "customerid";
    public static final String COLUMN_INVOICE = "invoice";
    public static final String COLUMN_INVOICE_ID = "invoiceid";
    public static final String COLUMN_PRODUCT_NAME = "productname";
    public static final String COLUMN_PRODUCT_CODE = "productcode";
    public static final String COLUMN_PRODUCT_GROUP_ID = "productgroupid";
    public static final String COLUMN_PRODUCT_GROUP = "productgroup";
    public static final String COLUMN_DATE_CREATED = "datecreated";
    public static final String COLUMN_PERIODE = "period";


    /**
     * IF NOT EXISTS leaves an existing table unchanged, so a table that lacks period does not gain
     * it here. ADD_FIELD_PERIODE in IBeliFavSchema adds that column. SQLite rejects that ALTER on
     * a table this statement created, because such a table already has period.
     */
    public static final String BAYAR_FAVOURITE_CREATE_TABLE = "CREATE TABLE " + "IF NOT EXISTS tblBayarFavourite ( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,  "
            + "customerid TEXT NOT NULL,  "
            + "invoice TEXT NOT NULL,  "
            + "invoiceid INTEGER NOT NULL,  "
            + "productname TEXT NOT NULL,  "
            + "productcode TEXT,  "
            + "productgroupid INTEGER,  "
            + "productgroup TEXT,  "
            + "datecreated TEXT,  "
            + "period TEXT "
            + ") ;";

    /**
     * id is left out so that SQLite numbers it. customerid, invoice, invoiceid and productname are
     * NOT NULL, so their markers need non-null values or the insert fails.
     */
    public static final String BAYAR_FAVOURITE_INSERT_ROW = "INSERT INTO tblBayarFavourite ( "
            + "customerid ,  "
            + "invoice ,  "
            + "invoiceid ,  "
            + "productname ,  "
            + "productcode ,  "
            + "productgroupid ,  "
            + "productgroup ,  "
            + "datecreated,  "
            + "period "
            + ") VALUES  ( "
            + "$customerid$,  "
            + "$invoice$,  "
            + "$invoiceid$,  "
            + "$productname$,  "
            + "$productcode$,  "
            + "$productgroupid$,  "
            + "$productgroup$,  "
            + "$datecreated$,  "
            + "$period$"
            + ") ;";

    /**
     * Can only filter on customerid, invoice and productname. If all three markers add no
     * condition, WHERE 1 = 1 matches every row and the whole table is cleared.
     */
    public static final String BAYAR_FAVOURITE_DELETE_ROW = "DELETE FROM tblBayarFavourite WHERE 1 = 1 "
            + " $customerid$ "
            + " "
            + " $invoice$ "
            + " $productname$ "
            + " ;";

    public static final String BAYAR_FAVOURITE_DROP_TABLE ="DROP TABLE IF EXISTS tblBayarFavourite ;";


    /**
     * Returns nine columns in this order, so customerid is at index 0 and period at index 8; id is
     * not returned. Unlike the delete, this select can also filter by period.
     */
    public static final String BAYAR_FAVOURITE_SELECT_BY_CRITERIA = " SELECT "
            + " customerid, "
            + " invoice, "
            + " invoiceid, "
            + " productname, "
            + " productcode, "
            + " productgroupid, "
            + " productgroup, "
            + " datecreated, "
            + " period "
            + " FROM tblBayarFavourite WHERE 1 = 1 " +
            "$customerid$ " +
            " $invoice$ " +
            "$productname$ " +
            " $period$" +
            " ;"
            ;


}
