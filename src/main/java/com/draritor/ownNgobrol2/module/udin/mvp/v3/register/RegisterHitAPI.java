/*
 * Sends the sign-on, sign-up and referral POST requests through the app's shared Volley queue and
 * reports each outcome to the presenter passed to the constructor. Sign-on parses its JSON reply
 * here and stores the systrace and access token in fields before passing them on. Sign-up and
 * referral pack their inputs into a JSON object and send it as a single form parameter. Their raw
 * reply string goes to the presenter for parsing. In every request a Volley transport error ends
 * in presenter.onError, and each request starts with a 30 second timeout.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.register;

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

public class RegisterHitAPI implements RegisterInterface.RegisterApi {
    /**
     * Receives every callback from the requests below; it is set once in the constructor and
     * called without a null check.
     */
    private RegisterInterface.RegisterPresenter presenter;
    /**
     * Holds the values from the most recent successful sign-on; each later success overwrites
     * them.
     */
    private String accessToken;
    private String systrace;


    public RegisterHitAPI(RegisterInterface.RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHitSignOn() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.app.example/udin/signon",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                JSONObject object = new JSONObject(s);
                                // A reply whose systrace text contains "null" anywhere counts as a
                                // failure, including a JSON null, which getString returns as the
                                // text "null". A missing systrace key throws JSONException and
                                // also ends in onError.
                                if (!object.getString("systrace").contains("null")) {
                                    systrace = object.getString("systrace");
                                    // Runs after systrace is already stored, so a reply without
                                    // accessToken leaves the new systrace in the field and still
                                    // ends in onError.
                                    accessToken = object.getString("accessToken");
                                    presenter.onGetSignOn(accessToken, systrace);
                                } else {
                                    presenter.onError();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                presenter.onError();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            presenter.onError();
                        }
                    });
            int socketTimeout = 30000;//30 seconds
            // With Volley's default single retry and backoff multiplier of 1, the retry waits
            // twice as long: 30000 plus 30000 times 1 gives 60000 ms for the second attempt.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitSignUp(final String msisdn, String email, String nama, String pin,String typeId, String noId) {
        JSONObject json = new JSONObject();
        try {
            json.put("customerName", nama);
            // The null check comes first so that contains is never called on null. A null, empty
            // or "null"-containing email is sent as an empty string.
            if (email != null && !email.contains("null") && email.length() > 0) {
                json.put("customerEmail", email);
            } else {
                json.put("customerEmail", "");
            }
            // msisdn must not be null. A NullPointerException from trim is not a JSONException, so
            // it escapes this method to the caller.
            json.put("userID", msisdn.trim());
            json.put("passcode", pin);
            json.put("token",Config.getToken(msisdn.trim()));
            json.put("customerIdentityType", typeId);
            json.put("customerIdentityNo", noId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        // The whole JSON body travels as one form field named DATA, which Volley URL-encodes into
        // the POST body through getParams below. The referral request uses a lowercase "data" key
        // instead.
        params.put("DATA", json.toString());
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, "https://admin.app.example/udin/signup",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // The reply is passed on unparsed; the presenter reads STATUS and INFO
                            // from it.
                            presenter.onRegisterResult(s);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            presenter.onError();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            int socketTimeout = 30000;//30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strrequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitRefferal(final String userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params=new HashMap<>();
        params.put("data",json.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.app.example/hit_c/referral_page",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        presenter.onReferralResult(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        presenter.onError();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        int socketTimeout = 30000;//30 seconds
        // This request allows 3 retries. With a multiplier of 1 each retry doubles the timeout,
        // giving 30, 60, 120 and 240 seconds over up to four attempts.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // This request has no surrounding try, so an exception while building or queuing it
        // propagates to the caller.
        App.appController.addToRequestQueue(stringRequest);
    }
}
