/*
 * Shows the passcode entry screen of the wallet login and acts as the view for PasscodePresenter.
 * onCreate binds the widgets, creates the presenter and calls init, which wires the buttons, shows
 * the progress dialog and attaches the presenter with the stored phone number, starting a user
 * check. Submitting the PIN by the confirm button or the keyboard action calls presenter.onLogin.
 * The presenter then calls back into the loading, alert and toast methods, and finally onSuccess,
 * which opens the next screen chosen by Act_Home.navNo. The progress dialog, its timeout handler
 * and the alert builder are shared between these callbacks.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BayarTabsActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass.ForgetPasscodeActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeModel;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.home.HomeUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.register.RegisterUdinActivity;

public class PasscodeActivity extends Act_Base implements PasscodeInterface.PasscodeView {
    @Bind(R.id.et_pin_udin) EditText etPinUdin;
    @Bind(R.id.tidak) Button tidak;
    @Bind(R.id.ya) Button ya;
    @Bind(R.id.btn_forgot) Button btnForgot;
    @Bind(R.id.toolbar) Toolbar toolbar;

    /**
     * Created once in init and reused by showLoading and hideLoading; it is not cancelable, so the
     * user can't dismiss it while a request is in flight.
     */
    private android.app.ProgressDialog pDialog;
    private final Handler loadingHandler = new Handler();
    /**
     * Kept between alerts: onError always replaces it, while onShowAlert reuses an existing one.
     */
    private AlertDialog.Builder alert;

    private PasscodeInterface.PassPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_udinv3);

        ButterKnife.bind(this);
        // The presenter must exist before init, because init ends by attaching this view to it.
        presenter = new PasscodePresenter();

        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in init, is handled like the back key.
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    private void init() {
        // toolbar_title must be inside the toolbar's layout; its text stands in for the action bar
        // title, which is set to empty below.
        TextView toolbarName = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarName.setText(getString(R.string.title_UDIN_wallet));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        pDialog = new android.app.ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        tidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLogin(etPinUdin.getText().toString());
            }
        });

        // Runs for any editor action id and consumes the event, so the keyboard's action key
        // submits the PIN just as the confirm button does.
        etPinUdin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                presenter.onLogin(etPinUdin.getText().toString());
                return true;
            }
        });

        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PasscodeActivity.this, ForgetPasscodeActivity.class));
            }
        });

        // Loading is shown before attaching because onAttach sends the user check at once, and its
        // response hides the dialog.
        showLoading();
        // The phone number saved in preferences becomes the user id that the presenter passes to
        // every request of this login.
        presenter.onAttach(this, App.getContext().pref.getPhone());
    }

    @Override
    public void showLoading() {
        // A dialog that is already showing keeps its running timer; only a new show restarts the
        // 60 s timeout.
        if(!pDialog.isShowing()) {
            pDialog.show();

            // Give up after a minute: cancel pending requests and report a connection error
            loadingHandler.removeCallbacksAndMessages(null);
            loadingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Acts only if the dialog is still showing; an earlier timer is removed when
                    // loading is shown again.
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                        App.appController.cancelPendingRequests();
                        onShowAlert(R.string.wallet_connection_error_response);
                    }
                }
            }, 60000);
        }
    }

    @Override
    public void hideLoading() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onError() {
        // Builds a fresh alert each time; cancel hides loading and closes the screen, so a network
        // or parse failure ends the passcode flow.
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(getString(R.string.wallet_connection_error_response));
        alert.setCancelable(false);
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideLoading();
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void onShowAlert(int message) {
        // Reuses the builder left by onError or an earlier alert; the setters below overwrite its
        // title, message and button each time.
        if(alert == null){
            alert = new AlertDialog.Builder(this);
        }
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideLoading();
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void onShowErrorPasscodeLength() {
        // Shown when the entered PIN is not exactly four characters; no request is sent in that
        // case.
        Toast.makeText(getApplicationContext(), getString(R.string.error_passcode_character), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(HomeModel homeModel) {
        // navNo picks the destination: 1 opens the buy tabs and 2 the pay tabs, both receiving the
        // entered PIN as the passcode extra; 3 opens the wallet home with the fields gathered in
        // homeModel. Any other value opens nothing, but the dialog is still hidden and this screen
        // closes.
        switch (Act_Home.navNo){
            case 1:
                Intent intentBeli = new Intent(PasscodeActivity.this, BeliTabsActivity.class);
                intentBeli.putExtra("passcode", etPinUdin.getText().toString());
                startActivity(intentBeli);
                break;

            case 2:
                Intent intentBayar = new Intent(PasscodeActivity.this, BayarTabsActivity.class);
                intentBayar.putExtra("passcode", etPinUdin.getText().toString());
                startActivity(intentBayar);
                break;

            case 3:
                Intent intent = new Intent(PasscodeActivity.this,HomeUdinActivity.class);
                // The balance is the id-ID formatted string set by the presenter, for example
                // "1.234.567,50".
                intent.putExtra("balanceUdin",homeModel.getBalance());
                intent.putExtra("idUdin",homeModel.getDokuId());
                intent.putExtra("emailUdin",homeModel.getEmail());
                intent.putExtra("nameUdin",homeModel.getName());
                intent.putExtra("typeUdin",homeModel.getType());
                intent.putExtra("identityType",homeModel.getIdentityType());
                intent.putExtra("identityNo",homeModel.getIdentityNo());
                startActivity(intent);
                break;
        }
        hideLoading();
        finish();
    }

    @Override
    public void onShowPasscodeToast(int message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showUdinAlert() {
        // The first four characters of the udin_alert text get the primary color; the string must
        // be at least four characters long or setSpan throws.
        SpannableString spannable = new SpannableString(getString(R.string.udin_alert));
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shown when the user check reports no account: continue opens registration and cancel
        // only closes. Both close this screen, and the dialog can't be dismissed any other way.
        final Dialog dialog = new Dialog(PasscodeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_alert_udin);
        TextView alertInfo = (TextView) dialog.findViewById(R.id.alertudin);
        alertInfo.setText(spannable);
        // These ids are looked up in dialog_alert_udin, not in the activity layout, even though
        // they share names with the activity's buttons.
        final Button lanjut = (Button) dialog.findViewById(R.id.ya);
        final Button batal = (Button) dialog.findViewById(R.id.tidak);
        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startRegisterActivity();
                finish();
            }
        });

        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    private void startRegisterActivity() {
        Intent intent = new Intent(this, RegisterUdinActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so it isn't left showing for a destroyed activity.
        hideLoading();
    }
}
