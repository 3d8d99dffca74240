/*
 * Sends POST requests through Volley and reports each outcome to the single OnCallNgobrolAPI
 * listener given at construction. Three methods post form fields as StringRequests on the
 * App.appController queue. callNgobrolContentTypeJsonApp instead posts a JSON body, expects a JSON
 * array back and uses the MySingleton queue for the given context. Each method sets its own retry
 * policy before queuing. Results arrive later on the Volley callbacks: success passes the response
 * text, and failure passes a message and a code (1 for an exception while building or queuing, 2
 * for a Volley error, 15 for a null or non-JSON body).
 */
package com.draritor.ownNgobrol2.module.general.api.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.request.CustomJsonArrayRequest;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.APIUtils;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolConstant;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallNgobrolAPI;
import com.draritor.ownNgobrol2.service.MySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallNgobrolAPI {

    private String TAG = CallNgobrolAPI.class.getSimpleName();
    /**
     * Every request made through this instance reports to this listener.
     */
    OnCallNgobrolAPI onCallNgobrolAPI;

    public CallNgobrolAPI(OnCallNgobrolAPI onCallNgobrolAPI) {
        this.onCallNgobrolAPI = onCallNgobrolAPI;
    }

    /**
     * Wraps the whole JSON string as one form field named "data".
     */
    public void callNgobrolAPI(final String jsonData, String uri) {
        final Map params = new HashMap();
        params.put("data", jsonData);
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // A null body and a body that fails the JSON check both give the same message
                    // and code 15.
                    if(s != null){
                        if (APIUtils.isJsonValid(s)){
                            onCallNgobrolAPI.onCallNgobrolAPISuccess(s);
                        }else{
                            onCallNgobrolAPI.onCallNgobrolAPIFailed("Terjadi kesalahan sistem, cobalah beberapa saat lagi", 15);
                        }
                    }else{
                        onCallNgobrolAPI.onCallNgobrolAPIFailed("Terjadi kesalahan sistem, cobalah beberapa saat lagi",15);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On error of volley
                    onCallNgobrolAPI.onCallNgobrolAPIFailed(volleyError.getMessage(),2);

                }
            }) {
                // Volley reads getParams when it builds the POST body and form-encodes the fields
                // from the captured map.
                @Override
                protected Map<String, String> getParams() {

                    return params;
                }

            };

            int timeout = NgobrolConstant.VOLLEY_TIMEOUT;
            // The arguments are the initial timeout in ms, the maximum number of retries and the
            // backoff multiplier. With 1f, Volley doubles the timeout on each retry.
            RetryPolicy policy = new DefaultRetryPolicy(timeout, NgobrolConstant.VOLLEY_RETRIES, 1f);

            strrequest.setRetryPolicy(policy);

            App.appController.addToRequestQueue(strrequest);
        } catch (Exception ex) {

            // Code 1 marks an exception raised while building or queuing the request, before any
            // network result.
            onCallNgobrolAPI.onCallNgobrolAPIFailed(ex.getMessage(),1);

        }
    }

    /**
     * Sends the phone as "accountID" together with the token. Any response body, including an
     * unchecked one, is passed straight to the success callback.
     */
    public void callNgobrolAPIIsDoku(final String phone, final String token_cms, String uri) {
        final Map params = new HashMap();
        params.put("accountID", phone);
        params.put("token", token_cms);
        Log.d(TAG,"NGOBROL API Trying to hit " + uri + " with parameter " + phone);
        try {
            StringRequest strrequest = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.d(TAG,"NGOBROL API Got response " + s);
                    onCallNgobrolAPI.onCallNgobrolAPISuccess(s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On error of volley
                    onCallNgobrolAPI.onCallNgobrolAPIFailed(volleyError.getMessage(),2);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    return params;
                }

            };

            // With 30000 ms, 1 retry and multiplier 1f, the first attempt waits 30 s and the retry
            // waits 60 s, so the error callback can come about 90 s after queuing.
            int timeout = 30000;
            RetryPolicy policy = new DefaultRetryPolicy(timeout, 1, 1f);

            strrequest.setRetryPolicy(policy);

            App.appController.addToRequestQueue(strrequest);
        } catch (Exception ex) {
            Log.e(TAG,"Error getting STATUS : " + ex.getMessage());
            onCallNgobrolAPI.onCallNgobrolAPIFailed(ex.getMessage(),1);

        }
    }

    /**
     * jsonData is parsed by JSONObject before anything is queued. Malformed input therefore throws
     * JSONException to the caller, because this method has no catch.
     */
    public void callNgobrolContentTypeJsonApp(final String jsonData, String URI, final Context context) throws JSONException {
        Log.d(TAG,"NGOBROL API Trying to hit " + URI + " with parameter " + jsonData);

        CustomJsonArrayRequest req = new CustomJsonArrayRequest(Request.Method.POST
                , URI
                , new JSONObject(jsonData)
                , new Response.Listener<JSONArray>()
        {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG,"NGOBROL API Got response " + response);
                // When the array is null or fails the check, neither listener method is called.
                if (response != null){
                    if(APIUtils.isJsonValid(response.toString())){
                        onCallNgobrolAPI.onCallNgobrolAPISuccess(response.toString());
                    }
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                onCallNgobrolAPI.onCallNgobrolAPIFailed(error.getMessage(),2);

            }
        });


        int timeout = NgobrolConstant.VOLLEY_TIMEOUT;
        RetryPolicy policy = new DefaultRetryPolicy(timeout, NgobrolConstant.VOLLEY_RETRIES, 1f);

        req.setRetryPolicy(policy);

        // Queues on the context-based MySingleton queue rather than App.appController.
        MySingleton.getInstance(context).addToRequestQueue(req);
    }

    /**
     * Posts with no body fields and passes any response text unchanged to the success callback; it
     * uses the same 30 s, 1-retry policy as callNgobrolAPIIsDoku.
     */
    public void callNgobrolAPIWithoutParam(String uri) {
        Log.d(TAG,"Trying to hit " + uri);
        StringRequest request = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("Got Response : ", "Got response: " + s + " from https://admin.vendor.example/hit_c/get_bannerv2");
                onCallNgobrolAPI.onCallNgobrolAPISuccess(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onCallNgobrolAPI.onCallNgobrolAPIFailed(volleyError.getMessage(),2);
            }
        });

        int timeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(timeout, 1, 1f);

        request.setRetryPolicy(policy);

        App.appController.addToRequestQueue(request);
    }

}
