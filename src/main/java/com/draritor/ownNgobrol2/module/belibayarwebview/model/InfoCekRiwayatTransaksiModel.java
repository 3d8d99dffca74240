/*
 * Transaction history entry: trx id, status, date, account number, total payment, product,
 * sub-group id and name, item type, and a nested DetailCekRiwayatTransaksiModel. Fields are public
 * and also exposed through getters and setters that return values unchanged, so any unset field,
 * including detail, reads as null.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class InfoCekRiwayatTransaksiModel {


    /**
     * The name trxID keeps its mixed case, and a mapper binding by field name expects the key
     * spelled exactly this way.
     */
    public String trxID;
    public String status_transaction;
    public String date;
    public String account_number;
    public String total_payment;
    public String product;
    /**
     * Holds one nested detail object, not a list. Reading its fields needs a null check, because
     * nothing here creates it.
     */
    public DetailCekRiwayatTransaksiModel detail;
    /**
     * Kept as a String, so numeric comparisons need parsing first.
     */
    public String productSubgroupID;
    public String itemtype;
    public String productSubgroup;

    public String getTrxID() {
        return trxID;
    }

    public void setTrxID(String trxID) {
        this.trxID = trxID;
    }

    public String getStatus_transaction() {
        return status_transaction;
    }

    public void setStatus_transaction(String status_transaction) {
        this.status_transaction = status_transaction;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getTotal_payment() {
        return total_payment;
    }

    public void setTotal_payment(String total_payment) {
        this.total_payment = total_payment;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Returns the nested object reference itself. Changes made through it alter this entry's
     * detail.
     */
    public DetailCekRiwayatTransaksiModel getDetail() {
        return detail;
    }

    public void setDetail(DetailCekRiwayatTransaksiModel detail) {
        this.detail = detail;
    }

    public String getProductSubgroupID() {
        return productSubgroupID;
    }

    public void setProductSubgroupID(String productSubgroupID) {
        this.productSubgroupID = productSubgroupID;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public String getProductSubgroup() {
        return productSubgroup;
    }

    public void setProductSubgroup(String productSubgroup) {
        this.productSubgroup = productSubgroup;
    }

}
