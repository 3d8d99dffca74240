/*
 * Gson-mapped transfer response with code and message strings and a nested TransferData payload.
 * It is Serializable for Java serialization.
 */
package com.ralretra.qrcode.mvp.model.response.transfer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QR_Transfer implements Serializable {

    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public TransferData data;


}
