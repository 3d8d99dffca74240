/*
 * Gson-mapped payment response with code and message strings and a nested PaymentData payload. It
 * is Serializable as a whole.
 */
package com.ralretra.qrcode.mvp.model.response.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QR_Payment implements Serializable {

    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public PaymentData data;

}
