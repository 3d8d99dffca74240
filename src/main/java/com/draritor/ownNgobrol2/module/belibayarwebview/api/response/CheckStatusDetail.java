/*
 * Holds one transaction status record as Gson maps it from JSON. Each field is bound by
 * @SerializedName to a key of the same spelling, and every value is kept as a String, total_amount
 * included, so any numeric or date handling is left to the reader. The getters and setters only
 * read and write the matching field, with no checks, so a key missing from the JSON leaves its
 * field null.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api.response;

import com.google.gson.annotations.SerializedName;

public class CheckStatusDetail {
    @SerializedName("uid")
    private String uid;

    @SerializedName("salt")
    private String salt;

    @SerializedName("trxtime")
    private String trxtime;

    @SerializedName("trxid")
    private String trxid;

    @SerializedName("sessionid")
    private String sessionid;

    /**
     * Keys with underscores, such as biller_product, keep that spelling in the field and in the
     * accessor names, since the getters and setters mirror the field names.
     */
    @SerializedName("biller_product")
    private String biller_product;

    @SerializedName("basket")
    private String basket;

    @SerializedName("accountnumber")
    private String accountnumber;

    /**
     * The amount arrives as text and nothing parses it here, so a value like "15000" stays the
     * string "15000".
     */
    @SerializedName("total_amount")
    private String total_amount;

    @SerializedName("payment_channel")
    private String payment_channel;

    @SerializedName("payment_status")
    private String payment_status;

    @SerializedName("biller_status")
    private String biller_status;

    /**
     * responsecode and responsemsg are fields separate from payment_status and biller_status, and
     * nothing here ties them together or checks one against another.
     */
    @SerializedName("responsecode")
    private String responsecode;

    @SerializedName("responsemsg")
    private String responsemsg;

    @SerializedName("pesan_biller")
    private String pesan_biller;


    /**
     * Each accessor returns the field as last set by Gson or by a setter, and no defaults are
     * filled in.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getTrxtime() {
        return trxtime;
    }

    public void setTrxtime(String trxtime) {
        this.trxtime = trxtime;
    }

    public String getTrxid() {
        return trxid;
    }

    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getBiller_product() {
        return biller_product;
    }

    public void setBiller_product(String biller_product) {
        this.biller_product = biller_product;
    }

    public String getBasket() {
        return basket;
    }

    public void setBasket(String basket) {
        this.basket = basket;
    }

    public String getAccountnumber() {
        return accountnumber;
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPayment_channel() {
        return payment_channel;
    }

    public void setPayment_channel(String payment_channel) {
        this.payment_channel = payment_channel;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getBiller_status() {
        return biller_status;
    }

    public void setBiller_status(String biller_status) {
        this.biller_status = biller_status;
    }

    public String getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }

    public String getResponsemsg() {
        return responsemsg;
    }

    public void setResponsemsg(String responsemsg) {
        this.responsemsg = responsemsg;
    }

    public String getPesan_biller() {
        return pesan_biller;
    }

    public void setPesan_biller(String pesan_biller) {
        this.pesan_biller = pesan_biller;
    }
}
