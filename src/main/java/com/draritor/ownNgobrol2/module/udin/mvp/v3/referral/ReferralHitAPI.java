/*
 * Sends the two referral requests to the server as form POSTs through Volley and passes each
 * result back to the presenter. Each request wraps its arguments in a JSON object, sent as the
 * single form field "data", and queues on App.appController. The page request reports its body to
 * onReferralResult and its failure to onError(false). The validation request reports to
 * onValidateResult and onError(true). The boolean tells the presenter whether to show an alert or
 * disable the form.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.referral;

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
     * Held for the object's lifetime; callbacks still call into it after the presenter detaches,
     * and the presenter's own null-view checks absorb those late results.
     */
    private ReferralInterface.ReferralPresenter presenter;

    public ReferralHitAPI(ReferralInterface.ReferralPresenter referralPresenter) {
        this.presenter = referralPresenter;
    }

    @Override
    public void onHitReferralAPI(String userId) {
        JSONObject jsonObject = new JSONObject();
        // put() with literal keys and String or int values does not fail in practice, so the catch
        // only logs.
        try {
            jsonObject.put("userID", userId);
            // groupID is always sent as the number 1.
            jsonObject.put("groupID", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Declared final so the anonymous request subclass below can return it from getParams.
        final Map<String, String> params = new HashMap<>();
        // For user "u1" the body is data={"userID":"u1","groupID":1}, form-encoded by Volley.
        params.put("data", jsonObject.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://admin.messenger.example/hit_c/referral_page", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                presenter.onReferralResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                presenter.onError(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        int socketTimeout = 30000; // 30 detik
        // DefaultRetryPolicy(30000, 1, 1.0f) allows one retry, and each retry adds timeout times
        // multiplier to the timeout. The first attempt therefore waits 30 s and the retry 60 s, so
        // up to about 90 s can pass before onError is called.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);

        stringRequest.setRetryPolicy(policy);

        App.appController.addToRequestQueue(stringRequest);
    }

    @Override
    public void onHitUplinkAPI(String userId, String refID, String referralUplink) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", userId);
            jsonObject.put("refID", refID);
            jsonObject.put("referralUplink", referralUplink);
            jsonObject.put("groupID", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("data", jsonObject.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://admin.messenger.example/Hit_c/validate_referral_code", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                presenter.onValidateResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // true makes the presenter show an alert, leaving the form usable for another
                // attempt.
                presenter.onError(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        int socketTimeout = 30000; // 30 detik
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);

        stringRequest.setRetryPolicy(policy);

        App.appController.addToRequestQueue(stringRequest);
    }
}
