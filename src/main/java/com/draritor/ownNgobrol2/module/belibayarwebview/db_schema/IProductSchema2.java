/*
 * Defines the product_2 table, which has the product_1 layout plus provider_id and provider_name.
 * Each product is therefore tied to both a subgroup and a provider.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.db_schema;

public interface IProductSchema2 {
    // Table Name
    public static final String PRODUCT_TABLE = "product_2";

    // Table columns
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PRODUCT_SUBGROUP_ID = "product_subgroup_id";
    public static final String COLUMN_PRODUCT_SUBGROUP = "product_subgroup";
    public static final String COLUMN_PROVIDER_ID = "provider_id";
    public static final String COLUMN_PROVIDER_NAME = "provider_name";
    public static final String COLUMN_PRODUCT_NAME = "product_name";


    /**
     * All five data columns are NOT NULL, so an insert must also supply provider_id and
     * provider_name. Unlike IProductSchema1, this interface has no column array.
     */
    public static final String PRODUCT_2_CREATE_TABLE = "CREATE TABLE " + "IF NOT EXISTS " + PRODUCT_TABLE + " ( "
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_PRODUCT_SUBGROUP_ID + " INTEGER NOT NULL, "
            + COLUMN_PRODUCT_SUBGROUP + " TEXT NOT NULL, "
            + COLUMN_PROVIDER_ID + " INTEGER NOT NULL, "
            + COLUMN_PROVIDER_NAME + " TEXT NOT NULL, "
            + COLUMN_PRODUCT_NAME + " TEXT NOT NULL "
            + ");";
}
