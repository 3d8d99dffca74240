/*
 * Holds the main wallet home screen: transfer, activity, top-up, bonus and upgrade menu items.
 * Transfer and activity pass on values from the fragment arguments. Top-up passes the dokuId,
 * which the host HomeUdinActivity delivers through a sign-on callback that this fragment registers
 * in onCreateView and swaps out in onDestroyView. Upgrade posts a request through the app's Volley
 * queue. A STATUS true response opens the returned URL in a chooser; any other result shows a
 * generic connection error alert.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.Config;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.AktivitasUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.activity.BonusUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.activity.ListTopUpActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.transfer.TransferUdinActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UdinFragment extends Fragment {
    private View view;
    private RelativeLayout menuBonus;
    /**
     * Null until HomeUdinActivity calls the registered sign-on callback; a top-up tap before then
     * sends a null "dokuId" extra.
     */
    private String dokuId;
    private String alertMessage;
    private String userId;
    private ProgressDialog pDialog;
    /**
     * Does nothing when called; installed when the view is destroyed, so later sign-on results no
     * longer write into this fragment.
     */
    private static final HomeUdinActivity.signOnListener NO_SIGN_ON_LISTENER = new HomeUdinActivity.signOnListener() {
        @Override
        public void onGetSignOn(String doku) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_udin, null);
        //menu item
        LinearLayout menuTransfer = (LinearLayout)view.findViewById(R.id.menu_transfer_balance);
        LinearLayout menuTopupBalance = (LinearLayout)view.findViewById(R.id.menu_topup_balance);
        RelativeLayout menuAktivitas = (RelativeLayout)view.findViewById(R.id.aktivitas_udin);
        RelativeLayout menuUpgrade = (RelativeLayout)view.findViewById(R.id.upgrade_udin);
        menuBonus = (RelativeLayout)view.findViewById(R.id.bonus_udin);

        // Read once per view creation and used as both the userID and the token key in
        // hitUpgradeApi.
        userId = App.getContext().pref.getPhone();

        // This fragment must be created with an arguments Bundle; "type" and "name" fall back to
        // an empty string, while "systrace" and "accessToken" have no default and may be sent as
        // null.
        menuTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), TransferUdinActivity.class);
                String type = getArguments().getString("type", "");
                String name = getArguments().getString("name", "");
                intent.putExtra("type",type);
                intent.putExtra("name",name);
                intent.putExtra("systrace", getArguments().getString("systrace"));
                intent.putExtra("accessToken", getArguments().getString("accessToken"));
                startActivity(intent);
            }
        });

        menuAktivitas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), AktivitasUdinActivity.class);
                intent.putExtra("systrace", getArguments().getString("systrace"));
                intent.putExtra("accessToken", getArguments().getString("accessToken"));
                startActivity(intent);
            }
        });

        // Nothing is opened right away; the upgrade screen only opens if the request below returns
        // STATUS true.
        menuUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hitUpgradeApi();
            }
        });

        // Sends whatever dokuId holds at the time of the tap.
        menuTopupBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), ListTopUpActivity.class);
                intent.putExtra("dokuId", dokuId);
                startActivity(intent);
            }
        });

        ((HomeUdinActivity) getActivity()).setmCallback(new HomeUdinActivity.signOnListener() {
            @Override
            public void onGetSignOn(String doku) {
                // Every later sign-on replaces the stored value; the top-up tap reads the latest
                // one.
                dokuId = doku;
            }
        });

        menuBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BonusUdinActivity.class));

            }
        });


        return view;
    }
    /**
     * Builds an untitled dialog from the shared transaction layout that a touch outside it cannot
     * close.
     */
    private void showDialogTransaksi() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_all_transaksi);
        setDialogClickListener(dialog);
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        // The type check guards the cast, so a host of another activity type skips the swap.
        if (getActivity() instanceof HomeUdinActivity) {
            ((HomeUdinActivity) getActivity()).setmCallback(NO_SIGN_ON_LISTENER);
        }
        super.onDestroyView();
    }
    private void setDialogClickListener(Dialog dialog) {

    }
    //region api_function
    private void hitUpgradeApi() {
        // A JSONException is only printed, so the request still goes out with whatever fields were
        // put before it.
        JSONObject json  = new JSONObject();
        try {
            json.put("userID", userId);
            // The token is derived from the same userId by Config.getToken.
            json.put("token", Config.getToken(userId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        // The whole JSON object travels as one form field named DATA, which getParams below
        // returns for the POST body.
        params.put("DATA", json.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.messenger.example/doku/upgrade",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        hidePDialog();
                        // The response may come back after the fragment has left its activity;
                        // returning here stops the startActivity and alert calls that need a host.
                        if (getActivity() == null) return;
                        JSONObject response;

                        try {
                            response = new JSONObject(s);
                            // A missing STATUS or URL key throws JSONException and lands in the
                            // error alert below.
                            if (response.getBoolean("STATUS")) {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse(response.getString("URL")));
                                // Shows a chooser titled "Buka via" so the user picks which app
                                // opens the URL.
                                Intent i = Intent.createChooser(intent, "Buka via");
                                startActivity(i);
                            } else {
                                hidePDialog();
                                showAlert(false);
                            }
                        } catch (JSONException e) {
                            // Parse failures show the same generic alert as network errors.
                            hidePDialog();
                            showAlert(false);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Runs for timeouts and HTTP errors once Volley has used up the retry
                        // policy.
                        hidePDialog();
                        showAlert(false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // Each try waits up to 30000 ms; retry count and backoff use Volley's defaults.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // The request runs asynchronously; the listeners above run later, which is why they check
        // getActivity.
        App.appController.addToRequestQueue(stringRequest);
    }
    //endregion

    //region helper_functions
    private void hidePDialog() {
        // Does nothing while pDialog is null.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * true shows the text stored in alertMessage; false shows the wallet connection error string,
     * which is the only case the calls here use.
     */
    private void showAlert(boolean isMessage) {
        // Without an activity the builder has no context, so the alert is skipped quietly.
        if (getActivity() == null) return;
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.dialog_info_label));

        if (isMessage)
            alert.setMessage(alertMessage);
        else
            alert.setMessage(getString(R.string.wallet_connection_error_response));

        // Can't be cancelled, so the OK button is the only way to close it.
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        alert.show();
    }
    //endregion
}
