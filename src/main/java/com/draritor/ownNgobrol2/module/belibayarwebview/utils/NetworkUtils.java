package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Here are the helper methods that used to check network/internet status
 */
public class NetworkUtils {
    private static final String TAG = NetworkUtils.class.getSimpleName();

    // Check if network connection is available
    public static boolean isDeviceOnline(Context context) {
        // The app needs the ACCESS_NETWORK_STATE permission. context must not be null.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        boolean isOnline = (networkInfo != null && networkInfo.isConnected());

        if(!isOnline) {
            Log.d(TAG, "No internet Connection");
        }

        return isOnline;
    }
}
