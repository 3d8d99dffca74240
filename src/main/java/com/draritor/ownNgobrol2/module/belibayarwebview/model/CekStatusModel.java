package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped receipt reply: the outcome flag and the transaction under "DATA".
 */
public class CekStatusModel {
    @SerializedName(value = "status", alternate = {"STATUS"})
    private boolean status;

    @SerializedName("DATA")
    private CekStatusDataModel data;

    public boolean isStatus() {
        return status;
    }

    public CekStatusDataModel getData() {
        return data;
    }
}
