/*
 * Defines the product_1 table of products grouped by subgroup, with constants for the table name,
 * its four columns and its create statement. Every column except the auto-numbered _id is NOT
 * NULL.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.db_schema;

public interface IProductSchema1 {
    // Table Name
    public static final String PRODUCT_TABLE = "product_1";

    // Table columns
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PRODUCT_SUBGROUP_ID = "product_subgroup_id";
    public static final String COLUMN_PRODUCT_SUBGROUP = "product_subgroup";
    public static final String COLUMN_PRODUCT_NAME = "product_name";

    /**
     * Lists the columns in the same order as the create statement. A query that uses this array as
     * its projection gets _id at index 0 and product_name at index 3.
     */
    public static final String[] PRODUCT_COLUMN = new String[]{COLUMN_ID, COLUMN_PRODUCT_SUBGROUP_ID, COLUMN_PRODUCT_SUBGROUP, COLUMN_PRODUCT_NAME};


    public static final String PRODUCT_1_CREATE_TABLE = "CREATE TABLE " + "IF NOT EXISTS " + PRODUCT_TABLE + " ( "
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_PRODUCT_SUBGROUP_ID + " INTEGER NOT NULL, "
            + COLUMN_PRODUCT_SUBGROUP + " TEXT NOT NULL, "
            + COLUMN_PRODUCT_NAME + " TEXT NOT NULL "
            + ");";
}
