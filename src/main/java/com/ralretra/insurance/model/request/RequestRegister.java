/*
 * Body of the register request: the transaction id together with the customer and vehicle details,
 * which Gson writes under these keys.
 */
package com.ralretra.insurance.model.request;

import com.google.gson.annotations.SerializedName;
import com.ralretra.insurance.model.data.Customer;
import com.ralretra.insurance.model.data.Vehicle;

public class RequestRegister {

    @SerializedName("trx_id")
    public String trx_id;

    @SerializedName("customer")
    public Customer customer;

    @SerializedName("vehicle")
    public Vehicle vehicle;

}
