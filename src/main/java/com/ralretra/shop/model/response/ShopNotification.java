/*
 * Holds one notification entry for a transaction: product name, icon URL and long amount, a
 * description, a date, a status type and name, and a list_type read from JSON.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopNotification implements Serializable {

    @SerializedName("trx_id")
    public String trxId;

    @SerializedName("product_name")
    public String prodName;

    /**
     * This field is named paymentDesc but is read from the description key.
     */
    @SerializedName("description")
    public String paymentDesc;

    @SerializedName("product_icon_url")
    public String prodIconUrl;

    @SerializedName("product_amount")
    public long prodAmount;

    @SerializedName("trx_date")
    public long trxDate;

    @SerializedName("status_type")
    public int trxStatusType;

    @SerializedName("status_name")
    public String trxStatusName;

    @SerializedName("list_type")
    public int listType;

}
