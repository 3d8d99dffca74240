/*
 * Holds two long amounts read from request_price and new_price.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductPrice implements Serializable {

    @SerializedName("request_price")
    public long requestPrice;

    @SerializedName("new_price")
    public long newPrice;

}
