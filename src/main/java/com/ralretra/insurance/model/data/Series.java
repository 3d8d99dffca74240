package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

public class Series {

    @SerializedName("name")
    public String name;

    /**
     * Model years on offer for this series.
     */
    @SerializedName("year_list")
    public int[] yearList;

}
