/*
 * Top-level shape of the update config JSON that Gson maps: an API version string plus nested
 * ServerData and AndroidData objects under the "server" and "android" keys. Any absent key leaves
 * its field null, so getServer and getAndroid can return null.
 */
package com.draritor.ownNgobrol2.core.update.response;

import com.google.gson.annotations.SerializedName;

public class ResponseConfig {
    @SerializedName("api_version")
    private String api_version;
    @SerializedName("server")
    private ServerData server;
    @SerializedName("android")
    private AndroidData android;

    public String getApi_version() {
        return api_version;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public ServerData getServer() {
        return server;
    }

    public void setServer(ServerData server) {
        this.server = server;
    }

    public AndroidData getAndroid() {
        return android;
    }

    public void setAndroid(AndroidData android) {
        this.android = android;
    }
}
