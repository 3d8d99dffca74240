/*
 * Request payload for a checkout: member id, account number, product sub-group id and name, item
 * type, period count, group id, a value named d and a passcode. All values are set together
 * through the single constructor and changed later through setters. Only productSubGroupID is
 * numeric, and every other value is a String passed through unchanged.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class CheckoutModel {
    private String accountNo;
    /**
     * Primitive int, so a sub-group id always has a value here, unlike the nullable Strings.
     */
    private int productSubGroupID;
    private String productSubGroup;
    private String itemType;
    private String jmlPeriode;

    private String memberID;
    private String groupID;
    private String d;
    /**
     * Stored exactly as given and returned unchanged by getPasscode.
     */
    private String passcode;

    /**
     * Argument order differs from field order: memberID comes first, and groupID, d and passcode
     * come last. For example, new CheckoutModel("m1", "0812", 7, "Pulsa", "T", "1", "g", "x", "p")
     * sets accountNo "0812" and productSubGroupID 7.
     */
    public CheckoutModel(String memberID, String accountNo, int productSubGroupID, String productSubGroup, String itemType,
                         String jmlPeriode, String groupID, String d, String passcode)
    {
        this.memberID = memberID;
        this.accountNo = accountNo;
        this.productSubGroupID = productSubGroupID;
        this.productSubGroup = productSubGroup;
        this.itemType = itemType;
        this.jmlPeriode = jmlPeriode;

        this.groupID = groupID;
        this.d = d;
        this.passcode = passcode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public int getProductSubGroupID() {
        return productSubGroupID;
    }

    public void setProductSubGroupID(int productSubGroupID) {
        this.productSubGroupID = productSubGroupID;
    }

    public String getProductSubGroup() {
        return productSubGroup;
    }

    public void setProductSubGroup(String productSubGroup) {
        this.productSubGroup = productSubGroup;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getJmlPeriode() {
        return jmlPeriode;
    }

    public void setJmlPeriode(String jmlPeriode) {
        this.jmlPeriode = jmlPeriode;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }
}
