/*
 * Holds one title and value line with an int type; Checkout, Histories and ShopReceipt all hold
 * lists of these under info.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillInfo implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("value")
    public String value;

    @SerializedName("type")
    public int type;

}
