package com.ralretra.insurance.model.request;

import com.google.gson.annotations.SerializedName;

public class RequestUpload {

    @SerializedName("trx_id")
    public String trx_id;

    /**
     * Photo slot, one of the InsuranceConfig keys.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("image")
    public Image image;

    public static class Image {

        @SerializedName("base64")
        public String base64;

        /**
         * MD5 of the base64 text.
         */
        @SerializedName("checksum")
        public String checksum;

    }

}
