/*
 * Carries the JSON body for a checkout request: product id, account and subscriber id strings, a
 * long product_price and an int period. The field names match the JSON keys exactly.
 */
package com.ralretra.shop.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestCheckout implements Serializable {

    @SerializedName("product_id")
    public String product_id;

    @SerializedName("account")
    public String account;

    @SerializedName("product_price")
    public long product_price;

    @SerializedName("subscriber_id")
    public String subscriber_id;

    @SerializedName("period")
    public int period;

}
