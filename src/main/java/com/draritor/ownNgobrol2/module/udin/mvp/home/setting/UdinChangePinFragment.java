/*
 * Lets the user change a four-character passcode. A button click first checks the three text
 * fields locally, and only if they pass does it post the old and new passcode, with the stored
 * phone number, to a remote endpoint. A failed check writes its reason into the alert field, which
 * the click handler then shows in a dialog. While the request runs, a non-cancelable progress
 * dialog is shown, and both response paths dismiss it. A true STATUS clears the form and reports
 * success; otherwise the server's INFO text or a generic error is shown.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home.setting;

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

    /**
     * Old, new and confirmation passcode inputs. They are bound in onCreateView and read again
     * when the request body is built, so they must be bound before any click.
     */
    private EditText oldCode;
    private EditText newCode;
    private EditText confCode;
    /**
     * Message for the most recent failed check. Only validatePassCode sets it, on its false path,
     * which is also the only time the click handler reads it.
     */
    private String alert;
    private ProgressDialog pDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_pin_udin, null);
        oldCode = (EditText) view.findViewById(R.id.txtOldPasscode);
        newCode = (EditText) view.findViewById(R.id.txtNewPasscode);
        confCode = (EditText) view.findViewById(R.id.txtConfirmPasscode);
        Button btnChangePasscode = (Button) view.findViewById(R.id.btnChangePasscode);

        // The phone number stored in preferences serves as the user ID. It is read once when the
        // view is created and captured by the click listener.
        final String userID = App.getContext().pref.getPhone();

        btnChangePasscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validatePassCode()){
                    hitSetPasscodeAPI(userID);
                }else{
                    showAlert(alert);
                }
            }
        });
        return view;
    }

    /**
     * Runs three checks in order: old differs from new (exact, case-sensitive), new equals
     * confirmation after trimming and upper-casing both, and the untrimmed new value is exactly 4
     * characters. The first check that fails picks the message. Example: old "1234", new "abcd",
     * confirm " ABCD" passes, while new "12345" with a matching confirmation fails on length.
     */
    private boolean validatePassCode(){
        boolean b = false;
        String oC = oldCode.getText().toString();
        String nC = newCode.getText().toString();
        String cC = confCode.getText().toString();

        if(!oC.equals(nC)){
            if(nC.trim().toUpperCase().equals(cC.trim().toUpperCase())) {
                if (nC.length() == 4) {
                    b = true;
                } else {
                    alert = getString(R.string.error_passcode_character);
                }
            }else{
                alert = getString(R.string.error_passcode_notmatch);
            }
        }else{
            alert = getString(R.string.error_passcode_oldnew);
        }

        return b;
    }

    private void showAlert(String message){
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

    /**
     * Sends the old and new passcode as one JSON string under the single form field "data", with
     * the stored phone number as userID.
     */
    private void hitSetPasscodeAPI(final String userID){
        showPdialog(getActivity());
        JSONObject object = new JSONObject();
        try {
            object.put("userID", userID);
            object.put("oldPasscode", oldCode.getText().toString());
            object.put("newPasscode", newCode.getText().toString());

            final Map<String, String> params = new HashMap<>();
            params.put("data", object.toString());

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin.chatapp.example/Hit_c/changePasscode", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    hidePDialog();
                    // The user may have left the screen while the request ran.
                    if (!isAdded()) return;
                    try {
                        JSONObject resp = new JSONObject(response);
                        if(resp.getBoolean("STATUS")) {
                            clearPasscodeForm();
                            showAlert(getString(R.string.alert_message_changed_passcode_successfully));
                        }else{
                            showAlert(resp.getString("INFO"));
                        }
                    } catch (JSONException e) {
                        hidePDialog();
                        showAlert(getString(R.string.error_unknown));
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hidePDialog();
                    // The user may have left the screen while the request ran.
                    if (!isAdded()) return;
                    showAlert(getString(R.string.error_unknown));
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this to build the POST body and form-encodes the map.
                    return params;
                }
            };
            int socketTimeout = 30000;//30 seconds
            // 30 s timeout with one retry. With a multiplier of 1.0, Volley adds the current
            // timeout to itself for the retry, so the second attempt may wait 60 s.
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
     * pDialog stays null until the first request, so the check covers a dismiss before any dialog
     * exists.
     */
    private void hidePDialog() {
        if(pDialog != null)
            pDialog.dismiss();
    }

    private ProgressDialog showPdialog(Activity activity){
        // Each request replaces the field with a new dialog. It is not cancelable, so it blocks
        // input until a response or an error dismisses it.
        pDialog = new ProgressDialog(activity);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();
        return pDialog;
    }

    /**
     * Called only after the server confirms the change, so a failed attempt keeps the typed values
     * for correction.
     */
    private void clearPasscodeForm(){
        oldCode.setText("");
        newCode.setText("");
        confCode.setText("");
    }
}
