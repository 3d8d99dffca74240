package com.draritor.ownNgobrol2.core.update;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.BuildConfig;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.update.response.AndroidData;
import com.draritor.ownNgobrol2.core.update.response.ResponseConfig;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.concurrent.TimeUnit;

/**
 * Asks the configuration service whether this build must be updated and keeps the answer in
 * Pref: the force-update flag (Act_Splash then opens Act_Force_Update), the store URL and the
 * time of the last successful check, in seconds.
 */
public class Update {

    private static final String TAG = Update.class.getSimpleName();
    private Pref pref;

    public Update(Context context) {
        pref = new Pref(context);
    }

    /**
     * Sends os and this build's version code to URL_VERSION; the reply is handled in the
     * background of the screen that asked, whose own flow goes on meanwhile.
     */
    public void checkUpdate2(Activity activity) {
        String url = Uri.parse(ConfigCore.URL_VERSION).buildUpon()
                .appendQueryParameter(ConfigCore.KEY_URL_VERSION_PARAMS[0], "android")
                .appendQueryParameter(ConfigCore.KEY_URL_VERSION_PARAMS[1], String.valueOf(BuildConfig.VERSION_CODE))
                .build().toString();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ResponseConfig config = new Gson().fromJson(response, ResponseConfig.class);
                    AndroidData android = config == null ? null : config.getAndroid();
                    if (android == null) {
                        return;
                    }
                    pref.setForceUpdate(isOlderThan(android.getForce_version()));
                    if (android.getMarket_url() != null) {
                        pref.setMarketUrl(android.getMarket_url());
                    }
                    pref.setLastCheckUpdate(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())));
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "update config not readable: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "update check failed: " + error);
            }
        });
        AppController.getInstance(activity).addToRequestQueue(request);
    }

    /**
     * Time of the last successful check in seconds since the epoch, "" when there was none.
     */
    public String getLastUpdate() {
        return pref.getLastUpdate();
    }

    /**
     * True when this build is below the given version: a dotted version name ("2.9.1") is
     * compared with VERSION_NAME, a plain number with VERSION_CODE. Null or unreadable is false.
     */
    private static boolean isOlderThan(String version) {
        if (version == null || version.trim().isEmpty()) {
            return false;
        }
        try {
            if (!version.contains(".")) {
                return BuildConfig.VERSION_CODE < Integer.parseInt(version.trim());
            }
            String[] required = version.trim().split("\\.");
            String[] current = BuildConfig.VERSION_NAME.split("\\.");
            for (int i = 0; i < Math.max(required.length, current.length); i++) {
                int r = i < required.length ? Integer.parseInt(required[i]) : 0;
                int c = i < current.length ? Integer.parseInt(current[i]) : 0;
                if (c != r) {
                    return c < r;
                }
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "unreadable version " + version);
        }
        return false;
    }
}
