/*
 * Sends the transfer screen's requests to a backend over Volley and hands each raw response string
 * back to the presenter. Every method builds a JSON object, puts its text into a single form field
 * named DATA, and posts it. Success goes to a presenter callback, and any network failure goes to
 * presenter.onErrorResponse. The accessToken and systrace given at construction are sent only with
 * the transfer confirmation. Values the server does not get, such as the receiver name, amount and
 * sender name, are held in the listener closures so the presenter receives them back with the
 * result.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.transfer;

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

public class TransferHitAPI implements TransferInterface.TransferApi {

    /**
     * Receives every success and error callback. TransferImpPresenter.onAttach sets it, passing
     * itself when it builds this object.
     */
    private TransferInterface.TransferPresenter presenter;
    /**
     * Session values from the caller. Only onHitTransferConfirm adds them to a request body.
     */
    private String accessToken;
    private String systrace;

    public TransferHitAPI(TransferInterface.TransferPresenter presenter,
                          String accessToken, String systrace) {
        this.presenter = presenter;
        this.accessToken = accessToken;
        this.systrace = systrace;
    }

    @Override
    public void onHitTransferConfirm(String trackingId, final String receiver, final String receiverName,
                                     final String ammount, final String sender) {
        // Second step of a transfer. The presenter calls this only after onHitTransferApi answered
        // with STATUS true, passing the TRACKINGID and RECEIVER from that reply.
        String url = "https://admin.chatapp.example/doku/transferConfirm";
        JSONObject json = new JSONObject();
        try {
            json.put("accessToken", accessToken);
            json.put("systrace", systrace);
            json.put("sender", sender);
            json.put("receiver", receiver);
            // The token comes from Config.getToken on the sender as given. onHitTransferApi trims
            // the sender first.
            json.put("token", Config.getToken(sender));
            json.put("trackingId", trackingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        // The server reads the whole payload from this one field, so the JSON is serialized once
        // here and getParams returns the same map for the POST body.
        params.put("DATA", json.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // receiver, receiverName and ammount come from this call's arguments, not
                        // from the response, and the success message uses them.
                        presenter.onResultTransferConfirm(s, receiver, receiverName, ammount);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                presenter.onErrorResponse();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // Sets a 60000 ms timeout, 0 retries and a backoff multiplier of 1. The request is sent
        // once, and a timeout goes straight to the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(60000, 0,
                1f);
        stringRequest.setRetryPolicy(policy);
        // Queued on the app-wide queue through App.appController. The method returns before any
        // response arrives.
        App.appController.addToRequestQueue(stringRequest);
    }

    @Override
    public void onHitTransferApi(final String sender, String receiver, final String receivername, final String ammount) {
        // First step of a transfer. On success its reply carries the tracking ID and receiver that
        // onHitTransferConfirm needs.
        String url = "https://admin.chatapp.example/doku/transfer";
        JSONObject json = new JSONObject();
        try {
            // Each value is trimmed, so " 0812 " is sent as "0812". A null argument makes trim
            // throw before the try can catch it, because the try only catches JSONException.
            json.put("senderAccountId", sender.trim());
            json.put("receiverAccountId", receiver.trim());
            json.put("amount", ammount.trim());
            json.put("token", Config.getToken(sender.trim()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("DATA", json.toString());

        // Any exception while building or queuing the request is reported through onErrorResponse.
        // It does not reach the caller, which is the confirm dialog's OK handler.
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // The typed receiver is not passed back here. The presenter takes the
                            // receiver from the server's reply instead.
                            presenter.onResultTransfer(s, receivername, ammount);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    presenter.onErrorResponse();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };
            RetryPolicy policy = new DefaultRetryPolicy(60000, 0,
                    1f);
            strrequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e) {
            presenter.onErrorResponse();
        }
    }

    @Override
    public void onHitUpgradeApi(String userId) {
        // Asks the server for an upgrade URL for userId. The presenter opens that URL when STATUS
        // is true.
        String url = "https://admin.chatapp.example/doku/upgrade";
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userId);
            json.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("DATA", json.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        presenter.onUpgradeResult(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                presenter.onErrorResponse();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(60000, 0,
                1f);
        stringRequest.setRetryPolicy(policy);
        App.appController.addToRequestQueue(stringRequest);
    }

    @Override
    public void onHitGetProfileUdin(String accountId, String receiver, final String ammount, final String senderName) {
        // Looks up the receiver's profile, and only receiver goes into the body. ammount and
        // senderName travel to the callback for the confirmation dialog.
        String url = "https://admin.chatapp.example/Doku/getProfileUdin";
        JSONObject json = new JSONObject();
        try {
            json.put("accountId", receiver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("DATA", json.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        presenter.onGetProfileUdinResult(s, ammount, senderName);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                presenter.onErrorResponse();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        RetryPolicy policy = new DefaultRetryPolicy(60000, 0,
                1f);
        stringRequest.setRetryPolicy(policy);
        App.appController.addToRequestQueue(stringRequest);
    }
}
