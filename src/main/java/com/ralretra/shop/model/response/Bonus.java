package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The shop user's downline totals from the bonus service.
 */
public class Bonus implements Serializable {

    @SerializedName("total_downline_1")
    public int totalDownline1;

    @SerializedName("total_downline_2")
    public int totalDownline2;

}
