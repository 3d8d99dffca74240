/*
 * Holds one transaction record built from nested JSON objects. Product, subscriber, favourite,
 * status and payment each map to an inner static class, while the date, subtotal, fees and total
 * are longs at the top level. Payment nests one more level: its info object becomes PaymentInfo,
 * with name, holder, account number, int id, code, image and amount. A nested object missing from
 * the JSON stays null, so readers must check it before reaching into its fields.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Histories implements Serializable {

    @SerializedName("transaction_id")
    public String trxId;

    /**
     * This is a nested JSON object, not a set of flat keys; History holds similar data as flat
     * product_ fields instead.
     */
    @SerializedName("product")
    public Product product;

    @SerializedName("subscriber")
    public Subscriber subscriber;

    @SerializedName("favourite")
    public Favourite favourite;

    @SerializedName("period")
    public int period;

    @SerializedName("status")
    public Status status;

    @SerializedName("payment")
    public Payment payment;

    /**
     * trxDate is a long read from transaction_date; this class doesn't convert it.
     */
    @SerializedName("transaction_date")
    public long trxDate;

    @SerializedName("subtotal")
    public long subtotal;

    @SerializedName("service_fee")
    public long serviceFee;

    /**
     * admin_fee and service_fee are read as separate keys next to subtotal and total.
     */
    @SerializedName("admin_fee")
    public long adminFee;

    @SerializedName("total")
    public long total;

    @SerializedName("info")
    public List<BillInfo> info;

    public static class Product implements Serializable {

        @SerializedName("type")
        public int type;

        @SerializedName("type_name")
        public String typName;

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        /**
         * This field is read from the image key.
         */
        @SerializedName("image")
        public String iconUrl;

        @SerializedName("info")
        public String info;

        @SerializedName("price")
        public long price;

    }

    public static class Subscriber implements Serializable {

        @SerializedName("hint")
        public String hint;

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

    }

    public static class Favourite implements Serializable {

        /**
         * Here status is a boolean, unlike the top-level Status class, which holds an int type and
         * a string name.
         */
        @SerializedName("status")
        public boolean status;

        @SerializedName("id")
        public int id;

    }

    /**
     * Status pairs a numeric type with a display name; compare by type, because name is free text.
     */
    public static class Status implements Serializable {

        @SerializedName("type")
        public int type;

        @SerializedName("name")
        public String name;

    }

    /**
     * This Payment is a separate nested class from Checkout.Payment and PurchaseResult.Payment,
     * with different fields despite the shared simple name.
     */
    public static class Payment implements Serializable {

        @SerializedName("type")
        public int type;

        @SerializedName("type_name")
        public String type_name;

        /**
         * This is the nested info object; it is null when the JSON leaves it out.
         */
        @SerializedName("info")
        public PaymentInfo info;

        public static class PaymentInfo implements Serializable {

            @SerializedName("name")
            public String name;

            @SerializedName("holder")
            public String holder;

            @SerializedName("account_number")
            public String account_number;

            @SerializedName("id")
            public int id;

            @SerializedName("code")
            public String code;

            @SerializedName("image")
            public String image;

            @SerializedName("amount")
            public long amount;

        }

    }

}
