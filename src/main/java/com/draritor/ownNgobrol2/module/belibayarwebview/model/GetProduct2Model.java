/*
 * Parameter holder for a second product lookup keyed by a target MSISDN phone number, with an int
 * type number, a String d and a group id.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class GetProduct2Model {
    private String targetMSISDN;
    private int typeNo;
    private String d;
    private String groupID;

    /**
     * All four values are required at construction. typeNo is an int, so it always has a value.
     */
    public GetProduct2Model(String targetMSISDN, int typeNo, String d, String groupID)
    {
        this.targetMSISDN = targetMSISDN;
        this.typeNo = typeNo;
        this.d = d;
        this.groupID = groupID;

    }

    public String getTargetMSISDN() {
        return targetMSISDN;
    }

    public void setTargetMSISDN(String targetMSISDN) {
        this.targetMSISDN = targetMSISDN;
    }

    public int getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(int typeNo) {
        this.typeNo = typeNo;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
