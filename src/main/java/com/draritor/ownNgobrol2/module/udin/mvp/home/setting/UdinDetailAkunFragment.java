/*
 * Shows the signed-in user's account details and referral ID, and starts an account upgrade. Name,
 * email, type and the upgrade request's accessToken and systrace come from the fragment arguments,
 * while the phone number from preferences doubles as userID. Creating the view at once fires a
 * referral-ID request, and either response path hides its spinner. The upgrade button, hidden for
 * type "P", posts to an upgrade endpoint; on a true STATUS it opens WebViewUdinActivity at the
 * returned URL. One progress dialog, built once per view, covers the upgrade request, and every
 * upgrade failure shows the same connection-error alert.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home.setting;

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
import com.draritor.ownNgobrol2.module.udin.mvp.activity.WebViewUdinActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UdinDetailAkunFragment extends Fragment {
    /**
     * Created in onCreateView and reused by showPdialog, so the upgrade flow needs the view to
     * have been created first.
     */
    private ProgressDialog pDialog;
    /**
     * Phone number from preferences. It is set in onCreateView before hitRefferalId runs, and both
     * requests send it as userID.
     */
    private String userId;
    private TextView refferalId;
    private ProgressBar loadingReff;
    /**
     * Set to false here and not assigned anywhere else in this class, so the six identity views
     * are hidden each time the view is built.
     */
    private boolean isUdinV3 = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_udin, null);
        pDialog = new ProgressDialog(getActivity());
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        Button upgrade = (Button) view.findViewById(R.id.btnUpgrade);
        TextView tvNama = (TextView) view.findViewById(R.id.nama_akun);
        TextView tvEmail = (TextView) view.findViewById(R.id.email_akun);
        TextView tvHp = (TextView) view.findViewById(R.id.hp_akun);
        refferalId = (TextView) view.findViewById(R.id.refferalid);
        loadingReff = (ProgressBar) view.findViewById(R.id.loading_reff);
        TextView tvIdentityTypeTitle = (TextView) view.findViewById(R.id.tv_identity_type_title);
        TextView tvIdentityType = (TextView) view.findViewById(R.id.tv_identity_type);
        View vIdentityTypeLine = view.findViewById(R.id.v_identity_type_line);
        TextView tvIdentityTypeNo = (TextView) view.findViewById(R.id.tv_identity_no_title);
        TextView tvIdentityNo = (TextView) view.findViewById(R.id.tv_identity_no);
        View vIdentityNoLine = view.findViewById(R.id.v_identity_no_line);

        if(!isUdinV3){
            tvIdentityTypeTitle.setVisibility(View.GONE);
            tvIdentityType.setVisibility(View.GONE);
            vIdentityTypeLine.setVisibility(View.GONE);
            tvIdentityTypeNo.setVisibility(View.GONE);
            tvIdentityNo.setVisibility(View.GONE);
            vIdentityNoLine.setVisibility(View.GONE);
        }

        // name falls back to an empty string when the argument is absent.
        String name = getArguments().getString("name", "");
        String email = getArguments().getString("email");
        String type = getArguments().getString("type");

        // Type "P" hides the upgrade button; any other value leaves it visible and clickable.
        if(type.equals("P")){
            upgrade.setVisibility(View.GONE);
        }

        tvNama.setText(name);
        tvEmail.setText(email);

        userId = App.getContext().pref.getPhone();
        tvHp.setText(userId);

        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hitUpgradeAccountApi();
            }
        });

        // Fetched each time the view is created. The referral text stays behind the loadingReff
        // spinner until a response arrives.
        hitRefferalId();

        return view;
    }

    /**
     * Builds the body from the accessToken and systrace arguments plus userId and posts it under
     * the form field "DATA". A JSONException while filling the object is only logged, and the
     * request is still sent with whatever was added.
     */
    private void hitUpgradeAccountApi(){
        showPdialog();
        JSONObject data = new JSONObject();
        try {
            data.put("accessToken", getArguments().getString("accessToken"));
            data.put("userID", userId);
            data.put("systrace", getArguments().getString("systrace"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("DATA", data.toString());

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://admin.chatapp.example/doku/upgrade",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hidePDialog();
                        // The response may arrive after the fragment is detached. Without an
                        // activity there is no context to start the web view or show a dialog.
                        if (getActivity() == null) return;
                        try {
                            JSONObject resp = new JSONObject(response);
                            if(resp.getBoolean("STATUS")){
                                // On success, the server's URL and an isUpgrade flag of true are
                                // passed to WebViewUdinActivity.
                                Intent in = new Intent(getActivity().getApplicationContext(), WebViewUdinActivity.class);
                                in.putExtra("intent_url", resp.getString("URL"));
                                in.putExtra("isUpgrade", true);
                                startActivity(in);
                            }else{
                                hidePDialog();
                                showAlert();
                            }
                        } catch (JSONException e) {
                            hidePDialog();
                            showAlert();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidePDialog();
                        showAlert();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        int socketTimeout = 30000;//30 seconds
        // Same policy as the referral request: 30 s timeout and one retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        App.appController.addToRequestQueue(stringRequest);
    }

    private ProgressDialog showPdialog(){
        // The isShowing check keeps a second tap from showing the single dialog again while a
        // request is in flight.
        if(!pDialog.isShowing())
            pDialog.show();
        return pDialog;
    }

    private void hidePDialog() {
        if(pDialog != null)
            pDialog.dismiss();
    }

    /**
     * Shows a fixed connection-error message whatever the failure was. It returns without a dialog
     * if the fragment has no activity, and the dialog is not cancelable, so only OK closes it.
     */
    private void showAlert(){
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
     * Posts userId under the form field "data" and writes the refID from the response into
     * refferalId. A malformed body or a network error shows "Connection Error" instead.
     */
    private void hitRefferalId(){
        JSONObject data = new JSONObject();
        try {
            data.put("userID", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("data", data.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.chatapp.example/hit_c/referral_page", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is hidden here, before parsing, so a malformed body also hides it.
                // The error listener below hides it too.
                loadingReff.setVisibility(View.GONE);
                try {
                    JSONObject resp = new JSONObject(response);
                    // A missing refID key also throws JSONException, which leads to the same
                    // fallback text.
                    refferalId.setText(resp.getString("refID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    refferalId.setText("Connection Error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingReff.setVisibility(View.GONE);
                refferalId.setText("Connection Error");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        App.appController.addToRequestQueue(stringRequest);
    }
}
