/*
 * Wallet transaction value built by a single constructor call. Its fields are set once and never
 * changed afterwards.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.model;

/**
 * One wallet history row. type is "C" for credit or "D" for debit.
 */
public class History {

    private String title;
    private String nominal;
    private String trxId;
    private String date;
    private boolean status;
    private String type;

    /**
     * Arguments are stored as given, with no null or format checks. The "C" or "D" rule for type
     * is not enforced here.
     */
    public History(String title, String nominal, String trxId, String date, boolean status, String type) {
        this.title = title;
        this.nominal = nominal;
        this.trxId = trxId;
        this.date = date;
        this.status = status;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getNominal() {
        return nominal;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
