/*
 * Null-tolerant detail block of a transaction history entry, held by InfoRiwayatTransaksiModel
 * under the detail property. Every String getter turns null into an empty string, so callers can
 * use the results without null checks. Fields are package-private and reached through the
 * accessors.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class DetailRiwayatTransaksiModel {


    String trxtime;
    String trxid;
    String accountnumber;
    String total_amount;
    String payment_status;
    String biller_status;
    /**
     * Declared as Object so it can hold whatever shape the chart data arrives in, whether text,
     * map or list. Callers must check its runtime type before use.
     */
    Object chart_table;
    /**
     * Starts as a single space, not null, so getPesan_biller returns " " until a setter or
     * deserializer replaces it.
     */
    String pesan_biller= " ";

    public String getTrxtime() {
        // Null becomes "". For example, an entry with no trxtime yields "" and display code can
        // concatenate it safely.
        return (trxtime != null) ? trxtime : "";
    }

    public void setTrxtime(String trxtime) {
        this.trxtime = trxtime;
    }

    public String getTrxid() {
        return (trxid != null) ? trxid : "";
    }

    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }

    public String getAccountnumber() {
        return (accountnumber != null) ? accountnumber : "";
    }

    public void setAccountnumber(String accountnumber) {
        this.accountnumber = accountnumber;
    }

    public String getTotal_amount() {
        return (total_amount != null) ? total_amount : "";
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPayment_status() {
        return (payment_status != null) ? payment_status : "";
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getBiller_status() {
        return (biller_status != null) ? biller_status : "";
    }

    public void setBiller_status(String biller_status) {
        this.biller_status = biller_status;
    }

    public Object getChart_table() {
        // When null, this returns the String "" inside an Object. A caller that casts the result
        // to a map or list must handle that String case.
        return (chart_table != null) ? chart_table : "";
    }

    public void setChart_table(Object chart_table) {
        this.chart_table = chart_table;
    }

    public String getPesan_biller() {
        // Returns "" only if pesan_biller was set to null explicitly, because its initial value is
        // " ".
        return (pesan_biller != null) ? pesan_biller : "";
    }

    public void setPesan_biller(String pesan_biller) {
        this.pesan_biller = pesan_biller;
    }
}
