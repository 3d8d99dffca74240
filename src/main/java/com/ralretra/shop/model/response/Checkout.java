/*
 * Holds a checkout quote: transaction id, product details, subscriber, long prices and fees,
 * subtotal, new price, period, bill info lines and the payment options. The options nest two
 * levels deep. Each Payment group has its own id, name and active flag, and lists PaymentType
 * entries under the list key. Each PaymentType carries its own fee, amount, URL, status, view type
 * and a native flag.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Checkout implements Serializable {

    @SerializedName("trx_id")
    public String trxId;

    @SerializedName("product_id")
    public String productId;

    @SerializedName("product_name")
    public String productName;

    @SerializedName("product_icon_url")
    public String productIcon;

    @SerializedName("product_type")
    public String productType;

    @SerializedName("product_price")
    public long productPrice;

    @SerializedName("product_margin")
    public long productMargin;

    @SerializedName("subscriber_id")
    public String subscriberId;

    @SerializedName("subscriber_name")
    public String subscriberName;

    /**
     * This field is named adminFee but is read from purchase_fee, the same mapping PaymentDetail
     * uses.
     */
    @SerializedName("purchase_fee")
    public long adminFee;

    @SerializedName("payments")
    public List<Payment> paymentList;

    @SerializedName("period")
    public int period;

    @SerializedName("subtotal")
    public long subtotal;

    /**
     * new_price is a separate long from product_price; the two are kept side by side, not derived
     * one from the other here.
     */
    @SerializedName("new_price")
    public long newPrice;
    
    @SerializedName("info")
    public List<BillInfo> info;

    public static class Payment implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("is_active")
        public boolean isActive;

        @SerializedName("list")
        public List<PaymentType> paymentTypes;

    }

    public static class PaymentType implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        /**
         * This field is read from the description key.
         */
        @SerializedName("description")
        public String desc;

        @SerializedName("is_active")
        public boolean isActive;

        @SerializedName("is_native")
        public boolean isNative;

        @SerializedName("icon_url")
        public String iconUrl;

        @SerializedName("payment_type")
        public int paymentType;

        /**
         * This field is named serviceFee but is read from payment_fee.
         */
        @SerializedName("payment_fee")
        public long serviceFee;

        /**
         * payment_amount is held per payment type, apart from the top-level subtotal.
         */
        @SerializedName("payment_amount")
        public long paymentAmount;

        @SerializedName("payment_url")
        public String paymentUrl;

        @SerializedName("status")
        public String status;

        @SerializedName("view_type")
        public int viewType;

    }

}
