/*
 * Wraps an API reply: a code and message, a payload of the generic type MODEL under the response
 * key, and a list of ErrorResponse entries.
 */
package com.ralretra.shop.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopResponse <MODEL> implements Serializable {

    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    /**
     * Gson can fill this as MODEL only when it is given the full parameterized type, for example
     * through a TypeToken; with the raw class, it parses the payload as generic maps and lists.
     */
    @SerializedName("response")
    public MODEL response;

    @SerializedName("errors")
    public List<ErrorResponse> errors;

}
