/*
 * Holds a subscriber id together with int values read from cat_id and subcat_id.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryNumber implements Serializable {

    @SerializedName("subscriber_id")
    public String subscriberId;

    @SerializedName("cat_id")
    public int catId;

    @SerializedName("subcat_id")
    public int subCatId;

}
