/*
 * Jackson-mapped transaction history entry whose getters replace null with "", so missing JSON
 * keys show up as empty strings. The one exception is the nested detail object, which can still be
 * null. Its nested object is a DetailRiwayatTransaksiModel, which follows the same null-to-empty
 * rule. Fields are package-private, so properties are found through the public getter and setter
 * names.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class InfoRiwayatTransaksiModel {

    String trxID;
    String status_transaction;
    String date;
    String account_number;
    String total_payment;
    String product;


    /**
     * Binds the JSON key detail to this differently named field. Without the annotation Jackson
     * would expect the key detailRiwayatTransaksiModelList. It holds a single object, not a
     * collection.
     */
    @JsonProperty("detail")
    DetailRiwayatTransaksiModel detailRiwayatTransaksiModelList;
    String productSubgroupID;
    String itemtype;
    String productSubgroup;

    public String getTrxID() {
        // Null becomes "". When Jackson serializes through this getter, a missing id is written as
        // "" rather than null.
        return (trxID != null) ? trxID : "";
    }

    public void setTrxID(String trxID) {
        this.trxID = trxID;
    }

    public String getStatus_transaction() {
        return (status_transaction != null) ? status_transaction : "";
    }

    public void setStatus_transaction(String status_transaction) {
        this.status_transaction = status_transaction;
    }

    public String getDate() {
        return (date != null) ? date : "";
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAccount_number() {
        return (account_number != null) ? account_number : "";
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getTotal_payment() {
        return (total_payment != null) ? total_payment : "";
    }

    public void setTotal_payment(String total_payment) {
        this.total_payment = total_payment;
    }

    public String getProduct() {
        return (product != null) ? product : "";
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * The only getter with no null fallback. An entry whose JSON lacks detail returns null here,
     * so callers must check before calling its null-safe getters.
     */
    public DetailRiwayatTransaksiModel getDetailRiwayatTransaksiModelList() {
        return detailRiwayatTransaksiModelList;
    }

    public void setDetailRiwayatTransaksiModelList(DetailRiwayatTransaksiModel detailRiwayatTransaksiModelList) {
        this.detailRiwayatTransaksiModelList = detailRiwayatTransaksiModelList;
    }

    /**
     * Returns the sub-group id as text, or "" when missing. Parsing "" as a number fails, so
     * callers must check for empty first.
     */
    public String getProductSubgroupID() {
        return (productSubgroupID != null) ? productSubgroupID : "";
    }

    public void setProductSubgroupID(String productSubgroupID) {
        this.productSubgroupID = productSubgroupID;
    }

    /**
     * Same fallback as the other String getters: absent itemtype reads as "".
     */
    public String getItemtype() {
        return (itemtype != null)? itemtype : "";
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public String getProductSubgroup() {
        return (productSubgroup != null) ? productSubgroup : "";
    }

    public void setProductSubgroup(String productSubgroup) {
        this.productSubgroup = productSubgroup;
    }

}
