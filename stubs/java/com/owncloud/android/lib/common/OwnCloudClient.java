// Stand-in for ownCloud library's OwnCloudClient: an HTTP client (OkHttp, which allows the WebDAV methods that
// HttpURLConnection refuses) bound to a server base URI, whose WebDAV root is <base>/remote.php/webdav.
package com.owncloud.android.lib.common;

import android.net.Uri;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OwnCloudClient {
    public static final String WEBDAV_PATH = "/remote.php/webdav";

    private final Uri baseUri;
    private final OkHttpClient http;
    private OwnCloudCredentials credentials;

    OwnCloudClient(Uri baseUri, boolean followRedirects) {
        this.baseUri = baseUri;
        this.http = new OkHttpClient.Builder()
                .followRedirects(followRedirects)
                .followSslRedirects(followRedirects)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public Uri getBaseUri() {
        return baseUri;
    }

    public void setCredentials(OwnCloudCredentials credentials) {
        this.credentials = credentials;
    }

    /** URL of a remote path under the WebDAV root; each path segment is percent-encoded. */
    public String getWebdavUrl(String remotePath) {
        String base = baseUri.toString();
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        String path = remotePath.startsWith("/") ? remotePath : "/" + remotePath;
        return base + WEBDAV_PATH + Uri.encode(path, "/");
    }

    /** A call for the request, with the client's credentials. */
    public Call newCall(Request.Builder request) {
        if (credentials != null) request.header("Authorization", credentials.authorizationHeader());
        return http.newCall(request.build());
    }
}
