// Stand-in for ownCloud library's OwnCloudCredentialsFactory.
package com.owncloud.android.lib.common;

public class OwnCloudCredentialsFactory {
    public static OwnCloudCredentials newBasicCredentials(String username, String password) {
        return new OwnCloudCredentials(username, password);
    }
}
