package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Favourit implements Serializable {

    @SerializedName("id")
    public int favId;

    /**
     * The key is subscriber_number, not subscriber_id as in the other models.
     */
    @SerializedName("subscriber_number")
    public String subscriberId;

    @SerializedName("header_hint")
    public String subscriberIdHint;

    @SerializedName("period")
    public int period;

    @SerializedName("name")
    public String favName;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("product_name")
    public String productName;

    @SerializedName("product_icon_url")
    public String productIcon;

    /**
     * No annotation, so Gson reads a key named listType; it is 0 when absent.
     */
    public int listType;

}
