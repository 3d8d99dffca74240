/*
 * Holds the sixteen strings of one wallet payment confirmation. The constructor takes them all in
 * one fixed order, and the getters return them unchanged. There are no setters, so the values
 * cannot change after construction, and nothing is validated or converted.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

/**
 * Values of one wallet payment confirmation, sent by CallAPI to urlPaymentConfirm.
 */
public class PaymentConfirmModel {
    private String userID;
    private String passCode;
    private String paymentAmount;
    private String productSubgroup;
    private String productSubgroupID;
    private String accountNumber;
    private String itemType;
    private String sessionID;
    private String info;
    private String mid;
    private String trxID;
    private String groupID;
    private String d;
    private String token;
    private String from;
    private String urlPaymentConfirm;

    /**
     * Every parameter is a String, so the compiler cannot catch swapped arguments. Callers must
     * keep this exact order, for example paymentAmount third and accountNumber sixth. Amounts and
     * IDs stay as text, so any formatting must happen before construction, and nulls are stored as
     * given.
     */
    public PaymentConfirmModel(String userID, String passCode, String paymentAmount, String productSubgroup,
                               String productSubgroupID, String accountNumber, String itemType, String sessionID,
                               String info, String mid, String trxID, String groupID, String d, String token,
                               String from, String urlPaymentConfirm) {
        this.userID = userID;
        this.passCode = passCode;
        this.paymentAmount = paymentAmount;
        this.productSubgroup = productSubgroup;
        this.productSubgroupID = productSubgroupID;
        this.accountNumber = accountNumber;
        this.itemType = itemType;
        this.sessionID = sessionID;
        this.info = info;
        this.mid = mid;
        this.trxID = trxID;
        this.groupID = groupID;
        this.d = d;
        this.token = token;
        this.from = from;
        this.urlPaymentConfirm = urlPaymentConfirm;
    }

    /**
     * Each getter returns its field as stored; a null passed to the constructor comes back as
     * null.
     */
    public String getUserID() {
        return userID;
    }

    public String getPassCode() {
        return passCode;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getProductSubgroup() {
        return productSubgroup;
    }

    public String getProductSubgroupID() {
        return productSubgroupID;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getInfo() {
        return info;
    }

    public String getMid() {
        return mid;
    }

    public String getTrxID() {
        return trxID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getD() {
        return d;
    }

    public String getToken() {
        return token;
    }

    public String getFrom() {
        return from;
    }

    public String getUrlPaymentConfirm() {
        return urlPaymentConfirm;
    }
}
