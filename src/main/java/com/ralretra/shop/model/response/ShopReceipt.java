/*
 * Holds only a list of BillInfo lines read from the info key.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopReceipt implements Serializable {

    @SerializedName("info")
    public List<BillInfo> info;

}
