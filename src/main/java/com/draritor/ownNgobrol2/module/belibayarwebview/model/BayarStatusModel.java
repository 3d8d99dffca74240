/*
 * Immutable-by-convention record of one bill transaction's status: bill type and name, customer
 * id, transaction id, status and date, all as raw Strings. The nested interface hands a
 * CheckStatusResponseModel, not this class, to whatever opens a receipt.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class BayarStatusModel {
    private String _billType;
    private String _billName;
    private String _customerID;
    private String _transID;
    private String _transStatus;
    private String _transDate;




    /**
     * The callback takes CheckStatusResponseModel, so a caller holding a BayarStatusModel must
     * build that object from its transID, transStatus and transDate first.
     */
    public interface BayarStatusInterface {
        void openStruk(CheckStatusResponseModel model);
    }

    /**
     * No no-arg constructor exists, so every instance starts with all six values given here. The
     * date stays an unparsed String, and any format check is left to the caller.
     */
    public BayarStatusModel(String billtype, String billname, String customerID, String transID, String transStatus,
                            String transDate)
    {
        this._billType = billtype;
        this._billName = billname;
        this._customerID = customerID;
        this._transID = transID;
        this._transStatus = transStatus;
        this._transDate = transDate;
    }


    public String getBillType()
    {
        return this._billType;
    }

    public String getBillName()
    {
        return this._billName;
    }

    public String getCustomerID()
    {
        return this._customerID;
    }

    public String getTransID()
    {
        return this._transID;
    }

    public String getTransStatus()
    {
        return this._transStatus;
    }


    public String getTransDate()
    {
        return this._transDate;
    }



    public void setBillType(String billtype)
    {
        this._billType = billtype;
    }

    public void setBillName(String billname)
    {
        this._billName = billname;
    }

    public void setCustomerID(String customerID)
    {
        this._customerID = customerID;
    }

    public void setTransID(String transID)
    {
        this._transID = transID;
    }

    public void setTransStatus(String transStatus)
    {
        this._transStatus = transStatus;
    }


    public void setTransDate(String transdate)
    {
        this._transDate = transdate;
    }


}
