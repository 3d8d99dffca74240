/*
 * Carries an account and a list of transaction ids sent as trx_id_list. With default settings,
 * Gson leaves a null list out of the JSON.
 */
package com.ralretra.shop.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestHistory implements Serializable {

    @SerializedName("account")
    public String account;

    @SerializedName("trx_id_list")
    public List<String> trxIdList;

}
