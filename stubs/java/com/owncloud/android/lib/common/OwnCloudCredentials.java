// Stand-in for ownCloud library's credentials: user name and password sent as HTTP Basic auth.
package com.owncloud.android.lib.common;

import android.util.Base64;

import java.nio.charset.Charset;

public class OwnCloudCredentials {
    private final String username;
    private final String password;

    OwnCloudCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    String authorizationHeader() {
        byte[] raw = (username + ":" + password).getBytes(Charset.forName("UTF-8"));
        return "Basic " + Base64.encodeToString(raw, Base64.NO_WRAP);
    }
}
