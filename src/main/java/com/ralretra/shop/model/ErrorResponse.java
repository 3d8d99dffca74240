/*
 * Holds one error entry's code and message, as listed under the errors key in ShopResponse and
 * Errors.
 */
package com.ralretra.shop.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorResponse implements Serializable {

    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

}
