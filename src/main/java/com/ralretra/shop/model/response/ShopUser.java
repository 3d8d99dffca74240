/*
 * Holds a user id and a token read from user_id and token.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopUser implements Serializable {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("token")
    public String token;

}
