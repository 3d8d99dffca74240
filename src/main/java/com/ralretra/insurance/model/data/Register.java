/*
 * Gson model of a registration, holding only its transaction id (trx_id).
 */
package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Register implements Serializable {

    @SerializedName("trx_id")
    public String trxId;

}
