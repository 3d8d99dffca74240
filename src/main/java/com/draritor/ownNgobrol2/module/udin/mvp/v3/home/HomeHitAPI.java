/*
 * Sends the home screen's wallet requests through Volley and hands each raw reply back to the
 * presenter. Each method builds form parameters, usually one JSON string under a data or DATA
 * field, posts it with a 30 second timeout and one retry through App.appController's queue, and
 * routes success and failure to matching presenter callbacks. The sign-on reply is the only one
 * parsed here: its accessToken and systrace are kept in fields and added to later inquiry and
 * balance requests, so sign-on must succeed first for those requests to carry the session.
 * onDetach clears the presenter so replies that arrive later are dropped.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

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

/**
 * Each instance serves the one presenter passed to its constructor and keeps the session values
 * from its own sign-on reply; the presenter builds a new instance on every attach, so those values
 * do not carry over between attaches.
 */
public class HomeHitAPI implements HomeInterface.APIInterface {
    private static final String ACTIVITY_NAME = "activityhome";
    /**
     * Null after onDetach; every Volley listener below checks it first, so a reply that arrives
     * late does nothing.
     */
    private HomeInterface.HomePresenter presenter;

    /**
     * Set only when a sign-on reply has STATUS true, and read into the inquiry and balance bodies;
     * while it is still null, JSONObject.put removes the key, so those bodies leave out
     * accessToken (and systrace likewise) instead of sending a null.
     */
    private String accessToken;
    private String systrace;


    public HomeHitAPI(HomeInterface.HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHitCheckPasscode(final String userId, final String passcode) {
        String url = "https://api.walletservice.example/Hit_c/checkPasscode";
        // The passcode check sends userID, passCode and token as one JSON string under the form
        // field data.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", userId);
            jsonObject.put("passCode", passcode);
            jsonObject.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> postparam = new HashMap<String, String>();
        postparam.put("data", jsonObject.toString());
        StringRequest strrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success only means the server answered; the presenter reads STATUS itself.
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
            // Volley form-encodes this map into the POST body, so the server gets a single data
            // field holding the URL-encoded JSON text.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return postparam;
            }
        };
        int socketTimeout = 30000;
        // With one retry and the default backoff multiplier of 1, Volley allows 30000 ms for the
        // first attempt and 30000 + 30000 × 1 = 60000 ms for the retry before it reports an error.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strrequest.setRetryPolicy(policy);
        // Queueing returns at once; the listeners above run later, when the reply or the final
        // error arrives.
        App.appController.addToRequestQueue(strrequest);
    }

    @Override
    public void onHitCheckUser(String userId) {
        String url = "https://api.walletservice.example/udin/isUdin";
        // Unlike the other calls, accountID and token go out as plain form fields, not wrapped in
        // a JSON string.
        final Map<String, String> postparam = new HashMap<>();
        postparam.put("accountID", userId);
        postparam.put("token", Config.getToken(userId));
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (presenter == null) return;
                    // The presenter reads STATUS to decide whether to show the passcode dialog.
                    presenter.onCheckUser(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter == null) return;
                    presenter.onError();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return postparam;
                }
            };
            int socketTimeout = 30000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strrequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e) {
            // Reached only if building or queueing the request throws; the presenter's generic
            // error path then runs.
            presenter.onError();
        }
    }

    @Override
    public void onHitInquiryUser(final String userId) {
        String url = "https://api.walletservice.example/udin/inquerycustomer";
        JSONObject jsonObject = new JSONObject();
        try {
            // Both session values come from this instance's last successful sign-on; before one,
            // neither key is sent.
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("userID", userId);
            jsonObject.put("systrace", systrace);
            jsonObject.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> postparam = new HashMap<String, String>();
        // This call and the balance call use the upper-case form field DATA, while the passcode,
        // sign-on and forgot calls use data.
        postparam.put("DATA", jsonObject.toString());
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (presenter == null) return;
                    // The presenter fills the home model from this reply and then starts the
                    // balance request.
                    presenter.onGetUserInfo(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    //Failure Callback
                    if (presenter == null) return;
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return postparam;
                }
            };
            int socketTimeout = 30000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strrequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e) {
            presenter.onError();
        }

    }

    @Override
    public void onHitGetBalance(final String userId) {
        String url = "https://api.walletservice.example/udin/balance";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("userID", userId);
            jsonObject.put("systrace", systrace);
            jsonObject.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> postparam = new HashMap<String, String>();
        postparam.put("DATA", jsonObject.toString());
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (presenter == null) return;
                    // Balance reports both outcomes through one callback: the flag false carries
                    // the reply body, and true carries error text, which the presenter does not
                    // parse.
                    presenter.onGetBalance(response, false);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter == null) return;
                    presenter.onGetBalance(error.toString(), true);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return postparam;
                }
            };
            int socketTimeout = 30000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strrequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e) {
            // A failure while building or queueing the request reuses the error form of the same
            // callback.
            presenter.onGetBalance(e.toString(), true);
        }
    }

    @Override
    public void onHitSignOn(final String passcode, final String userId) {
        String url = "https://api.walletservice.example/udin/signon";
        JSONObject jsonObject = new JSONObject();
        try {
            // Sign-on names the user field account and the secret passcode, not the userID and
            // passCode keys used by the passcode check.
            jsonObject.put("account", userId);
            jsonObject.put("passcode", passcode);
            jsonObject.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> postparam = new HashMap<String, String>();
        postparam.put("data", jsonObject.toString());
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (presenter == null) return;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // With STATUS true, both session values must be present, because getString
                        // throws on a missing key and sends the flow to onError; they are stored
                        // before the presenter is told, so its inquiry request already carries
                        // them.
                        if (jsonObject.getBoolean("STATUS")) {
                            accessToken = jsonObject.getString("accessToken");
                            systrace = jsonObject.getString("systrace");
                            presenter.onGetSignOn(accessToken, systrace);
                        } else {
                            // A STATUS of false keeps any earlier session values and reports a
                            // generic error.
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
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return postparam;
                }
            };
            int socketTimeout = 30000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strrequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitForgotPin(final String userId) {
        String url = "https://api.walletservice.example/hit_c/send_email_forgot_password";
        JSONObject jsonObject = new JSONObject();
        try {
            // The forgot request sends only accountID, with no token.
            jsonObject.put("accountID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> postparam = new HashMap<String, String>();
        postparam.put("data", jsonObject.toString());
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (presenter == null) return;
                    // The presenter reads status and info from this reply.
                    presenter.onResponseForgotApi(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (presenter == null) return;
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return postparam;
                }
            };
            int socketTimeout = 30000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strrequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e) {
            presenter.onError();
        }

    }

    @Override
    public void onDetach() {
        // Replies still in the queue reach the listeners but stop at the null check; the stored
        // session values stay on the instance.
        presenter = null;
    }


}
