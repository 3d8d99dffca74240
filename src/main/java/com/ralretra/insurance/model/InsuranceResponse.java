package com.ralretra.insurance.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every insurance reply; code is the body's own status ("200" on success).
 */
public class InsuranceResponse<T> {

    @SerializedName("code")
    public String code;

    @SerializedName("response")
    public T response;

}
