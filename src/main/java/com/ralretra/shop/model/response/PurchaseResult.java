/*
 * Holds a purchase result: transaction id, description, date, status type and name, and a nested
 * Payment with an is_native flag and a URL.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseResult implements Serializable {

    @SerializedName("trx_id")
    public String trxId;

    /**
     * This field is read from the description key.
     */
    @SerializedName("description")
    public String trxDesc;

    @SerializedName("payment")
    public Payment payment;

    @SerializedName("trx_date")
    public long trxDate;

    @SerializedName("status_type")
    public int trxStatusType;

    @SerializedName("status_name")
    public String trxStatusName;

    /**
     * This class is separate from the Payment classes in Checkout and Histories, despite the
     * shared name.
     */
    public static class Payment implements Serializable {

        @SerializedName("is_native")
        public boolean isNative;

        @SerializedName("url")
        public String url;

    }
}
