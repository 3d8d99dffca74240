/*
 * Lets the user change a four-character passcode. The button runs validatePassCode, which leaves
 * an error text in alert when a check fails. On success, hitSetPasscodeAPI posts the old, new and
 * confirmation codes to the backend, with the phone from preferences as user ID. The reply's
 * STATUS decides between clearing the form with a success alert and showing the server's INFO
 * text. Network and parse errors show a generic alert, and a progress dialog covers the request
 * until it completes.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UdinChangePinFragment extends Fragment {
    private EditText oldCode, newCode, confCode;
    private ProgressDialog pDialog;
    /**
     * Message from the last failed validation; the click handler reads it right after
     * validatePassCode returns false.
     */
    private String alert;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_change_pin_udin, null);

        oldCode = (EditText) v.findViewById(R.id.txtOldPasscode);
        newCode = (EditText) v.findViewById(R.id.txtNewPasscode);
        confCode = (EditText) v.findViewById(R.id.txtConfirmPasscode);

        Button btnChangePasscode = (Button) v.findViewById(R.id.btnChangePasscode);

        // Read once when the view is created, so later changes to the stored phone do not reach
        // this click handler.
        final String userID = App.getContext().pref.getPhone();

        btnChangePasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validatePassCode()) {
                    hitSetPasscodeAPI(userID);
                } else {
                    showAlert(alert);
                }

            }
        });

        return v;
    }

    /**
     * Checks run in this order: the new code differs from the old one (exact, case-sensitive); the
     * new code matches the confirmation, ignoring surrounding spaces and letter case; and the new
     * code is exactly 4 characters. The first check that fails sets alert. Example: old 1111, new
     * 12345, confirm 12345 passes the first two checks, then fails on length with
     * error_passcode_character.
     */
    private boolean validatePassCode() {
        boolean check = false;

        String old = oldCode.getText().toString();
        String newC = newCode.getText().toString();
        String conf = confCode.getText().toString();

        if (!old.equals(newC)) {
            if (newC.trim().toUpperCase().equals(conf.trim().toUpperCase())) {
                // Length is measured before trimming, so " 123" counts as 4 characters.
                if (newC.length() == 4) {
                    check = true;
                } else {
                    alert = getString(R.string.error_passcode_character);
                }
            } else {
                alert = getString(R.string.error_passcode_notmatch);
            }
        } else {
            alert = getString(R.string.error_passcode_oldnew);
        }
        return check;
    }

    private void showAlert(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setNegativeButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    private void hitSetPasscodeAPI(final String userID) {
        showPdialog(getActivity());
        final String url = "https://backend.chatapp.example/udin/changePasscode";
        JSONObject object = new JSONObject();
        try {
            object.put("userID", userID);
            object.put("oldPasscode", oldCode.getText().toString());
            object.put("newPasscode", newCode.getText().toString());
            // All three codes are sent exactly as typed, untrimmed, even though validation
            // compared the new code and confirmation after trimming.
            object.put("confPasscode", confCode.getText().toString());

            final Map<String, String> params = new HashMap<String, String>();
            // The JSON travels as one form field named data; Volley's StringRequest encodes
            // getParams() as a form-encoded POST body.
            params.put("data", object.toString());

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    hidePDialog();
                    // The user may have left the screen while the request ran.
                    if (!isAdded()) return;
                    try {
                        JSONObject json = new JSONObject(s);
                        // getBoolean throws JSONException if STATUS is missing or not a boolean,
                        // which sends the reply to the catch below.
                        if (json.getBoolean("STATUS")) {
                            clearPasscodeForm();
                            showAlert(getString(R.string.alert_message_changed_passcode_successfully));

                        } else {
                            // The server's INFO text is shown as it arrives.
                            showAlert(json.getString("INFO"));
                        }
                    } catch (JSONException e) {
                        hidePDialog();
                        showAlert(getString(R.string.error_unknown));
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hidePDialog();
                    // The user may have left the screen while the request ran.
                    if (!isAdded()) return;
                    showAlert(getString(R.string.error_unknown));
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
            // 30 s timeout for the first attempt, with one retry. Volley adds the timeout times
            // the multiplier 1.0 before retrying, so the retry waits up to 60 s.
            int socketTimeout = 30000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            stringRequest.setRetryPolicy(policy);
            App.appController.addToRequestQueue(stringRequest);
        } catch (JSONException e) {
            hidePDialog();
            showAlert(getString(R.string.error_unknown));
            e.printStackTrace();
        }
    }

    /**
     * The null check covers a call made before any progress dialog was created.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * Creates a fresh dialog on every call and overwrites pDialog, so hidePDialog only dismisses
     * the latest one.
     */
    private ProgressDialog showPdialog(Activity a) {
        pDialog = new ProgressDialog(a);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();
        return pDialog;
    }

    private void clearPasscodeForm() {
        oldCode.setText("");
        newCode.setText("");
        confCode.setText("");
    }
}
