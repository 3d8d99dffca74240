/*
 * Sends the home screen's wallet requests as form-encoded Volley POSTs and hands each raw reply
 * back to the presenter it was built with. Every method follows one pattern: build the parameters,
 * wrap them in a StringRequest whose listeners forward the body or the failure to a presenter
 * callback, set a single-attempt 60-second policy, and queue it through App.appController. The
 * access token and systrace given at construction are sent with the inquiry and balance requests,
 * and a successful sign-on replaces both, so sign-on must finish before those calls if they are to
 * carry the new values. onDetach clears the presenter so that replies arriving later are dropped.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home;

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

/**
 * Created by HomeImpPresenter.onAttach on every attach, so each view attachment gets its own
 * session fields.
 */
public class HomeHitAPI  implements HomeInterface.APIInterface {

    /**
     * Sent as "accessToken" in the inquiry and balance payloads. It starts as the constructor
     * argument and is replaced by a successful sign-on reply.
     */
    private String accessToken;
    /**
     * Sent beside accessToken and replaced together with it. A null value is left out of the JSON
     * payload, because org.json removes a key that is put with null.
     */
    private String systrace;
    /**
     * Receives every reply. onDetach sets it to null, and each listener checks it first, so
     * replies arriving after detach do nothing.
     */
    private HomeInterface.HomePresenter presenter;
    private static final String ACTIVITY_NAME = "activityhome";

    /**
     * Only stores the presenter and the starting session values; nothing is sent until an onHit
     * method is called.
     */
    public HomeHitAPI(HomeInterface.HomePresenter presenter, String accessToken, String systrace) {
        this.presenter = presenter;
        this.accessToken = accessToken;
        this.systrace = systrace;
    }

    /**
     * Wraps the user id, passcode and per-account token into one JSON object and sends its text as
     * the single form field "data". The reply body goes unparsed to presenter.onCheckPasscode,
     * which reads its STATUS.
     */
    @Override
    public void onHitCheckPasscode(final String accountId, String passCode) {
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("userID", accountId);
            dataObject.put("passCode", passCode);
            dataObject.put("token",  Config.getToken(accountId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        // The JSON text travels as one URL-encoded form value, not as a JSON request body. The key
        // name and its case differ per request ("data" here, "DATA" for inquiry and balance), so
        // copy them exactly when editing.
        params.put("data", dataObject.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.chat.example/Hit_c/checkPasscode",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this on the main thread after the request finishes,
                        // possibly after onDetach, which is why every callback is guarded by the
                        // null check.
                        if (presenter == null) return;
                        presenter.onCheckPasscode(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (presenter == null) return;
                presenter.onError();
            }
        }) {
            // Volley calls getParams to build the POST body, so the map captured above becomes the
            // form-encoded fields.
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // A 60000 ms timeout with 0 retries means one attempt that fails after about 60 seconds.
        // The backoff multiplier has no effect when there are no retries.
        RetryPolicy policy = new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // The request runs asynchronously, so this method returns at once and the outcome arrives
        // only through the listeners.
        App.appController.addToRequestQueue(stringRequest);
    }

    /**
     * Unlike the other requests, this one sends accountID and token as two plain form fields with
     * no JSON wrapper. The reply goes to presenter.onCheckUser, the first step of opening the
     * wallet.
     */
    @Override
    public void onHitCheckUser(final String accountId) {

        final Map<String, String> params = new HashMap<>();
        params.put("accountID", accountId);
        params.put("token", Config.getToken(accountId));

        // Any exception while building or queueing the request is reported through onError instead
        // of being thrown to the caller.
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.chat.example/doku/isdoku",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            presenter.onCheckUser(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter == null) return;
                    presenter.onError();
                }
            }) {
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };

            RetryPolicy policy = new DefaultRetryPolicy(60000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    /**
     * Sends the current accessToken and systrace fields. When called from presenter.onGetSignOn,
     * it therefore carries the values the sign-on reply has just stored. The reply goes to
     * onGetUserInfo.
     */
    @Override
    public void onHitInquiryUser(final String accountId) {
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("accessToken", accessToken);
            dataObject.put("userID", accountId);
            dataObject.put("systrace", systrace);
            dataObject.put("token",  Config.getToken(accountId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        // This request uses the upper-case "DATA" key, unlike check-passcode and sign-on.
        params.put("DATA", dataObject.toString());

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.chat.example/doku/inquerycustomer",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            presenter.onGetUserInfo(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter == null) return;
                    presenter.onError();
                }
            }) {
                protected Map<String, String> getParams() {
                    return params;
                }
            };

            RetryPolicy policy = new DefaultRetryPolicy(60000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    /**
     * Sends the same payload as the inquiry, but reports both outcomes through onGetBalance with
     * an error flag. This lets the presenter tell a refresh failure from a first-load failure.
     */
    @Override
    public void onHitGetBalance(final String accountId) {
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("accessToken", accessToken);
            dataObject.put("userID", accountId);
            dataObject.put("systrace", systrace);
            dataObject.put("token",  Config.getToken(accountId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("DATA", dataObject.toString());

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.chat.example/doku/balance",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            presenter.onGetBalance(response, false);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter == null) return;
                    // The error's text is passed as the response with isError true; the presenter
                    // branches only on the flag and does not parse that text.
                    presenter.onGetBalance(error.toString(), true);
                }
            }) {
                protected Map<String, String> getParams() {
                    return params;
                }
            };

            RetryPolicy policy = new DefaultRetryPolicy(60000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            // Exceptions here take the same path as network errors, with isError true.
            presenter.onGetBalance(e.toString(), true);
        }
    }

    /**
     * The parameter order is passcode first, then account id, the reverse of onHitCheckPasscode.
     * The payload keys "account" and "passcode" are lower case.
     */
    @Override
    public void onHitSignOn(String passCode, final String accountId) {
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("account", accountId);
            dataObject.put("passcode", passCode);
            dataObject.put("token",  Config.getToken(accountId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("data", dataObject.toString());

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.chat.example/doku/signon",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            try {
                                // Unlike the other listeners, this one parses the reply itself.
                                // Any of these throws JSONException and ends in onError: a missing
                                // STATUS, a STATUS not readable as a boolean, or, on success, a
                                // missing accessToken or systrace.
                                JSONObject responseObject = new JSONObject(response);
                                boolean isSuccess = responseObject.getBoolean("STATUS");

                                if (isSuccess) {
                                    // The session fields are overwritten before the presenter is
                                    // notified, so the onHitInquiryUser call that onGetSignOn
                                    // makes right away sends these new values.
                                    accessToken = responseObject.getString("accessToken");
                                    systrace = responseObject.getString("systrace");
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
                    if (presenter == null) return;
                    presenter.onError();
                }
            }) {
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };

            RetryPolicy policy = new DefaultRetryPolicy(60000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    /**
     * Sends only the account id inside "data", with no token or session values. The reply goes to
     * onResponseForgotApi.
     */
    @Override
    public void onHitForgotPin(final String accountId) {
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("accountID", accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("data", dataObject.toString());

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.chat.example/hit_c/send_email_forgot_password",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (presenter == null) return;
                            presenter.onResponseForgotApi(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter == null) return;
                    presenter.onError();
                }
            }) {
                protected Map<String, String> getParams() {
                    return params;
                }
            };

            RetryPolicy policy = new DefaultRetryPolicy(60000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    /**
     * Only drops the presenter reference. Requests already queued still run, and their listeners
     * return early.
     */
    @Override
    public void onDetach() {
        presenter = null;
    }
}
