/*
 * Keeps the device's Firebase messaging token in step with the app and the chat server. Each
 * refresh stores the token in preferences and announces it in-process as a local broadcast with
 * action "tokenfcm" and extra "token". Only when the token is non-empty and a username is stored
 * is it sent to the chat API, with this service as the Retrofit callback whose onResponse and
 * onFailure report the result. A second, Volley-based overload of updateTokenToServer posts form
 * fields instead and is marked deprecated.
 */
package com.draritor.ownNgobrol2.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.api.NgobrolChatApi;
import com.draritor.ownNgobrol2.model.api.TokenUpdateRequest;
import com.draritor.ownNgobrol2.model.api.TokenUpdateResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService implements retrofit2.Callback<TokenUpdateResponse> {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();
    /**
     * Assigned in sendRegistrationToServer and read by updateTokenToServer, so the first must run
     * before the second; while it is null the server update is skipped.
     */
    private Pref pref;


    @Override
    public void onTokenRefresh() {

        // The token may be null here; it is still stored and broadcast below, and only the server
        // push checks for null or empty.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(final String token) {


        // Uses the application's shared Pref when App.getContext() returns one; otherwise a fresh
        // Pref bound to this service writes the token.
        if (App.getContext() != null) {
            pref = App.getContext().pref;
            pref.setTokenFcm(token);
        } else {
            pref = new Pref(this);
            pref.setTokenFcm(token);
        }

        // In-process receivers registered for "tokenfcm" get the token even when it is null or no
        // user is signed in.
        Intent registrationComplete = new Intent("tokenfcm");
        LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(this);
        registrationComplete.putExtra("token", token);
        localBroadcast.sendBroadcast(registrationComplete);

        String getUsername = pref.getUsername();
        // only push the token once a user is signed in
        if (token != null && token.length() > 0) {
            if (getUsername != null && getUsername.trim().length() > 0) {
                updateTokenToServer(token);

            }
        }

    }

    private void updateTokenToServer(String token) {
        // Without an App context there is no API client, so the token stays only in preferences
        // until a later refresh.
        final NgobrolChatApi ngobrolChatApi = App.getContext() != null ? App.getContext().getNgobrolChatApi() : null;
        if (ngobrolChatApi != null && pref != null) {

            // The username comes from pref, the shared field set by sendRegistrationToServer.
            TokenUpdateRequest tokenUpdateRequest = new TokenUpdateRequest(pref.getUsername());
            tokenUpdateRequest.setVersion("2.9.0");
            tokenUpdateRequest.setType("ANDROID");
            tokenUpdateRequest.setResource(ConfigCore.BRAND_RESOURCE);
            tokenUpdateRequest.setToken(token);

            // Asynchronous; the outcome arrives in onResponse or onFailure of this service.
            ngobrolChatApi.updateTokenFCM(tokenUpdateRequest, this);
        }

    }

    /**
     * Posts username, type "ANDROID" and token as form parameters through a new Volley queue,
     * logging the response or error only.
     */
    @Deprecated
    private void updateTokenToServer(final Pref pref, final String token) {

        RequestQueue queue = Volley.newRequestQueue(this);
        String url = "/api/v2/data/fcm/update";

        StringRequest str = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                Log.d(TAG, "on get response update token : " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "on Error respone update FCM token " + error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");

                return params;
            }


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> datalist = new HashMap<String, String>();

                datalist.put("username", pref.getUsername());
                datalist.put("type", "ANDROID");
                datalist.put("token", token);
                Log.d(TAG, "On refresh token send to server : "+ datalist);

                return datalist;
            }
        };
        // Volley's DefaultRetryPolicy(1000, 1, 1.0f) waits 1000 ms, then retries once with the
        // timeout grown by 1000 × 1.0 to 2000 ms.
        str.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f));
        queue.add(str);
    }

    @Override
    public void onResponse(Call<TokenUpdateResponse> call, retrofit2.Response<TokenUpdateResponse> response) {
        // body() is null for an unsuccessful HTTP status or an empty body, which takes the failure
        // branch.
        TokenUpdateResponse tokenUpdateResponse = response.body();

        // Success means the trimmed status equals the name of ConfigCore.RESPON.success, ignoring
        // case; any other status counts as failed.
        if (tokenUpdateResponse != null
                && tokenUpdateResponse.getStatus().trim().equalsIgnoreCase(ConfigCore.RESPON.success.toString())) {
            Log.d(TAG, "on Update Refreshed New Token is " + tokenUpdateResponse.getStatus());
            Toast.makeText(this, "on Update Refreshed New Token is " + tokenUpdateResponse.getStatus(), Toast.LENGTH_SHORT).show();

        } else {
            Log.d(TAG, "on Update Refreshed New Token is FAILED");
            Toast.makeText(this, "on Update Refreshed New Token is FAILED", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure(Call<TokenUpdateResponse> call, Throwable t) {
        // Connection failures are only logged, with no toast and no retry until the next token
        // refresh.
        Log.d(TAG, "NGOBROL API Failed to connect FCM server Ngobrol API Server  --> throwable : " + t.getMessage());
    }


}
