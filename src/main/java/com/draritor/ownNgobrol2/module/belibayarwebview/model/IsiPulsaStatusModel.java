/*
 * Carries the result of one transaction as four strings (MSISDN, transaction date, transaction id
 * and status), set by the constructor or the setters. Dates and statuses are not parsed, so any
 * ordering or status comparison has to work on the raw text.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class IsiPulsaStatusModel
{
    private String _msisdn;
    private String _transdate;
    private String _transid;
    private String _transstatus;

    public IsiPulsaStatusModel(String msisdn, String transdate, String transid, String transstatus)
    {
        _msisdn = msisdn;
        _transdate = transdate;
        _transid = transid;
        _transstatus = transstatus;
    }

    public String getMSISDN()
    {
        return _msisdn;
    }

    public String getTransDate()
    {
        return _transdate;
    }

    public String getTransID()
    {
        return _transid;
    }

    public String getTransStatus()
    {
        return _transstatus;
    }

    public void setMSISDN(String msisdn)
    {
        _msisdn = msisdn;
    }

    public void setTransDate(String transdate)
    {
        _transdate = transdate;
    }

    public void setTransID(String transid)
    {
        _transid = transid;
    }

    public void setTransStatus(String transstatus)
    {
        _transstatus = transstatus;
    }

    /**
     * Implemented by whoever handles opening a receipt; openStruk receives the whole status model
     * so that it can read every field of that transaction.
     */
    public interface IsiPulsaStatusInterface
    {
        void openStruk(IsiPulsaStatusModel model);
    }

}
