/*
 * Sends the passcode screen's network calls as form-encoded POST requests through the app's Volley
 * queue and hands each response to the presenter. Every method builds a JSON body or parameter map
 * and gives Volley one 60-second attempt with no retries. Each request sends Volley errors to
 * presenter.onError. Sign-on is the only call that parses its response here: on success it keeps
 * accessToken and systrace, which the inquiry and balance requests send later. Sign-on must
 * therefore succeed on this object before those two requests carry them. onDetach clears the
 * presenter reference.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.login;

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

public class PasscodeApi implements PasscodeInterface.PasscodeHit {
    private static final String ACTIVITY_NAME = "PASSCODE_ACTIVITY";

    /**
     * Set in the constructor and cleared by onDetach; onHitLogin's callbacks check it for null
     * before calling it.
     */
    PasscodeInterface.PassPresenter presenter;
    /**
     * Null until a sign-on response succeeds; both fields then keep their values for later inquiry
     * and balance requests on this object.
     */
    private String accessToken;
    private String systrace;

    public PasscodeApi(PasscodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHitLogin(String phoneNumber, final String pin) {
        // The PIN is sent inside one JSON string under the form key data, with the phone number as
        // userID and a token from Config for that phone number.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", phoneNumber);
            jsonObject.put("passCode", pin);
            jsonObject.put("token", Config.getToken(phoneNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> p = new HashMap<>();
        p.put("data" , jsonObject.toString());

        StringRequest str = new StringRequest(Request.Method.POST,
                "https://admin.chatservice.example/Hit_c/checkPasscode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (presenter != null) {
                    // Passes the raw response together with the PIN that was checked.
                    presenter.onCheckPasscode(response, pin);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (presenter != null) {
                    presenter.onError();
                }
            }
        }) {
            // Volley calls getParams when it encodes the body, so this returns the map filled
            // above; p is final so the anonymous class can read it.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return p;
            }
        };
        // A 60000 ms timeout with 0 retries and a backoff of 1 means one attempt of at most 60
        // seconds, the same length as the activity's loading timer.
        int socketTimeout = 60000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        str.setRetryPolicy(retryPolicy);
        App.appController.addToRequestQueue(str);
    }

    @Override
    public void onHitCheckUser(String phoneNumber) {
        // Unlike the other calls, this one sends accountID and token as two plain form fields
        // instead of one JSON string.
        final Map<String, String> p = new HashMap<>();
        p.put("accountID", phoneNumber);
        p.put("token", Config.getToken(phoneNumber));

        // Any exception while building or queuing the request is turned into presenter.onError,
        // the same path as a network error.
        try {
            StringRequest str = new StringRequest(Request.Method.POST,
                    "https://admin.chatservice.example/doku/isdoku", new Response.Listener<String>() {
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
                    return p;
                }
            };
            int socketTimeout = 60000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
            str.setRetryPolicy(retryPolicy);
            App.appController.addToRequestQueue(str);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitInquiryUser(String phoneNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            // These come from the last successful sign-on; before one has succeeded they are null,
            // and JSONObject.put with a null value leaves the key out.
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("userID", phoneNumber);
            jsonObject.put("systrace", systrace);
            jsonObject.put("token", Config.getToken(phoneNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> p = new HashMap<>();
        // The key is uppercase DATA here and in onHitGetBalance, but lowercase data in the login,
        // sign-on and forgot calls.
        p.put("DATA", jsonObject.toString());

        try {
            StringRequest strrequest = new StringRequest(
                    Request.Method.POST,
                    "https://admin.chatservice.example/doku/inquerycustomer",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The body is passed on unparsed; this class does no parsing of it.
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
                    return p;
                }
            };

            int socketTimeout = 60000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
            strrequest.setRetryPolicy(retryPolicy);

            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitGetBalance(String phoneNumber) {
        // Builds the same body as onHitInquiryUser; only the endpoint and the presenter callback
        // differ.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("userID", phoneNumber);
            jsonObject.put("systrace", systrace);
            jsonObject.put("token", Config.getToken(phoneNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> p = new HashMap<>();
        p.put("DATA", jsonObject.toString());

        try {
            StringRequest strrequest = new StringRequest(
                    Request.Method.POST,
                    "https://admin.chatservice.example/doku/balance",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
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
                    return p;
                }
            };

            int socketTimeout = 60000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
            strrequest.setRetryPolicy(retryPolicy);

            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitSignOn(String passcode, String phoneNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Here the phone number goes under account and the PIN under passcode, not userID and
            // passCode as in onHitLogin.
            jsonObject.put("account", phoneNumber);
            jsonObject.put("passcode", passcode);
            jsonObject.put("token", Config.getToken(phoneNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> p = new HashMap<>();
        p.put("data",jsonObject.toString());

        try {
            StringRequest str = new StringRequest(Request.Method.POST,
                    "https://admin.chatservice.example/doku/signon", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getBoolean throws if STATUS is missing or is not a boolean, and
                        // getString throws if a field is missing; the catch sends both cases to
                        // onError. If accessToken is read but systrace is missing, accessToken
                        // already holds the new value.
                        boolean status = jsonObject.getBoolean("STATUS");

                        // For example, {"STATUS":true,"accessToken":"a","systrace":"s"} stores a
                        // and s and passes them on, while {"STATUS":false} goes to onError.
                        if (status) {
                            accessToken = jsonObject.getString("accessToken");
                            systrace = jsonObject.getString("systrace");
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
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return p;
                }
            };
            int socketTimeout = 60000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
            str.setRetryPolicy(retryPolicy);
            App.appController.addToRequestQueue(str);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onHitForgot(String phoneNumber) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the phone number is sent, as JSON under data, with no token.
            jsonObject.put("accountID", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> p = new HashMap<>();
        p.put("data" , jsonObject.toString());

        try {
            StringRequest strrequest = new StringRequest(
                    Request.Method.POST,
                    "https://admin.chatservice.example/hit_c/send_email_forgot_password",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The raw body goes to onResponseForgotApi; errors use the shared
                            // onError.
                            presenter.onResponseForgotApi(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    presenter.onError();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return p;
                }
            };

            int socketTimeout = 60000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
            strrequest.setRetryPolicy(retryPolicy);

            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e) {
            presenter.onError();
        }
    }

    @Override
    public void onDetach() {
        // Requests already in the queue are not cancelled here, so their responses still reach the
        // listeners.
        presenter = null;
    }
}
