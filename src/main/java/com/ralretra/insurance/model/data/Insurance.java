/*
 * Gson model of one insurance product as the user sees it, with its registration status, policy
 * number, expiry and policy file. It is Serializable so it can travel inside DataPolis between
 * screens.
 */
package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Insurance implements Serializable {

    /**
     * The insurance product id.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("icon_url")
    public String iconUrl;

    /**
     * NeedToRegister, RegistrationPending, Registered or Expired.
     */
    @SerializedName("status")
    public String status;

    /**
     * Policy number.
     */
    @SerializedName("number")
    public String number;

    /**
     * This is a JSON number, and a missing field leaves it at 0.
     */
    @SerializedName("expire_date")
    public long expireDate;

    @SerializedName("policy_file")
    public String policy_file;

}
