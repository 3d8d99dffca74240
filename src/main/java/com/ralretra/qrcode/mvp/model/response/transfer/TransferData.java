/*
 * Gson-mapped transfer payload. The JSON key ver fills version, and userid, qrcode, type and
 * username fill string fields of the same names.
 */
package com.ralretra.qrcode.mvp.model.response.transfer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransferData implements Serializable {

    @SerializedName("ver")
    public String version;

    @SerializedName("userid")
    public String userid;

    @SerializedName("qrcode")
    public String qrcode;

    @SerializedName("type")
    public String type;

    @SerializedName("username")
    public String username;


}
