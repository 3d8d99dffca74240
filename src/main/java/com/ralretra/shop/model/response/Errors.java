package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;
import com.ralretra.shop.model.ErrorResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Same code, message and errors keys as ShopResponse, but without the response body.
 */
public class Errors implements Serializable {

    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    @SerializedName("errors")
    public List<ErrorResponse> errors;

}
