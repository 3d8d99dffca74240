/*
 * Sends the transfer-related HTTP requests through Volley and hands each raw reply string back to
 * the presenter. Each of the three calls builds a JSONObject and puts its text under the single
 * form field DATA. It then posts that field with a 30-second timeout on the shared
 * App.appController queue. Success goes to one of the presenter's result methods, and any Volley
 * error goes to presenter.onErrorResponse. The accessToken and systrace given at construction are
 * sent only with the confirm call, and replies arrive later through the listeners, after the
 * calling method has returned.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.transfer;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferHitAPI implements TransferInterface.TransferApi {

    /**
     * Receives every reply and error; its methods are the only way results leave this class.
     */
    private TransferInterface.TransferPresenter presenter;
    private String TAG = getClass().getSimpleName();
    /**
     * Kept from construction and put into the body only by onHitTransferConfirm.
     */
    private String accessToken;
    private String systrace;

    public TransferHitAPI(TransferInterface.TransferPresenter presenter, String accessToken, String systrace) {
        this.presenter = presenter;
        this.accessToken = accessToken;
        this.systrace = systrace;
    }


    /**
     * Posts the confirm step for a transfer that already has a tracking id. It sends the stored
     * accessToken and systrace, both parties, the tracking id and Config.getToken(sender); unlike
     * onHitTransferApi, sender is not trimmed here.
     */
    @Override
    public void onHitTransferConfirm(final String trackingId, final String receiver, final String sender) {


        JSONObject json = new JSONObject();
        String url = "https://admin.chatapp.example/doku/transferConfirm";

        try {
            json.put("accessToken", accessToken);
            json.put("systrace", systrace);
            json.put("sender", sender);
            json.put("receiver", receiver);
            json.put("token", Config.getToken(sender));
            json.put("trackingId", trackingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Final so the anonymous request subclass can return it from getParams. Volley
        // form-encodes these params into the POST body, so the server sees one field DATA holding
        // the JSON text.
        final Map<String, String> params = new HashMap<>();
        params.put("DATA", json.toString());

        StringRequest finnalRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "Got respon" + response + " , from https://admin.chatapp.example/doku/transferConfirm");

                        // The reply is passed on unparsed; the presenter decides success from its
                        // STATUS field.
                        presenter.onResultTransferConfirm(response);

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        presenter.onErrorResponse();
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return params;
            }

        };

        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier, so a timed-out request can be sent again before the error listener fires.
        finnalRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        App.appController.addToRequestQueue(finnalRequest);


    }

    /**
     * Posts the transfer itself. Its success reply goes to presenter.onResultTransferConfirm, the
     * same handler the confirm call uses, so the final result dialog is shown straight from this
     * reply.
     */
    @Override
    public void onHitTransferApi(String sender, String receiver, String ammount) {

        JSONObject json = new JSONObject();
        String url = "https://admin.chatapp.example/udin/transfer";

        try {
            // Account ids and amount are sent trimmed; the token is derived from the trimmed sender.
            json.put("senderAccountId", sender.trim());
            json.put("receiverAccountId", receiver.trim());
            json.put("amount", ammount.trim());
            json.put("token", Config.getToken(sender.trim()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("DATA", json.toString());

        // Any exception while building or queueing the request is reported to the presenter as a
        // connection error instead of reaching the caller.
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            presenter.onResultTransferConfirm(response);

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            presenter.onErrorResponse();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }

            };

            strrequest
                    .setRetryPolicy(new DefaultRetryPolicy(
                            30000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


            App.appController.addToRequestQueue(strrequest);
        } catch (Exception e) {
            presenter.onErrorResponse();
        }

    }

    /**
     * Requests an upgrade for userID. The reply goes to presenter.onUpgradeResult, which expects
     * STATUS and, when that is true, a URL.
     */
    @Override
    public void onHitUpgradeApi(String userID) {

        JSONObject json = new JSONObject();
        String url = "https://admin.chatapp.example/doku/upgrade";

        try {
            json.put("userID", userID);
            json.put("token", Config.getToken(userID));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("DATA", json.toString());

        StringRequest finnalRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        presenter.onUpgradeResult(response);

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        presenter.onErrorResponse();
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return params;
            }

        };

        finnalRequest
                .setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        App.appController.addToRequestQueue(finnalRequest);
    }
}
