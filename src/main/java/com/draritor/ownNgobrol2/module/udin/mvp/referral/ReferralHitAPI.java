/*
 * Sends the two referral requests to the server through the app's shared Volley queue and hands
 * each raw reply or failure to the presenter. Both methods build a JSON object with userID and a
 * fixed groupID of 1, send it as a single form field named data in a POST, and allow one attempt
 * with a 60-second timeout. The referral page reply goes to onReferralResult and the code-check
 * reply goes to onValidateResult. Errors go to onError with false for the first request and true
 * for the second, so the presenter can tell them apart.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.referral;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralHitAPI implements ReferralInterface.ReferralAPI {

    /**
     * Receives every response and error; it is held for the life of this object.
     */
    private ReferralInterface.ReferralPresenter presenter;

    public ReferralHitAPI(ReferralInterface.ReferralPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHitReferralAPI(final String userId) {
        JSONObject jsObject_ = new JSONObject();
        String REQ_URL = "https://admin.chat.example/hit_c/referral_page";
        try {
            // org.json drops a key whose value is null, so a null userId sends an object without
            // userID rather than failing.
            jsObject_.put("userID", userId);
            jsObject_.put("groupID",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Declared final so the anonymous request class below can return it from getParams.
        final Map<String, String> params = new HashMap<>();
        params.put("data", jsObject_.toString());

        // Volley delivers these callbacks on the main thread, so the presenter can update views
        // directly.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,REQ_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        presenter.onReferralResult(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        presenter.onError(false);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

        };

        // A 60000 ms timeout with 0 retries means a single attempt; the backoff multiplier has no
        // effect without retries.
        final RetryPolicy policy = new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Queued on the app-wide controller, which sends it asynchronously, so the method returns
        // before any reply arrives.
        App.appController.addToRequestQueue(stringRequest);
    }

    @Override
    public void onHitUplinkAPI(final String userId, final String referralCode, final String uplinkId) {
        JSONObject jsObject_ = new JSONObject();
        String REQ_URL = "https://admin.chat.example/Hit_c/validate_referral_code";

        try {
            jsObject_.put("userID", userId);
            // refID carries the user's own code and referralUplink carries the code typed for the
            // upline, following the parameter order the presenter uses.
            jsObject_.put("refID", referralCode);
            jsObject_.put("referralUplink", uplinkId);
            jsObject_.put("groupID",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<>();
        params.put("data", jsObject_.toString());

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,REQ_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        presenter.onValidateResult(s);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // true tells the presenter the failure came from the uplink check, which
                        // it shows as an alert instead of disabling the form.
                        presenter.onError(true);
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

        };

        final RetryPolicy policy = new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        App.appController.addToRequestQueue(stringRequest);
    }
}
