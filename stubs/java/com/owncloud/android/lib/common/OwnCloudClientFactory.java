// Stand-in for ownCloud library's OwnCloudClientFactory.
package com.owncloud.android.lib.common;

import android.content.Context;
import android.net.Uri;

/**
 * The context argument is ignored here, unlike in the ownCloud library.
 */
public class OwnCloudClientFactory {
    public static OwnCloudClient createOwnCloudClient(Uri uri, Context context, boolean followRedirects) {
        return new OwnCloudClient(uri, followRedirects);
    }
}
