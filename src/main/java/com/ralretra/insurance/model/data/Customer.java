package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Customer implements Serializable {

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("mobile_number")
    public String mobileNumber;

    /**
     * The birth date in epoch milliseconds, as text; the detail screen reads it back as a long.
     */
    @SerializedName("dob")
    public String dob;

    @SerializedName("occupation")
    public String occupation;

    @SerializedName("city")
    public String city;

    @SerializedName("address")
    public String address;

    /**
     * 1 for KTP, 2 for SIM.
     */
    @SerializedName("id_type")
    public int idType;

    @SerializedName("id_number")
    public String idNumber;

}
