/*
 * Gson binding target for one status-check payload. Each field is filled from the JSON key named
 * in its @SerializedName, so the Java names can differ from the wire names. There is no explicit
 * constructor, so the default one is used and any key missing from the JSON leaves its field null.
 * Every value, including amounts and ids, is read as a String.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.google.gson.annotations.SerializedName;

public class CekStatusDataModel {
    /**
     * Gson reads the JSON key payment_status into this camel-case field. Renaming the field is
     * safe, but changing the annotation value breaks the mapping.
     */
    @SerializedName("payment_status")
    private String paymentStatus;

    @SerializedName("trxid")
    private String trxid;

    @SerializedName("status_transaction")
    private String statusTransaction;

    @SerializedName("uid")
    private String uid;

    @SerializedName("date")
    private String date;

    @SerializedName("account_number")
    private String accountNumber;

    /**
     * Kept as the raw JSON text. A numeric JSON value is also accepted into a String field by
     * Gson, so no number parsing happens here.
     */
    @SerializedName("total_payment")
    private String totalPayment;

    @SerializedName("product")
    private String product;

    /**
     * The key matches the field name exactly. The value is a String here, while several other
     * models in this package store the sub-group id as int.
     */
    @SerializedName("productSubgroupID")
    private String productSubgroupID;

    /**
     * The lowercase JSON key itemtype fills the camel-case itemType field.
     */
    @SerializedName("itemtype")
    private String itemType;

    @SerializedName("productSubgroup")
    private String productSubgroup;

    /**
     * Accessors return the deserialized values unchanged, so absent keys give null.
     */
    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getTrxid() {
        return trxid;
    }

    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }

    public String getStatusTransaction() {
        return statusTransaction;
    }

    public void setStatusTransaction(String statusTransaction) {
        this.statusTransaction = statusTransaction;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getTotalPayment() {
        return totalPayment;
    }

    public void setTotalPayment(String totalPayment) {
        this.totalPayment = totalPayment;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProductSubgroupID() {
        return productSubgroupID;
    }

    public void setProductSubgroupID(String productSubgroupID) {
        this.productSubgroupID = productSubgroupID;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getProductSubgroup() {
        return productSubgroup;
    }

    public void setProductSubgroup(String productSubgroup) {
        this.productSubgroup = productSubgroup;
    }
}
