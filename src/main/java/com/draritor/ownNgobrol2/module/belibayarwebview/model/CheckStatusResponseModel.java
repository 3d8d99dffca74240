/*
 * Small three-field result of a status check: transaction id, transaction status text and date.
 * BayarStatusModel.BayarStatusInterface.openStruk passes it along to open a receipt.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class CheckStatusResponseModel {
    private String trxID;
    private String status_transaction;
    private String date;

    /**
     * Only this constructor exists, so all three values must be supplied, even if some are null.
     */
    public CheckStatusResponseModel(String trxID, String status_transaction,
                                    String date)
    {
        this.trxID = trxID;
        this.status_transaction = status_transaction;
        this.date = date;
    }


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


}
