/*
 * Holds one saved favourite bill: invoice text and id, product group and group id, customer id,
 * product name and code, and a period count kept as a String. The nested interface lets a consumer
 * receive a chosen favourite to start checkout or delete it. Nothing is validated. Unset ints read
 * as 0 and unset Strings read as null.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class BayarFavouriteModel {
    private String _invoice;
    private int _invoiceid;
    private String _productGroup;
    private int _productGroupID;
    private String _customerID;
    private String _productname;
    private String _productcode;

    private String jmlPeriode;


    /**
     * Callback contract. The implementer gets the whole model back and decides what checkout or
     * deletion means.
     */
    public interface BayarFavouriteInterface {
        public void startCheckOut(BayarFavouriteModel model);
        public void deleteFavourite(BayarFavouriteModel model);
    }

    public BayarFavouriteModel(){}

    /**
     * Maps parameters onto fields with different names: billtype goes to _invoice, billname to
     * _productname and billtypeid to _productcode. _invoiceid and _productGroupID stay 0 and
     * _productGroup stays null until their setters run. For example, new BayarFavouriteModel("A",
     * "B", "C", "D", "3") gives getInvoice() "A", getProductCode() "D" and getInvoiceID() 0.
     */
    public BayarFavouriteModel(String billtype, String billname, String customerid, String billtypeid, String jmlPeriode){
        this._invoice = billtype;
        this._productname = billname;

        this._customerID = customerid;
        this._productcode = billtypeid;
        this.jmlPeriode = jmlPeriode;
    }


    /**
     * Getters return fields directly. A String field never given a value comes back as null.
     */
    public String getInvoice(){
        return this._invoice;
    }

    public int getInvoiceID(){
        return this._invoiceid;
    }

    public String getProductName(){
        return this._productname;
    }

    public String getProductCode(){
        return this._productcode;
    }

    public String getCustomerID(){
        return this._customerID;
    }

    public int getProductGroupID(){
        return this._productGroupID;
    }

    public String getProductGroup(){
        return this._productGroup;
    }

    public String getJmlPeriode() {
        return jmlPeriode;
    }

    public void setInvoice(String invoice){
        this._invoice = invoice;
    }
    public void setInvoiceID(int _invoiceid){
        this._invoiceid = _invoiceid;
    }
    public void setProductName(String productname){
        this._productname =productname;
    }
    public void setProductCode(String productcode){
        this._productcode = productcode;
    }
    public void setCustomerID(String customerid){
        this._customerID = customerid;
    }

    public void setProductGroup(String groupDescription){
        this._productGroup = groupDescription;
    }
    public void setProductGroupID(int groupID){
        this._productGroupID = groupID;
    }
    public void setJmlPeriode(String jmlPeriode) {
        this.jmlPeriode = jmlPeriode;
    }
}
