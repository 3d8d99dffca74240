/*
 * Sends four HTTP requests through Volley and reports each outcome only through a listener
 * callback: a receipt lookup, a payment confirmation, a sign-on token fetch and an account check.
 * Each request is handed to App.appController.addToRequestQueue. An instance holds one listener,
 * set by the constructor it was built with, so it serves only the call that reports to that
 * listener. The receipt and payment calls wrap a JSON object in a single form field named data.
 * Failures reach callers as int codes, and exceptions thrown while building or queuing a request
 * are caught and turned into failure callbacks.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CekStatusModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PaymentConfirmModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostPaymentConfirmationItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallAPI {
    private String TAG = CallAPI.class.getSimpleName();

    HashMap<String, String> hMapItemStruk;

    /**
     * Each of the four listener fields is assigned by one constructor only, and the other three
     * stay null on that instance.
     */
    private OnCallUdinSignOnApiListener udinSignOnApiListener;

    private OnCallCheckUserDokuApiListener checkUserDokuApiListener;


    private OnCallPaymentConfirmationListener paymentConfirmationListener;

    private OnCallOpenStrukAPIListener openStrukAPIListener;

    /**
     * Pair each constructor with its method: this one with callOpenStrukAPI, and the others with
     * payment confirmation, sign-on and the account check, since each method calls only its own
     * listener.
     */
    public CallAPI(OnCallOpenStrukAPIListener openStrukAPIListener) {
        this.openStrukAPIListener = openStrukAPIListener;
    }

    public CallAPI(OnCallPaymentConfirmationListener paymentConfirmationListener) {
        this.paymentConfirmationListener = paymentConfirmationListener;

    }

    public CallAPI(OnCallUdinSignOnApiListener udinSignOnApiListener) {
        this.udinSignOnApiListener = udinSignOnApiListener;
    }


    public CallAPI(OnCallCheckUserDokuApiListener checkUserDokuApiListener) {
        this.checkUserDokuApiListener = checkUserDokuApiListener;
    }

    /**
     * Posts the transaction ID and reports the receipt. Success passes the Gson-parsed
     * CekStatusModel plus DATA.chart_table as text, a blank reply gives 8, and a parse error,
     * Volley error or request-building exception gives 4.
     */
    public void callOpenStrukAPI(String trxID) {

        Log.d(TAG, "Trying to get receipt for: " + trxID);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trxID", trxID);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        final Map<String, String> params = new HashMap();
        // Every backslash is removed from the serialized JSON, so slashes that org.json escapes
        // reach the server plain: a trxID of A/1 is serialized as {"trxID":"A\/1"} and sent as
        // {"trxID":"A/1"}.
        params.put("data", jsonObject.toString().replace("\\",""));

        String url = "https://admin.service.example/pay_c/see_receipt";
        Log.d(TAG, "Trying to hit "+url+" with parameter " + jsonObject.toString());
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {

                    try {
                        Log.d(TAG, "Got response: " + s + ", from "+url);

                        // A reply of only whitespace counts as blank and gives 8 without any
                        // parsing.
                        if (s.trim().length() > 0) {
                            Gson gson = new Gson();

                            JSONObject jsonObject1 = new JSONObject(s);
                            // getJSONObject and get throw JSONException if DATA or its chart_table
                            // key is missing, and the catch below reports that as 4.
                            String html = jsonObject1.getJSONObject("DATA").get("chart_table").toString();
                            // Gson parses the same reply text a second time, separately from the
                            // org.json read above.
                            CekStatusModel cekStatusModel = gson.fromJson(s, CekStatusModel.class);
                            openStrukAPIListener.onCallOpenStrukSuccess(cekStatusModel, html);
                        } else {
                            openStrukAPIListener.onCallOpenStrukFailed(8);
                        }


                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                        e.printStackTrace();
                        openStrukAPIListener.onCallOpenStrukFailed(4);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    openStrukAPIListener.onCallOpenStrukFailed(4);

                }
            }) {
                // Volley sends the getParams map form-encoded as the POST body, so the server
                // receives one field, data, holding the JSON text.
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };

            // Each attempt waits up to 60000 ms. Volley's default of one retry with backoff
            // multiplier 1 raises the retry's timeout to 60000 + 60000 × 1 = 120000 ms.
            int TIMEOUT = 60000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strrequest.setRetryPolicy(retryPolicy);
            App.appController.addToRequestQueue(strrequest);

        } catch (Exception e) {
            Log.e(TAG, "Error transaction status: " + e.getMessage());
            openStrukAPIListener.onCallOpenStrukFailed(4);
        }

    }

    /**
     * Builds the confirmation JSON from the model and posts it as data to the model's own URL. It
     * reports either success, with the parsed item and the DATA.chart_table text, or a failure
     * code (4, 7, 17 or 18) with info text.
     */
    public void callPaymentConfirmationApiNative(final Gson gson, PaymentConfirmModel paymentConfirmModel) {

        //prepare json object
        JSONObject jsonObject = new JSONObject();
        final String urlPaymentConfirm = paymentConfirmModel.getUrlPaymentConfirm();
        // A null or empty URL fails at once with 4 and empty info, and nothing is sent.
        if (urlPaymentConfirm == null || urlPaymentConfirm.equalsIgnoreCase("")) {
            paymentConfirmationListener.onCallPaymentConfirmationFailed(4, "");
            return;
        }


        try {

                // Keys go out exactly as spelled, mixed casing included (passcode, paymentamount,
                // productSubgroupID). A getter returning null leaves its key out, because
                // JSONObject.put with a null value removes the mapping.
                jsonObject.put("userID", paymentConfirmModel.getUserID());
                jsonObject.put("passcode", paymentConfirmModel.getPassCode());
                jsonObject.put("paymentamount", paymentConfirmModel.getPaymentAmount());
                jsonObject.put("productSubgroup", paymentConfirmModel.getProductSubgroup());
                jsonObject.put("productSubgroupID", paymentConfirmModel.getProductSubgroupID());
                jsonObject.put("accountNumber", paymentConfirmModel.getAccountNumber());
                jsonObject.put("itemtype", paymentConfirmModel.getItemType());
                jsonObject.put("sessionid", paymentConfirmModel.getSessionID());
                jsonObject.put("info", paymentConfirmModel.getInfo());
                jsonObject.put("d", paymentConfirmModel.getD());
                jsonObject.put("mid", paymentConfirmModel.getMid());
                jsonObject.put("trxID", paymentConfirmModel.getTrxID());
                jsonObject.put("groupID", paymentConfirmModel.getGroupID());
                jsonObject.put("token", paymentConfirmModel.getToken());
                jsonObject.put("from", paymentConfirmModel.getFrom());


        } catch (JSONException e) {
            e.printStackTrace();
            paymentConfirmationListener.onCallPaymentConfirmationFailed(4, "");
        }

        final Map<String, String> params = new HashMap();
        // Uses the same backslash stripping and single data field as the receipt call.
        params.put("data", jsonObject.toString().replace("\\",""));
        // parameters carry passcode and token, so they are not logged
        Log.d(TAG, "CHAT API Trying to hit " + urlPaymentConfirm);
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, urlPaymentConfirm, new Response.Listener<String>() {
                @Override
                public void onResponse(final String s) {

                    try {
                        Log.d(TAG, "CHAT API Got response: " + s + ", from " + urlPaymentConfirm);

                        // A reply containing "html" anywhere is logged and reported as 4 with
                        // empty info.
                        if (s.contains("html")) {
                            Log.d("CallAPI", " this respon contains html " + s);
                            paymentConfirmationListener.onCallPaymentConfirmationFailed(4, "");
                        } else {

                            JSONObject jsonObject1 = new JSONObject(s);
                            // chart_table is read before status is checked, so any reply lacking
                            // DATA.chart_table, a refused payment included, throws and ends as 4
                            // rather than 7, 17 or 18.
                            String html = jsonObject1.getJSONObject("DATA").get("chart_table").toString();
                            PostPaymentConfirmationItem postPaymentConfirmationItem = gson.fromJson(s, PostPaymentConfirmationItem.class);

                            // A false status is tested against the balance text first (17), then
                            // the PIN text (18), with 7 for any other info. A message containing
                            // both texts gets 17.
                            if (postPaymentConfirmationItem.isStatus()) {
                                paymentConfirmationListener.onCallPaymentConfirmationSuccess(postPaymentConfirmationItem, html);

                            }else if (postPaymentConfirmationItem.getInfo().contains("Balance Anda tidak cukup")) {
                                paymentConfirmationListener.onCallPaymentConfirmationFailed(17, postPaymentConfirmationItem.getInfo());
                            }
                            else if (postPaymentConfirmationItem.getInfo().contains("PIN yang Anda masukkan salah")) {
                                paymentConfirmationListener.onCallPaymentConfirmationFailed(18, postPaymentConfirmationItem.getInfo());
                            }  else {
                                paymentConfirmationListener.onCallPaymentConfirmationFailed(7, postPaymentConfirmationItem.getInfo());
                            }

                        }

                    } catch (Exception e) {
                        // Catching Exception also turns Gson parse errors and a null info into 4
                        // with empty info, since getInfo().contains would throw on null.
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                        paymentConfirmationListener.onCallPaymentConfirmationFailed(4, "");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    paymentConfirmationListener.onCallPaymentConfirmationFailed(4, "");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }
            };


            // With zero retries there is one 60000 ms attempt, and a timeout is not re-sent but
            // reaches the error listener as 4.
            int TIMEOUT = 60000, MAX_RETRIES = 0;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(TIMEOUT, MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strrequest.setRetryPolicy(retryPolicy);
            App.appController.addToRequestQueue(strrequest);

        } catch (Exception e) {
            Log.e(TAG, "Error getting product list: " + e.getMessage());
            paymentConfirmationListener.onCallPaymentConfirmationFailed(4, "");
        }

    }

    /**
     * Fetches an access token and systrace and hands both to the listener, or reports 5, 1 or 2 on
     * the failure paths below.
     */
    public void callUdinSignOnAPI() {
        try {
            String url = "https://admin.service.example/doku/signon";
            // This StringRequest constructor takes no method and defaults to GET, so no params or
            // body are sent.
            StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Got response", response+", from https://admin.service.example/doku/signon");
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        String systrace = jsonObject.getString("systrace");
                        String accessToken = jsonObject.getString("accessToken");

                        // contains matches anywhere in the text. A JSON null read through
                        // getString comes back as the string null, and a token that merely
                        // includes null also matches, so {"systrace":null,"accessToken":"abc"}
                        // gives 5.
                        if (systrace.contains("null") || accessToken.contains("null")) {
                            udinSignOnApiListener.onCallUdinSignOnApiListenerFailed(5);   // NULL OBJECT
                        } else {
                            udinSignOnApiListener.onCallUdinSignOnApiListenerSuccess(accessToken, systrace);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing systrace or accessToken key lands here as 1, the same code as
                        // a failure while building the request.
                        udinSignOnApiListener.onCallUdinSignOnApiListenerFailed(1);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Volley errors, such as timeouts or failed HTTP responses, give 2.
                    udinSignOnApiListener.onCallUdinSignOnApiListenerFailed(2);
                }
            });

            // Each attempt waits 30000 ms, growing to 60000 ms for Volley's one default retry.
            int TIMEOUT = 30000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {

            udinSignOnApiListener.onCallUdinSignOnApiListenerFailed(1);
        }
    }

    /**
     * Posts phone as the accountID form field and passes the reply's STATUS to the listener. A
     * false STATUS is a successful answer, while every failure path reports 6.
     */
    public void callCheckUserDokuApi(final String phone) {

        final Map<String, String> params = new HashMap();
        params.put("accountID", phone);

        try {
            String url = "https://admin.service.example/doku/isdoku";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("response", response);
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        // getBoolean throws if STATUS is missing or cannot be read as a boolean,
                        // which reports 6.
                        boolean status = jsonObject.getBoolean("STATUS");
                        checkUserDokuApiListener.onCallCheckUserDokuApiSuccess(status);
                    } catch (JSONException e) {
                        e.printStackTrace();

                        checkUserDokuApiListener.onCallCheckUserDokuApiFailed(6);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    checkUserDokuApiListener.onCallCheckUserDokuApiFailed(6);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };

            int TIMEOUT = 30000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (Exception e) {

            checkUserDokuApiListener.onCallCheckUserDokuApiFailed(6);
        }
    }


    /**
     * Success gives the access token first and systrace second, and failures use 5, 1 or 2.
     */
    public interface OnCallUdinSignOnApiListener{
        void onCallUdinSignOnApiListenerSuccess(String accessToken, String systrace);

        void onCallUdinSignOnApiListenerFailed(int errorCode);
    }

    /**
     * callCheckUserDokuApi reports only error code 6.
     */
    public interface OnCallCheckUserDokuApiListener {
        void onCallCheckUserDokuApiSuccess(boolean status);

        void onCallCheckUserDokuApiFailed(int errorCode);

    }

    /**
     * errorInfo is empty for code 4 and carries the reply's info text for 7, 17 and 18.
     */
    public interface OnCallPaymentConfirmationListener{
        void onCallPaymentConfirmationSuccess(PostPaymentConfirmationItem postPaymentConfirmationItem, String html);

        void onCallPaymentConfirmationFailed(int errorCode, String errorInfo);
    }

    /**
     * errorCode is 8 for a blank reply and 4 for every other failure.
     */
    public interface OnCallOpenStrukAPIListener{
        void onCallOpenStrukSuccess(CekStatusModel cekStatusModel, String html);

        void onCallOpenStrukFailed(int errorCode);
    }

}
