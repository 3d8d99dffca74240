package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped reply of the payment confirmation: the outcome flag, the server's message and the
 * transaction data under "DATA".
 */
public class PostPaymentConfirmationItem {
    @SerializedName(value = "status", alternate = {"STATUS"})
    private boolean status;

    @SerializedName("info")
    private String info;

    @SerializedName("DATA")
    private PostPaymentConfirmationData data;

    public boolean isStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public PostPaymentConfirmationData getData() {
        return data;
    }
}
