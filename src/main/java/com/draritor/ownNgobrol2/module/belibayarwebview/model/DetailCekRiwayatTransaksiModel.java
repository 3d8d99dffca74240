/*
 * Detail block of a transaction history entry, nested as the detail field of
 * InfoCekRiwayatTransaksiModel. Fields are public and have plain getters and setters, so callers
 * may use either. Unlike DetailRiwayatTransaksiModel, nulls are returned as null, and chart_table
 * is a String rather than an arbitrary object.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class DetailCekRiwayatTransaksiModel {

    public String trxtime;
    public String trxid;
    public String accountnumber;
    public String total_amount;
    public String payment_status;
    public String biller_status;
    /**
     * Typed as String, so a deserializer filling it from a JSON object or array rather than text
     * would not fit this field.
     */
    public String chart_table;
    public String pesan_biller;

    /**
     * Returns the field as is. A missing time gives null, so callers must check before calling
     * String methods on the result.
     */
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

    public String getChart_table() {
        return chart_table;
    }

    public void setChart_table(String chart_table) {
        this.chart_table = chart_table;
    }

    public String getPesan_biller() {
        return pesan_biller;
    }

    public void setPesan_biller(String pesan_biller) {
        this.pesan_biller = pesan_biller;
    }
}
