/*
 * Maps a payment request or response JSON object to six String fields through Gson, each bound to
 * the JSON key named in its @SerializedName. The getters and setters only read and write those
 * fields, and Gson fills them by reflection, so a key absent from the JSON leaves its field null.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.google.gson.annotations.SerializedName;

public class PostPaymentUdinData
{
    @SerializedName("merchantID")
    private String merchantID;

    @SerializedName("info")
    private String info;

    /**
     * The nominal is stored as text, so Gson keeps a JSON number such as 50000 as "50000" and the
     * caller does any arithmetic.
     */
    @SerializedName("nominal")
    private String nominal;

    @SerializedName("redirect")
    private String redirect;

    @SerializedName("sess")
    private String sess;

    /**
     * The keys "merchantID" and "MID" go to separate fields; Gson matches keys case-sensitively,
     * so a JSON object with only "MID" leaves merchantID null.
     */
    @SerializedName("MID")
    private String MID;

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getSess() {
        return sess;
    }

    public void setSess(String sess) {
        this.sess = sess;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }
}
