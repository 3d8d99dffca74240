/*
 * Gson model of one policy, combining its registration transaction, the customer, the vehicle and
 * the insurance product. Each of these parts implements Serializable, which the whole object needs
 * in order to be passed as an extra.
 */
package com.ralretra.insurance.model.response;

import com.google.gson.annotations.SerializedName;
import com.ralretra.insurance.model.data.Customer;
import com.ralretra.insurance.model.data.Insurance;
import com.ralretra.insurance.model.data.Register;
import com.ralretra.insurance.model.data.Vehicle;

import java.io.Serializable;

/**
 * One policy; travels between screens as a Serializable extra.
 */
public class DataPolis implements Serializable {

    @SerializedName("register")
    public Register register;

    @SerializedName("customer")
    public Customer customer;

    @SerializedName("vehicle")
    public Vehicle vehicle;

    @SerializedName("insurance")
    public Insurance insurance;

}
