/*
 * Holds one saved favourite transaction as six strings (product subgroup, nomor, product name,
 * product subgroup id, item type, favourite name) plus an int id. Fields are set through the
 * seven-argument constructor or setters and read back unchanged through the getters, with no
 * validation or conversion.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

public class TransaksiFavoritModel {
    private String productSubGroup;
    private String nomor;
    private String productName;
    /**
     * The subgroup id is a String here, unlike the int group ids in ProductModel, so matching the
     * two needs an explicit parse or conversion.
     */
    private String productSubGroupID;
    private String itemType;
    private String favName;
    /**
     * An int id that a no-argument instance holds at 0 until setId is called.
     */
    private int id;

    /**
     * Leaves every String null and id at 0; the setters must fill the fields before use.
     */
    public TransaksiFavoritModel() {
    }

    /**
     * The argument order puts id last, after favName, which differs from the field declaration
     * only in that every String comes first.
     */
    public TransaksiFavoritModel(String productSubGroup, String nomor, String productName, String productSubGroupID, String itemType, String favName, int id) {
        this.productSubGroup = productSubGroup;
        this.nomor = nomor;
        this.productName = productName;
        this.productSubGroupID = productSubGroupID;
        this.itemType = itemType;
        this.favName = favName;
        this.id = id;
    }

    public String getProductSubGroup() {
        return productSubGroup;
    }

    public void setProductSubGroup(String productSubGroup) {
        this.productSubGroup = productSubGroup;
    }

    public String getNomor() {
        return nomor;
    }

    public void setNomor(String nomor) {
        this.nomor = nomor;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSubGroupID() {
        return productSubGroupID;
    }

    public void setProductSubGroupID(String productSubGroupID) {
        this.productSubGroupID = productSubGroupID;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getFavName() {
        return favName;
    }

    public void setFavName(String favName) {
        this.favName = favName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
