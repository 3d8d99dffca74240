/*
 * Favourite purchase or payment entry carrying account number, price, invoice, product name and
 * code, sub-group name and id, product id and period. Price and period are Strings, while
 * sub-group id and product id are ints. The no-arg constructor leaves the ints at 0 and the
 * Strings null.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class BeliBayarFavModel {
    private String accountNo;
    private String price;
    private String invoice;
    private String productName;
    private String productCode;

    private String productSubGroup;
    private int productSubGroupID;
    private String periode;

    /**
     * Primitive int, so an entry built with the empty constructor reports productID 0 rather than
     * null.
     */
    private int productID;

    public BeliBayarFavModel()
    {

    }

    /**
     * Parameter order differs from field order: productID comes before periode here. Positional
     * calls must follow this signature. For example, (..., 5, 12, "1") sets productSubGroupID 5,
     * productID 12 and periode "1".
     */
    public BeliBayarFavModel(String accountNo, String price, String invoice, String productName, String productCode
                              , String productSubGroup, int productSubGroupID, int productID, String periode)
    {
        this.accountNo = accountNo;
        this.price = price;
        this.invoice = invoice;
        this.productName = productName;
        this.productCode = productCode;
        this.productSubGroup = productSubGroup;
        this.productSubGroupID = productSubGroupID;
        this.productID = productID;
        this.periode = periode;
    }


    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Price is kept as text with no parsing. Any arithmetic must convert it first, and that
     * conversion fails on null or non-numeric text.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductSubGroup() {
        return productSubGroup;
    }

    public void setProductSubGroup(String productSubGroup) {
        this.productSubGroup = productSubGroup;
    }

    public int getProductSubGroupID() {
        return productSubGroupID;
    }

    public void setProductSubGroupID(int productSubGroupID) {
        this.productSubGroupID = productSubGroupID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }
}
