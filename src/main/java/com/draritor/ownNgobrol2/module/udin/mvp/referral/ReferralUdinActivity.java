/*
 * Referral screen that shows the user's own referral code and lets them submit an upline code.
 * onCreate builds the presenter, wires the views and attaches them, then requests referral
 * details; the presenter answers by calling the view methods here to toggle the form, show the
 * upline or show alerts. Submitting goes through a confirmation dialog that passes the typed code
 * and the displayed own code to the presenter. A successful validation opens a success dialog that
 * leads to the bonus screen. A progress dialog with a 60-second guard cancels pending requests if
 * it is still showing when the guard fires.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.referral;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.udin.mvp.activity.BonusUdinActivity;

public class ReferralUdinActivity extends Act_Base implements ReferralInterface.ReferralView {

    private ReferralInterface.ReferralPresenter presenter;
    private EditText referralUplink;
    private TextView referralCode;
    private TextView uplinkName;
    private Button uplinkButton;
    private ProgressBar loadingReff;
    private LinearLayout layReferral;
    private TextView downlineAlert;
    /**
     * The builder is recreated for every alert, so each alert starts with fresh settings.
     */
    private AlertDialog.Builder alert;
    /**
     * Non-cancelable progress dialog used by onShowDialog and onHideDialog.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_udin);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_Referral));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created before initInterface because initInterface attaches the view to it.
        presenter = new ReferralImpPresenter();
        initInterface();
        // Runs after initInterface so onAttach has already set userId and view before the request
        // goes out.
        presenter.onHitReferral();

    }

    @Override
    protected void onDestroy() {
        // Detaches first so replies arriving later are ignored by the presenter instead of
        // touching a destroyed activity.
        presenter.onDetach();
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }


    private void initInterface() {
        referralCode = (TextView) findViewById(R.id.referral_registrasi);
        uplinkButton = (Button) findViewById(R.id.uplink_button);
        referralUplink = (EditText) findViewById(R.id.referral_uplink);
        loadingReff = (ProgressBar) findViewById(R.id.progress_referral);
        layReferral = (LinearLayout) findViewById(R.id.lay_refferal);
        downlineAlert = (TextView) findViewById(R.id.downline_alert);

        TextView referralInfo = (TextView) findViewById(R.id.referral_info);
        // Makes links in the info text clickable.
        referralInfo.setMovementMethod(LinkMovementMethod.getInstance());

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        uplinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReferralAlertDialog();
            }
        });

        // The phone number from the general preferences serves as the user id; it is an empty
        // string if none is stored.
        String userId = App.getContext().pref.getPhone();
        presenter.onAttach(this,userId);

    }

    @Override
    public void onShowLoading() {
        loadingReff.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoading() {
        loadingReff.setVisibility(View.GONE);
    }

    @Override
    public void onShowReferral(String referralCode) {
        this.referralCode.setText(referralCode);
    }

    @Override
    public void onDisableButton() {
        // Locks upline entry and swaps the form for the downline notice; onEnableButton is the
        // exact reverse.
        referralUplink.setEnabled(false);
        uplinkButton.setEnabled(false);
        layReferral.setVisibility(View.GONE);
        downlineAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnableButton() {
        referralUplink.setEnabled(true);
        uplinkButton.setEnabled(true);
        layReferral.setVisibility(View.VISIBLE);
        downlineAlert.setVisibility(View.GONE);
    }

    @Override
    public void onHideReferral() {
        // Sets only the hint, which is visible while the field has no text.
        referralCode.setHint("-");
    }

    @Override
    public void onShowAlert(int message) {
        // Loading is hidden first so the spinner does not remain behind the modal alert.
        onHideLoading();
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(getString(message));
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        alert.show();
    }

    @Override
    public void onShowToastError() {
        onHideLoading();
        // Shows a fixed message and leaves neither the form nor the downline notice visible.
        Toast.makeText(getApplicationContext(), "Connection Error",
                Toast.LENGTH_LONG).show();
        downlineAlert.setVisibility(View.GONE);
        layReferral.setVisibility(View.GONE);
    }

    @Override
    public void onShowUplinkSuccess(String name) {
        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_referral_success);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button lanjut = (Button) dialog.findViewById(R.id.lanjut);

        TextView messageValidate = (TextView) dialog.findViewById(R.id.success_validate_text);
        // In the template, [namaReff] becomes the upline name and [reffId] becomes the code still
        // in the input field.
        messageValidate.setText(getString(R.string.referral_success)
                .replace("[namaReff]",name)
                .replace("[reffId]",referralUplink.getText().toString()));

        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishing removes this screen, so pressing back on the bonus screen does not
                // return here.
                startActivity(new Intent(ReferralUdinActivity.this, BonusUdinActivity.class));
                finish();
            }
        });
        dialog.show();

    }

    @Override
    public void onShowDialog() {
        // Guarded so repeated calls do not stack dialogs or timers.
        if (!pDialog.isShowing()){
            pDialog.show();
            // After 60000 ms, matching the request timeout, a dialog still showing is treated as a
            // failed request: it is closed, pending requests are cancelled and an error alert
            // appears. If onHideDialog ran earlier, isShowing is false and the runnable does
            // nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pDialog!=null && pDialog.isShowing()) {
                        pDialog.dismiss();
                        AppController.cancelPendingRequests();
                        onShowAlert(R.string.wallet_connection_error_response);
                    }
                }
            },60000);
        }
    }

    @Override
    public void onHideDialog() {
        if (pDialog != null)
                pDialog.dismiss();
    }

    @Override
    public void onShowUplink(String uplinkName) {
        // Looked up on each call rather than in initInterface.
        this.uplinkName = (TextView) findViewById(R.id.tv_id_uplink);
        this.uplinkName.setText("Upline Anda : "+uplinkName);
        this.uplinkName.setVisibility(View.VISIBLE);
        downlineAlert.setVisibility(View.GONE);
        // Once an upline exists, both the entry form and the downline notice are hidden.
        layReferral.setVisibility(View.GONE);
    }


    /**
     * Confirmation step before submitting: it shows the typed code and calls the presenter only
     * when the continue button is pressed.
     */
    private void showReferralAlertDialog() {
        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_referral_alert);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button lanjut = (Button) dialog.findViewById(R.id.lanjut);
        Button batal = (Button) dialog.findViewById(R.id.batal);

        TextView messageValidate = (TextView) dialog.findViewById(R.id.alertudin);
        // [reffId] in the template becomes the code typed in the input.
        messageValidate.setText(getString(R.string.alert_referral)
                .replace("[reffId]",referralUplink.getText().toString()));

        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Passes the typed upline code and the own code as shown in referralCode; the
                // presenter compares them and rejects empty input.
                presenter.onHitUplink(referralUplink.getText().toString(),referralCode.getText().toString());
            }
        });

        // Cancel only closes the dialog, and nothing is sent.
        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
