/*
 * Holds a versioned banner list: a version string plus BannerAdItem entries, each with an image
 * URL, a link URL, an int id and an active flag.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BannerAd implements Serializable {

    @SerializedName("version")
    public String version;

    /**
     * This is read from the data key, so renaming the Java field doesn't change the JSON it
     * matches.
     */
    @SerializedName("data")
    public List<BannerAdItem> banners;

    public static class BannerAdItem implements Serializable {

        @SerializedName("image_url")
        public String imageUrl;

        @SerializedName("url")
        public String url;

        @SerializedName("banner_image_id")
        public int id;

        @SerializedName("is_active")
        public boolean isActive;

    }
}
