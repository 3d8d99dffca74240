/*
 * Sends the registration screen's three POST requests through the app's shared Volley queue. Each
 * outcome goes back to the presenter given to the constructor. Sign-on reads a systrace and an
 * accessToken from a JSON reply. Sign-up packs the customer details into one JSON text sent as a
 * form field, and the referral call sends only a user ID. Each method returns as soon as its
 * request is queued, and the result arrives later through onGetSignOn, onRegisterResult,
 * onReferralResult or onError.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.register;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.udin.mvp.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterHitAPI implements RegisterInterface.RegisterApi {

    /**
     * Filled from the last sign-on reply that passed the systrace check; nothing else in this
     * class reads them.
     */
    private String accessToken, systrace;
    private RegisterInterface.RegisterPresenter presenter;

    public RegisterHitAPI(RegisterInterface.RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHitSignOn() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://admin.service.example/doku/signon", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject respon = new JSONObject(response);
                        // Any systrace text containing "null" counts as a failed sign-on. A
                        // missing systrace or accessToken key throws JSONException, which also
                        // ends in onError.
                        if (!respon.getString("systrace").contains("null")) {
                            systrace = respon.getString("systrace");
                            accessToken = respon.getString("accessToken");
                            presenter.onGetSignOn(accessToken, systrace);
                        } else {
                            presenter.onError();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        presenter.onError();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    presenter.onError();
                }
            });
            // A 60000 ms timeout with zero retries, so a slow sign-on fails once after a minute
            // and is not posted again.
            RetryPolicy policy = new DefaultRetryPolicy(60000, 0, 1.0F);
            stringRequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            // Catches failures while building or queuing the request, so the presenter still gets
            // onError even if nothing was sent.
            presenter.onError();
        }
    }

    @Override
    public void onHitSignUp(String msisdn, String email, String nama, String pin) {
        JSONObject data = new JSONObject();
        try {
            data.put("customerName", nama);
            data.put("customerEmail", email);
            // msisdn must be non-null: trim() throws NullPointerException here, which the
            // JSONException handler below does not catch, so it reaches the caller.
            data.put("userID", msisdn.trim());
            data.put("passcode", pin);
            data.put("token", Config.getToken(msisdn.trim()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // StringRequest posts getParams as a form-encoded body, so the server receives a single
        // field DATA whose value is the whole JSON text.
        final Map<String, String> params = new HashMap<>();
        params.put("DATA", data.toString());

        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST,
                    "https://admin.service.example/doku/signup", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    presenter.onRegisterResult(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };

            RetryPolicy policy = new DefaultRetryPolicy(60000, 0, 1.0F);
            strrequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitRefferal(String userId) {
        JSONObject data = new JSONObject();
        try {
            data.put("userID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        // Unlike sign-up, the field name here is lowercase "data".
        params.put("data", data.toString());

        // There is no try around this request, so a failure while building or queuing it
        // propagates to the caller instead of reaching onError.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://admin.service.example/hit_c/referral_page", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                presenter.onReferralResult(response);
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

        // Three retries with multiplier 1.0: Volley adds timeout × multiplier after each failed
        // attempt, so the four tries wait up to 60, 120, 240 and 480 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(60000, 3, 1.0F);
        stringRequest.setRetryPolicy(policy);
        App.appController.addToRequestQueue(stringRequest);
    }
}
