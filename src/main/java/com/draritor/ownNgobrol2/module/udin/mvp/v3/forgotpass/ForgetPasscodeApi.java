/*
 * Sends the two network calls of the forgot-passcode flow through the app's Volley queue and
 * passes raw responses or failures back to the presenter given in the constructor. Both methods
 * build the same body: a JSON object with accountID and a token from Config.getToken, serialized
 * into one form field named DATA and posted as a string request.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasscodeApi implements ForgetPasscodeInterface.api {

    private static final String ACTIVITY_NAME = "FORGET_ACTIVITY";
    private ForgetPasscodeInterface.presenter presenter;

    public ForgetPasscodeApi(ForgetPasscodeInterface.presenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void hitOTPApi(String userId){
        JSONObject data = new JSONObject();
        try {
            data.put("accountID", userId);
            // A JSONException here is only printed, so the request is still sent with whatever
            // keys were added before the failure.
            data.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("DATA", data.toString());
        String url = "https://admin.chat-service.example/udin/otp";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw body goes to the presenter unparsed; parsing and the status
                        // check happen there.
                        presenter.onResponseOtp(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, including a timeout after the retry, becomes the
                        // presenter's generic error.
                        presenter.onError();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body, so the server receives one
                // parameter, DATA, holding the JSON text.
                return params;
            }
        };
        int socketTimeout = 30000;
        // A 30 s timeout with one retry and backoff 1.0 means the first attempt waits 30 s and the
        // retry waits 30 + 30 = 60 s, so the activity's 60-second watchdog can fire before this
        // error path does.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        App.appController.addToRequestQueue(stringRequest);
    }

    @Override
    public void hitForgotApi(String userId, String id){
        JSONObject data = new JSONObject();
        try {
            data.put("accountID", userId);
            // Adds the identity number the user typed; otherwise the body matches the OTP request.
            data.put("customerIdentityNo", id);
            data.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("DATA", data.toString());
        String url = "https://admin.chat-service.example/udin/forgotPasscode";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        presenter.onResponseForgot(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        presenter.onError();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        App.appController.addToRequestQueue(stringRequest);
    }
}
