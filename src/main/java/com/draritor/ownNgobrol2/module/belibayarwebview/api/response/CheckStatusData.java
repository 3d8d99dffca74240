package com.draritor.ownNgobrol2.module.belibayarwebview.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One element of the status reply array: whether the transaction was found and, if so, its
 * "info" object.
 */
public class CheckStatusData {

    @SerializedName("status")
    private boolean status;

    @SerializedName("info")
    private CheckStatusInfoData info;

    public boolean isStatus() {
        return status;
    }

    public CheckStatusInfoData getInfo() {
        return info;
    }
}
