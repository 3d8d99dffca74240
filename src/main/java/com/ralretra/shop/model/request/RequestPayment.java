/*
 * Carries a payment request: an int payment id, a password, a long payment_amount and an account,
 * each sent under its SerializedName key.
 */
package com.ralretra.shop.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestPayment implements Serializable {

    @SerializedName("payment_id")
    public int paymentId;

    @SerializedName("password")
    public String password;

    @SerializedName("payment_amount")
    public long paymentAmount;

    @SerializedName("account")
    public String account;

}
