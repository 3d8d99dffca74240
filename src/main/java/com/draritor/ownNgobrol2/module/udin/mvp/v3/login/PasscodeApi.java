/*
 * Sends the login flow's HTTP requests through the app's Volley queue and hands each response body
 * back to the presenter. Every request is a POST with a 30 s timeout per attempt, and network
 * errors go to presenter.onError. Login and sign-on send a JSON object as the "data" form field,
 * inquiry and balance send it as "DATA", and the user check sends plain form fields. Sign-on
 * stores the accessToken and systrace it receives in this instance, and inquiry and balance read
 * them back, so they need a successful sign-on on the same object first.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.login;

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

public class PasscodeApi implements PasscodeInterface.PasscodeHit {
    /**
     * Receives every result; onDetach clears it.
     */
    PasscodeInterface.PassPresenter presenter;

    /**
     * Null until a sign-on response with STATUS true arrives; inquiry and balance put these values
     * into their request bodies.
     */
    private String accessToken,systrace;

    private static final String ACTIVITY_NAME = "PASSCODE_ACTIVITY";

    /**
     * Takes the concrete presenter type, because PasscodePresenter's field initializer passes
     * itself.
     */
    public PasscodeApi(PasscodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHitLogin(String userId, final String passcode) {
        // The JSON carries userID, passCode and a token from Config.getToken for the same user. A
        // JSONException is only printed, so the request still goes out with the keys added so far.
        JSONObject params = new JSONObject();
        try {
            params.put("userID", userId);
            params.put("passCode",passcode);
            params.put("token", Config.getToken(userId));
        } catch (JSONException j){
            j.printStackTrace();
        }
        final Map<String, String> body = new HashMap<>();
        // The whole JSON object is sent as a string in one form field rather than as the raw
        // request body.
        body.put("data", params.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.wallet-service.example/udin/login", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw body and the entered passcode go back together so the presenter can keep
                // the passcode for sign-on.
                presenter.onCheckPasscode(response,passcode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                presenter.onError();
            }
        }) {

            // Volley form-encodes the map returned here as the POST body.
            @Override protected Map<String, String> getParams() throws AuthFailureError {
                return body;
            }
        };

        // DefaultRetryPolicy uses this as the first attempt's timeout; later retries grow it by
        // the default backoff multiplier.
        int socketTimeout = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        App.appController.addToRequestQueue(stringRequest);
    }

    @Override
    public void onHitCheckUser(String userId) {
        // Unlike the other requests, this one sends accountID and token as separate form fields
        // with no JSON wrapper.
        final Map<String, String> params = new HashMap<>();
        params.put("accountID", userId);
        params.put("token", Config.getToken(userId));
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, "https://admin.wallet-service.example/udin/isUdin", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    presenter.onCheckUserResponse(response);
                }
            }, new Response.ErrorListener() {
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
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strrequest.setRetryPolicy(retryPolicy);
            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e){
            presenter.onError();
        }
    }

    @Override
    public void onHitInquiryUser(String userId) {
        JSONObject params = new JSONObject();
        try {
            // accessToken and systrace come from the last successful sign-on on this instance;
            // JSONObject.put with a null value removes the key, so before sign-on these keys are
            // absent.
            params.put("accessToken",accessToken);
            params.put("userID",userId);
            params.put("systrace",systrace);
            params.put("token",Config.getToken(userId));
        } catch (JSONException j){
            j.printStackTrace();
        }
        final Map<String, String> body = new HashMap<>();
        // Wrapped under the uppercase key "DATA", unlike login and sign-on, which use "data".
        body.put("DATA", params.toString());

        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, "https://admin.wallet-service.example/udin/inquerycustomer", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The presenter parses the customer data from this response and then asks for
                    // the balance.
                    presenter.onGetUserInfo(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return body;
                }
            };
            int socketTimeout = 30000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strrequest.setRetryPolicy(retryPolicy);
            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e){
            presenter.onError();
        }
    }

    @Override
    public void onHitGetBalance(String userId) {
        // Builds the same JSON fields as the inquiry.
        JSONObject params = new JSONObject();
        try {
            params.put("accessToken",accessToken);
            params.put("userID",userId);
            params.put("systrace",systrace);
            params.put("token",Config.getToken(userId));
        } catch (JSONException j){
            j.printStackTrace();
        }
        final Map<String, String> body = new HashMap<>();
        body.put("DATA", params.toString());

        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, "https://admin.wallet-service.example/udin/balance", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The presenter formats the balance and completes the flow.
                    presenter.onGetBalance(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return body;
                }
            };
            int socketTimeout = 30000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strrequest.setRetryPolicy(retryPolicy);
            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e){
            presenter.onError();
        }
    }

    @Override
    public void onHitSignOn(String passcode, String userId) {
        JSONObject params = new JSONObject();
        try {
            // Sign-on names the user "account" and the PIN "passcode", unlike login's userID and
            // passCode keys.
            params.put("account",userId);
            params.put("passcode",passcode);
            params.put("token",Config.getToken(userId));
        } catch (JSONException j){
            j.printStackTrace();
        }

        final Map<String, String> body = new HashMap<>();
        body.put("data", params.toString());

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.wallet-service.example/udin/signon", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A missing key or non-JSON body throws and goes to onError. On success the
                    // response's accessToken and systrace are kept and passed on.
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.getBoolean("STATUS")){
                            accessToken = jsonObject.getString("accessToken");
                            systrace = jsonObject.getString("systrace");
                            presenter.onGetSignOn(accessToken,systrace);
                        } else {
                            presenter.onError();
                        }
                    } catch (JSONException j){
                        j.printStackTrace();
                        presenter.onError();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    presenter.onError();
                }
            }) {

                @Override protected Map<String, String> getParams() throws AuthFailureError {
                    return body;
                }
            };

            int socketTimeout = 30000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e){
            presenter.onError();
        }
    }

    @Override
    public void onDetach() {
        // Drops the presenter reference; requests already in the queue are not cancelled here.
        presenter = null;
    }
}
