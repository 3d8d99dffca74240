/*
 * Gson model of a brand entry: its id and display name, both text.
 */
package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

public class Brand {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

}
