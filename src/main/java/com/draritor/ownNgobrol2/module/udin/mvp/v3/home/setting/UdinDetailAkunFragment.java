/*
 * Shows Udin account details from the fragment arguments and lets an account whose type is not P
 * start an upgrade. Creating the view builds one reusable progress dialog and fills in the name,
 * email, identity fields and the phone read from preferences. It then fires a referral-ID request,
 * whose result fills a text view beside an inline spinner. The upgrade button posts the access
 * token, phone and systrace to the backend. A true STATUS opens WebViewUdinActivity at the
 * returned URL; any other outcome shows a fixed connection-error alert.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.WebViewUdinActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UdinDetailAkunFragment extends Fragment {
    /**
     * Built once in onCreateView and reused by showPdialog and hidePDialog, so repeated upgrade
     * requests never stack dialogs.
     */
    private ProgressDialog pDialog;
    /**
     * Phone from preferences. It is shown as the phone number and sent as userID in both request
     * bodies.
     */
    private String userId;
    private TextView refferalId;
    private ProgressBar loadingReff;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_detail_udin, null);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        Button upgrade = (Button) v.findViewById(R.id.btnUpgrade);

        TextView tvNama = (TextView) v.findViewById(R.id.nama_akun);
        TextView tvEmail = (TextView) v.findViewById(R.id.email_akun);
        TextView tvHp = (TextView) v.findViewById(R.id.hp_akun);
        TextView tvIdentityType = (TextView) v.findViewById(R.id.tv_identity_type);
        TextView tvIdentityNo = (TextView) v.findViewById(R.id.tv_identity_no);

        refferalId = (TextView) v.findViewById(R.id.refferalid);
        loadingReff = (ProgressBar) v.findViewById(R.id.loading_reff);

        // Only name has a default; the other keys return null when missing.
        String name = getArguments().getString("name", "");
        String email = getArguments().getString("email");
        String type = getArguments().getString("type");
        String identityType = getArguments().getString("identityType");
        String identityNo = getArguments().getString("identityNo");

        // type must be present in the arguments: a missing key yields null, and equals would then
        // throw. For type P the upgrade button is hidden, so only other account types can start an
        // upgrade.
        if (type.equals("P")) {
            upgrade.setVisibility(View.GONE);
        }

        tvNama.setText(name);
        tvEmail.setText(email);
        tvIdentityType.setText(identityType);
        tvIdentityNo.setText(identityNo);
        userId = App.getContext().pref.getPhone();
        tvHp.setText(userId);

        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitUpgradeAccountApi();
            }
        });

        // Has to run after userId is read from preferences, because its request body is built from
        // that field.
        hitRefferalId();

        return v;
    }


    private void hitUpgradeAccountApi() {
        showPdialog();
        final String url = "https://backend.chatapp.example/doku/upgrade";
        JSONObject json = new JSONObject();
        // Token and systrace are read from the arguments at tap time. A JSONException is only
        // logged, and the request still goes out with whatever was put.
        try {
            json.put("accessToken", getArguments().getString("accessToken"));
            json.put("userID", userId);
            json.put("systrace", getArguments().getString("systrace"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Map<String, String> params = new HashMap<String, String>();
        // Sent under the upper-case key DATA, unlike the lower-case data key used by the referral
        // request.
        params.put("DATA", json.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        hidePDialog();
                        // Stops here if the reply arrives after the fragment has left its
                        // activity, because building the intent needs a Context.
                        if (getActivity() == null) return;
                        try {
                            JSONObject response = new JSONObject(s);
                            if (response.getBoolean("STATUS")) {

                                Intent intent = new Intent(getActivity().getApplicationContext(),
                                        WebViewUdinActivity.class);

                                // URL must be in the reply; if it is missing, getString throws and
                                // the catch shows the alert instead.
                                intent.putExtra("intent_url", response.getString("URL"));
                                intent.putExtra("isUpgrade", true);

                                startActivity(intent);

                            } else {
                                hidePDialog();
                                showAlert();
                            }
                        } catch (JSONException e) {
                            hidePDialog();
                            showAlert();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hidePDialog();
                showAlert();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // 30 s timeout for the first attempt, with one retry. The 1.0 multiplier raises the
        // retry's timeout to 60 s.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        App.appController.addToRequestQueue(stringRequest);
    }

    private ProgressDialog showPdialog() {
        // The single dialog is shown only when it is not already visible.
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
        return pDialog;
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * Always shows the same connection-error text, since callers pass no message. It does nothing
     * once the fragment is detached.
     */
    private void showAlert() {
        if (getActivity() == null) return;
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(getString(R.string.wallet_connection_error_response));
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Uses no progress dialog. The inline loadingReff spinner is hidden on every outcome, and
     * refferalId shows either refID or the literal text Connection Error.
     */
    private void hitRefferalId() {
        final String url = "https://backend.chatapp.example/hit_c/referral_page";

        JSONObject json = new JSONObject();
        try {
            json.put("userID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<String, String>();
        params.put("data", json.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loadingReff.setVisibility(View.GONE);
                        try {
                            JSONObject response = new JSONObject(s);
                            // A reply without refID throws here and falls into the catch, which
                            // shows Connection Error.
                            refferalId.setText(response.getString("refID"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            refferalId.setText("Connection Error");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingReff.setVisibility(View.GONE);
                refferalId.setText("Connection Error");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        App.appController.addToRequestQueue(stringRequest);
    }
}
