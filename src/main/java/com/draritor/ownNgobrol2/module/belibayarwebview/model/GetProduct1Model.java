/*
 * Parameter holder for a product lookup: an int id, invoice text, a sub-group id and name, a group
 * id and an int d. All six values are set by the one constructor.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class GetProduct1Model {
    private int id;
    private String invoice;
    private int productSubgroupID;
    private String productSubgroup;
    /**
     * Group id is a String while d is an int here. GetProduct2Model types d as String, so the two
     * d values cannot be copied between them without conversion.
     */
    private String groupID;
    private int d;

    /**
     * The only constructor, so every instance must be built with all six values.
     */
    public GetProduct1Model(int id, String invoice, int productSubgroupID, String productSubgroup, String groupID,
                            int d)
    {
        this.id = id;
        this.invoice = invoice;
        this.productSubgroupID = productSubgroupID;
        this.productSubgroup = productSubgroup;
        this.groupID = groupID;
        this.d = d;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public int getProductSubgroupID() {
        return productSubgroupID;
    }

    public void setProductSubgroupID(int productSubgroupID) {
        this.productSubgroupID = productSubgroupID;
    }

    public String getProductSubgroup() {
        return productSubgroup;
    }

    public void setProductSubgroup(String productSubgroup) {
        this.productSubgroup = productSubgroup;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }
}
