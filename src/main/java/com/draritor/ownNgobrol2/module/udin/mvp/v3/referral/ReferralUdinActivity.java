/*
 * Shows the user's own referral code and lets them enter an upline's code. onCreate builds the
 * presenter, attaches this view with the stored phone as user id, then requests the page data. The
 * Apply button opens a confirmation dialog, and confirming passes the typed code and the own code
 * to the presenter. Results come back through the view callbacks. A successful validation shows a
 * dialog whose button opens BonusUdinActivity and closes this screen.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.referral;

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
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.BonusUdinActivity;

public class ReferralUdinActivity extends Act_Base implements ReferralInterface.ReferralView {
    /**
     * uplinkName is looked up only when onShowUplink runs.
     */
    private TextView referralCode, uplinkName, downlineAlert;
    private EditText referralUplink;
    private Button uplinkButton;
    private ProgressDialog pDialog;
    private ProgressBar loadingReff;
    private LinearLayout layReferral;
    /**
     * Replaced by a new builder on each onShowAlert call.
     */
    private AlertDialog.Builder alert;

    private ReferralInterface.ReferralPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_udin);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_Referral));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be created before initInterface, which calls onAttach on it.
        presenter = new ReferralImpPresenter();

        initInterface();

        // Runs after initInterface so the presenter already has its view and userId; called
        // earlier, it would send a null userID.
        presenter.onHitReferral();
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy means Volley responses that arrive later find a null
        // view and are dropped.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void initInterface() {
        referralCode = findViewById(R.id.referral_registrasi);
        uplinkButton = findViewById(R.id.uplink_button);
        referralUplink = findViewById(R.id.referral_uplink);
        loadingReff = findViewById(R.id.progress_referral);
        layReferral = findViewById(R.id.lay_refferal);
        downlineAlert = findViewById(R.id.downline_alert);

        TextView referralInfo = findViewById(R.id.referral_info);
        // LinkMovementMethod makes link spans in the info text respond to taps.
        referralInfo.setMovementMethod(LinkMovementMethod.getInstance());

        pDialog = new ProgressDialog(this);
        // Not cancelable, so only onHideDialog or the 60 s timeout in onShowDialog closes it.
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        uplinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReferralAlertDialog();
            }
        });

        String phone = App.getContext().pref.getPhone();
        // The phone string becomes the userId sent in both requests.
        presenter.onAttach(this, phone);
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
    public void onShowReferral(String refCode) {
        referralCode.setText(refCode);
    }

    @Override
    public void onDisableButton() {
        // Disabled state: the entry field and button are off, the entry layout is hidden and the
        // downline notice is shown. onEnableButton is the exact reverse.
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
        // Only sets a hint, so "-" appears only while the text is empty; referralCode.getText()
        // then returns "" when the code is sent.
        referralCode.setHint("-");
    }

    @Override
    public void onShowAlert(int err) {
        // Hides the inline spinner first, so every alert path also clears loading; the presenter's
        // local checks and error paths rely on this.
        onHideLoading();
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(getString(err));
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public void onShowToastError() {
        onHideLoading();
        // Hides both the entry layout and the downline notice, so the screen shows neither state
        // after a failed load.
        Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
        downlineAlert.setVisibility(View.GONE);
        layReferral.setVisibility(View.GONE);
    }

    @Override
    public void onShowUplinkSuccess(String uplink) {
        final Dialog dialog = new Dialog(ReferralUdinActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_referral_success);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button lanjut = dialog.findViewById(R.id.lanjut);
        TextView messageValidate = dialog.findViewById(R.id.success_validate_text);
        // For upline name "A" and typed code "XY12", "[namaReff]" becomes "A" and "[reffId]"
        // becomes "XY12". The code is read from the input field when the dialog opens.
        messageValidate.setText(getString(R.string.referral_success).replace("[namaReff]", uplink)
                .replace("[reffId]", referralUplink.getText().toString()));

        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(ReferralUdinActivity.this, BonusUdinActivity.class));
                // finish() removes this screen, so Back from the bonus screen does not return
                // here.
                finish();
            }
        });

        dialog.show();
    }

    @Override
    public void onShowDialog() {
        // The isShowing guard stops repeated calls from stacking extra timers while the dialog is
        // open.
        if (!pDialog.isShowing()) {
            pDialog.show();
            // The Handler posts to the current thread's looper. After 60000 ms, if the dialog is
            // still showing, it cancels pending requests and shows the connection-error alert; if
            // the dialog was hidden first, the runnable does nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                        AppController.cancelPendingRequests();
                        onShowAlert(R.string.wallet_connection_error_response);
                    }
                }
            }, 60000);
        }
    }

    @Override
    public void onHideDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onShowUplink(String uplink) {
        uplinkName = findViewById(R.id.tv_id_uplink);
        // The label prefix is a literal string rather than a resource.
        uplinkName.setText("Upline Anda : " + uplink);
        uplinkName.setVisibility(View.VISIBLE);
        downlineAlert.setVisibility(View.GONE);
        // Hides the entry layout so an existing upline cannot be replaced from this screen.
        layReferral.setVisibility(View.GONE);
    }

    private void showReferralAlertDialog() {
        final Dialog dialog = new Dialog(ReferralUdinActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_referral_alert);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button lanjut = dialog.findViewById(R.id.lanjut);
        Button batal = dialog.findViewById(R.id.batal);
        TextView messageValidate = dialog.findViewById(R.id.alertudin);
        // Shows the typed code in the confirmation text before anything is sent.
        messageValidate.setText(getString(R.string.alert_referral)
                .replace("[reffId]", referralUplink.getText().toString()));

        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // For typed "xy12" and shown code "XY12", the presenter rejects the code as the
                // user's own without any request.
                presenter.onHitUplink(referralUplink.getText().toString(), referralCode.getText().toString());
            }
        });

        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
