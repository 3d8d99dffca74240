/*
 * Holds a versioned provider list: a version plus ProviderItem entries read from the data array,
 * each with an int id, a name, an icon URL and an active flag.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Provider implements Serializable {

    @SerializedName("version")
    public String version;

    @SerializedName("data")
    public List<ProviderItem> providers;

    public static class ProviderItem implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("name")
        public String name;

        @SerializedName("icon_url")
        public String iconUrl;

        @SerializedName("is_active")
        public boolean isActive;

    }

}
