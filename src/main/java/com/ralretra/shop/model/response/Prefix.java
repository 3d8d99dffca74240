/*
 * Holds a versioned list of PrefixItem entries read from the data array. Each entry links a prefix
 * string to a provider's int id and name.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Prefix implements Serializable {

    @SerializedName("version")
    public String version;

    @SerializedName("data")
    public List<PrefixItem> prefixs;

    public static class PrefixItem implements Serializable {

        /**
         * This field is read from the prefix key.
         */
        @SerializedName("prefix")
        public String prefixCode;

        @SerializedName("provider_id")
        public int providerId;

        @SerializedName("provider_name")
        public String providerName;

    }

}
