/*
 * Holds two longs read from weekly_backup and table_size; unlike most models here, it isn't
 * Serializable.
 */
package com.ralretra.shop.model;

import com.google.gson.annotations.SerializedName;

public class ShopAnalyticBackupInfo {

    @SerializedName("weekly_backup")
    public long weeklyBackup;

    @SerializedName("table_size")
    public long tableSize;

}
