/*
 * Holds one transaction in flat form. The date, subscriber, product, payment, fee and status
 * fields all sit at the top level with no nested objects, alongside a favourite flag and id.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class History implements Serializable {

    @SerializedName("trx_date")
    public long trxDate;

    @SerializedName("subscriber_id")
    public String subscriberId;

    /**
     * This keeps the value Subscriber ID when the JSON has no subscriber_id_hint key, because Gson
     * builds this class with its no-arg constructor, which runs the initializer. An explicit null
     * in the JSON still replaces it.
     */
    @SerializedName("subscriber_id_hint")
    public String subscriberIdHint = "Subscriber ID";

    @SerializedName("subscriber_name")
    public String subscriberName;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("product_icon_url")
    public String productIcon;

    @SerializedName("product_name")
    public String productName;

    @SerializedName("product_type")
    public String productType;

    @SerializedName("product_info")
    public String productInfo;

    @SerializedName("product_price")
    public long productPrice;

    @SerializedName("payment_type")
    public int paymentType;

    @SerializedName("payment_title")
    public String paymentTitle;

    @SerializedName("payment_icon")
    public String paymentIcon;

    @SerializedName("payment_name")
    public String paymentName;

    /**
     * This field is named totalAmount but is read from payment_amount.
     */
    @SerializedName("payment_amount")
    public long totalAmount;

    @SerializedName("period")
    public int period;

    @SerializedName("service_fee")
    public long serviceFee;

    @SerializedName("subtotal")
    public long subtotal;

    @SerializedName("admin_fee")
    public long adminFee;

    @SerializedName("status_type")
    public int trxStatusType;

    @SerializedName("status_name")
    public String trxStatusName;

    @SerializedName("trx_id")
    public String trxId;

    @SerializedName("is_favourite")
    public boolean isFavourite;

    /**
     * favId is only meaningful alongside isFavourite; both are read from the JSON.
     */
    @SerializedName("favourite_id")
    public int favId;

    /**
     * listType has no SerializedName, so Gson maps it by field name and leaves it 0 when absent.
     */
    public int listType;

}
