/*
 * Holds the details of one payment: transaction, product, subscriber, payment method, period,
 * fees, subtotal, total, date and icon URL. It also holds a description list and a nested
 * PaymentInfo object with name, holder, account number, code and icon URL.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentDetail implements Serializable {

    @SerializedName("trx_id")
    public String trxId;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("product_name")
    public String productName;

    @SerializedName("product_type")
    public String productType;

    @SerializedName("subscriber_id")
    public String subscriberId;

    @SerializedName("subscriber_name")
    public String subscriberName;

    @SerializedName("payment_id")
    public int paymentId;

    @SerializedName("payment_name")
    public String paymentName;

    @SerializedName("payment_type")
    public int paymentType;

    @SerializedName("payment_period")
    public int paymentPeriod;

    /**
     * serviceFee reads payment_fee and adminFee reads purchase_fee, the same key mapping Checkout
     * uses.
     */
    @SerializedName("payment_fee")
    public long serviceFee;

    /**
     * paymentCode is a long here, while PaymentInfo.code is a string.
     */
    @SerializedName("payment_code")
    public long paymentCode;

    /**
     * This field is named total but is read from payment_amount.
     */
    @SerializedName("payment_amount")
    public long total;

    @SerializedName("product_price")
    public long productPrice;

    @SerializedName("purchase_fee")
    public long adminFee;

    @SerializedName("subtotal")
    public long subtotal;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("trx_date")
    public long trxDate;

    @SerializedName("description")
    public List<String> description;

    @SerializedName("payment_info")
    public PaymentInfo paymentInfo;

    public static class PaymentInfo implements Serializable {

        @SerializedName("name")
        public String name;

        @SerializedName("holder")
        public String holder;

        @SerializedName("account_number")
        public String accountNumber;

        @SerializedName("code")
        public String code;

        @SerializedName("icon_url")
        public String iconUrl;

    }

    /**
     * isNative has no SerializedName, so Gson maps it by field name and leaves it false when
     * absent.
     */
    public boolean isNative;

}
