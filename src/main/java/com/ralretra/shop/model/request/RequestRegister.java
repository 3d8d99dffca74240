/*
 * Carries registration data: an int cobrand_id plus name, resource and phone strings, each mapped
 * to its JSON key by SerializedName.
 */
package com.ralretra.shop.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestRegister implements Serializable {

    @SerializedName("cobrand_id")
    public int cobrandId;

    @SerializedName("name")
    public String name;

    @SerializedName("resource")
    public String resource;

    @SerializedName("phone")
    public String phone;

}
