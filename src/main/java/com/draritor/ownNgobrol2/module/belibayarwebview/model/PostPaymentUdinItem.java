package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped payment JSON embedded in the wallet cash-out page: the payment data under "DATA"
 * and the confirmation URL under "URL".
 */
public class PostPaymentUdinItem {
    @SerializedName("DATA")
    private PostPaymentUdinData DATA;

    @SerializedName("URL")
    private String URL;

    public PostPaymentUdinData getDATA() {
        return DATA;
    }

    public String getURL() {
        return URL;
    }
}
