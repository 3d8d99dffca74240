/*
 * Holds one analytics record: a page name, an item name, a date-time string and a long timestamp,
 * each mapped to its JSON key by Gson.
 */
package com.ralretra.shop.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Analytic implements Serializable {

    @SerializedName("item_date_time")
    public String dateAndTIme;

    @SerializedName("page_name")
    public String pageName;

    @SerializedName("item_name")
    public String itemName;

    @SerializedName("timestamp")
    public long timestamp;

}
