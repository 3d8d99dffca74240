/*
 * Defines the SQL for two favourites tables, tblBeliFavourite and tblIsiPulsaFavourite. It also
 * holds ALTER statements that add typeid to tblIsiPulsaFavourite and period to tblBayarFavourite,
 * whose other statements are in IBayarFavSchema. As in the other schema interfaces, the statements
 * are templates with $name$ markers for values, or for AND conditions after WHERE 1 = 1. Only
 * tblBeliFavourite has column-name constants; the names for tblIsiPulsaFavourite appear only
 * inside the SQL text.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.db_schema;

public interface IBeliFavSchema {
    // Table Name
    public static final String BELI_FAV_TABLE = "tblBeliFavourite";

    // Table columns
    public static final String COLUMN_CUSTOMER_ID = "customerid";
    public static final String COLUMN_INVOICE = "invoice";
    public static final String COLUMN_INVOICE_ID = "invoiceid";
    public static final String COLUMN_PRODUCT_NAME = "productname";
    public static final String COLUMN_PRODUCT_CODE = "productcode";
    public static final String COLUMN_PRODUCT_GROUP_ID = "productgroupid";
    public static final String COLUMN_PRODUCT_GROUP = "productgroup";
    public static final String COLUMN_DATE_CREATED = "datecreated";

    /**
     * Unlike tblBayarFavourite, this table has no period column, so its insert and select both end
     * at datecreated.
     */
    public static final String BELI_FAVOURITE_CREATE_TABLE = "CREATE TABLE " + "IF NOT EXISTS tblBeliFavourite ( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,  "
            + "customerid TEXT NOT NULL,  "
            + "invoice TEXT NOT NULL,  "
            + "invoiceid INTEGER NOT NULL,  "
            + "productname TEXT NOT NULL,  "
            + "productcode TEXT,  "
            + "productgroupid INTEGER,  "
            + "productgroup TEXT,  "
            + "datecreated TEXT) ;";


    /**
     * id is left to SQLite. The four NOT NULL columns need non-null values for the insert to
     * succeed.
     */
    public static final String BELI_FAVOURITE_INSERT_ROW = "INSERT INTO tblBeliFavourite ( "
            + "customerid ,  "
            + "invoice ,  "
            + "invoiceid ,  "
            + "productname ,  "
            + "productcode ,  "
            + "productgroupid ,  "
            + "productgroup ,  "
            + "datecreated "
            + ") VALUES  ( "
            + "$customerid$,  "
            + "$invoice$,  "
            + "$invoiceid$,  "
            + "$productname$,  "
            + "$productcode$,  "
            + "$productgroupid$,  "
            + "$productgroup$,  "
            + "$datecreated$ "
            + ") ;"
            ;

    /**
     * Filters on at most customerid, invoice and productname. With no condition filled in, every
     * row is deleted.
     */
    public static final String BELI_FAVOURITE_DELETE_ROW = "DELETE FROM tblBeliFavourite WHERE 1 = 1 "
            + " $customerid$ "
            + " "
            + " $invoice$ "
            + " $productname$ "
            + " ;";

    public static final String BELI_FAVOURITE_DROP_TABLE ="DROP TABLE IF EXISTS tblBeliFavourite ;";


    /**
     * Returns eight columns, customerid at index 0 through datecreated at index 7; id is not
     * returned.
     */
    public static final String BELI_FAVOURITE_SELECT_BY_CRITERIA = " SELECT "
            + " customerid, "
            + " invoice, "
            + " invoiceid, "
            + " productname, "
            + " productcode, "
            + " productgroupid, "
            + " productgroup, "
            + " datecreated "
            + " FROM tblBeliFavourite WHERE 1 = 1 " +
            "$customerid$ " +
            "$invoice$ " +
            "$productname$ " +
            ";"
            ;




    /**
     * The column and its default match ISI_PULSA_FAVOURITE_CREATE_TABLE, so a table built by that
     * statement already has typeid and SQLite rejects this ALTER there. On a table without the
     * column, existing rows read 0.
     */
    public static final String ADD_TYPE_ID_COLUMN = "ALTER TABLE tblIsiPulsaFavourite ADD COLUMN typeid INTEGER DEFAULT 0;";
    /**
     * Targets tblBayarFavourite, not a table defined in this file. It gives period no default, so
     * rows that existed before it runs read NULL there.
     */
    public static final String ADD_FIELD_PERIODE = "ALTER TABLE tblBayarFavourite ADD COLUMN period TEXT;";

    /**
     * nominal and price are TEXT, so sorting by them in SQL compares text; "10000" sorts before
     * "5000". typeid defaults to 0, which differs from TYPE_ID_PULSA (1) and TYPE_ID_PAKET_DATA
     * (2) in BeliBayarConstantVar.
     */
    public static final String ISI_PULSA_FAVOURITE_CREATE_TABLE = "CREATE TABLE " + "IF NOT EXISTS tblIsiPulsaFavourite ( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,  "
            + "msisdn TEXT NOT NULL,  "
            + "nominal TEXT NOT NULL,  "
            + "operator TEXT NOT NULL,  "
            + "productcode TEXT,  "
            + "price TEXT,  "
            + "datecreated TEXT,  "
            + "typeid INTEGER DEFAULT 0 "
            + ") ;";

    /**
     * Writes typeid explicitly, so the column default of 0 does not apply to rows made here;
     * whatever replaces $typeid$ is stored.
     */
    public static final String ISI_PULSA_FAVOURITE_INSERT_ROW = "INSERT INTO tblIsiPulsaFavourite ( "
            + "msisdn ,  "
            + "nominal ,  "
            + "operator ,  "
            + "productcode ,  "
            + "price ,  "
            + "datecreated ,  "
            + " typeid "
            + ") VALUES  ( "
            + "$msisdn$,  "
            + "$nominal$,  "
            + "$operator$,  "
            + "$productcode$,  "
            + "$price$,  "
            + "$datecreated$,  "
            + "$typeid$ "
            + ") ;";

    /**
     * Can match on up to five fields. productcode and price can be filtered here, but the select
     * filters only by msisdn, nominal and operator.
     */
    public static final String ISI_PULSA_FAVOURITE_DELETE_ROW = "DELETE FROM tblIsiPulsaFavourite WHERE 1 = 1 "
            + " $msisdn$ "
            + " "
            + " $nominal$ "
            + " $operator$ "
            + " $productcode$ "
            + " $price$ "
            + " ;";

    public static final String ISI_PULSA_FAVOURITE_DROP_TABLE ="DROP TABLE IF EXISTS tblIsiPulsaFavourite ;";

    /**
     * Returns seven columns, msisdn at index 0 through typeid at index 6; id is not returned.
     */
    public static final String ISI_PULSA_FAVOURITE_SELECT_BY_CRITERIA = " SELECT "
            + " msisdn, "
            + " nominal, "
            + " operator, "
            + " productcode, "
            + " price, "
            + " datecreated, "
            + " typeid "
            + " FROM tblIsiPulsaFavourite WHERE 1 = 1 " +
            "$msisdn$ " +
            "$nominal$ " +
            "$operator$ " +
            ";"
            ;


}
