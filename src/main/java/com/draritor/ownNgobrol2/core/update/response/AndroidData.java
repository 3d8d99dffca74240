/*
 * Carries the object under the "android" key of the config JSON held by ResponseConfig, which Gson
 * fills from each annotated key. Values stay raw strings and are not checked here, and a missing
 * key leaves its field null.
 */
package com.draritor.ownNgobrol2.core.update.response;

import com.google.gson.annotations.SerializedName;

public class AndroidData {
    @SerializedName("recommended_version")
    private String recommended_version;
    @SerializedName("force_version")
    private String force_version;
    @SerializedName("market_url")
    private String market_url;
    /**
     * Kept as text even though it names an SDK level, so a caller must parse it before comparing
     * it with an int.
     */
    @SerializedName("min_sdk")
    private String min_sdk;

    public String getRecommended_version() {
        return recommended_version;
    }

    public void setRecommended_version(String recommended_version) {
        this.recommended_version = recommended_version;
    }

    public String getForce_version() {
        return force_version;
    }

    public void setForce_version(String force_version) {
        this.force_version = force_version;
    }

    public String getMarket_url() {
        return market_url;
    }

    public void setMarket_url(String market_url) {
        this.market_url = market_url;
    }

    public String getMin_sdk() {
        return min_sdk;
    }

    public void setMin_sdk(String min_sdk) {
        this.min_sdk = min_sdk;
    }
}
