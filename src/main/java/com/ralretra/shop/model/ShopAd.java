/*
 * Holds an ad image. imageRes has no SerializedName, so Gson reads and writes it under its own
 * field name.
 */
package com.ralretra.shop.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopAd implements Serializable {

    public int imageRes;

    @SerializedName("image_url")
    public String imageUrl;

}
