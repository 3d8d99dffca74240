/*
 * Shows a passcode entry screen that sends the typed PIN to the presenter and then opens the next
 * screen. onCreate binds the views, creates a PasscodePresenter and runs init, which wires the
 * buttons, shows the loading dialog and attaches this activity with the stored phone number. The
 * presenter then calls back through the PasscodeView methods: the loading pair, alerts and toasts,
 * the register prompt, and onSuccess, which picks a target screen from Act_Home.navNo. Each
 * loading dialog is guarded by a 60-second handler timer, and one AlertDialog builder is shared by
 * the alert methods.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeModel;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.register.RegisterUdinActivity;

public class PasscodeActivity extends Act_Base implements PasscodeInterface.PasscodeView {
    /**
     * ButterKnife.bind fills these in onCreate; they are null before that call and after unbind.
     */
    @Bind(R.id.et_pin_udin)         EditText etPinUdin;
    @Bind(R.id.tidak)               Button tidak;
    @Bind(R.id.ya)                  Button ya;
    @Bind(R.id.btn_forgot)          Button btnForgot;
    @Bind(R.id.toolbar)             Toolbar toolbar;

    /**
     * onShowAlert and onShowForgotResult reuse this builder once it exists, so settings from one
     * alert stay until they are overwritten; onError always replaces it with a new one.
     */
    private AlertDialog.Builder alert;
    private ProgressDialog pDialog;
    /**
     * Created along with the activity on the main thread, so its delayed runnable runs there and
     * can touch the dialogs.
     */
    private final Handler loadingHandler = new Handler();
    private PasscodeInterface.PassPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_udin);

        // Must run before init, which reads the bound views.
        ButterKnife.bind(this);
        // Created before init because the listeners and the onAttach call in init use it.
        presenter = new PasscodePresenter();

        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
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

    private void init(){
        // The name is shown in the toolbar_title view inside the toolbar; the action bar's own
        // title is set empty below so the text does not appear twice.
        TextView toolbarName = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarName.setText(getString(R.string.title_UDIN_wallet));

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        // Leaves the passcode screen for Act_Home without contacting the presenter.
        tidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PasscodeActivity.this, Act_Home.class));
                finish();
            }
        });

        ya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLogin(etPinUdin.getText().toString());
            }
        });

        // Returns true for every action id, so any editor action, such as Enter on the keyboard,
        // submits the PIN the same way as the ya button.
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
                presenter.onForgot();
            }
        });

        // The dialog is shown before onAttach so the presenter's first request runs under it.
        showLoading();
        presenter.onAttach(this, App.getContext().pref.getPhone());
    }

    @Override
    public void showLoading() {
        // A new timer starts only when the dialog is not already showing, so repeated calls do not
        // restart the 60 seconds.
        if (!pDialog.isShowing()) {
            pDialog.show();
            // Clears any earlier timer so that at most one is pending.
            loadingHandler.removeCallbacksAndMessages(null);
            loadingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If hideLoading ran within the 60000 ms (60 s), the dialog is no longer
                    // showing and the body is skipped. Otherwise the timer dismisses the dialog,
                    // calls cancelPendingRequests and shows the connection error, whose cancel
                    // button closes the screen.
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
        // The pending timer is not removed here; its isShowing check makes it skip its work after
        // this dismissal.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onError() {
        // Builds a new builder on every call, replacing the shared one; its cancel button hides
        // the loading dialog and closes the screen.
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
        if (alert == null) {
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
        // Skips showing the alert when the activity is already finishing, for example when the
        // timer fires after the user has left.
        if (!isFinishing()) {
            alert.show();
        }
    }

    @Override
    public void onShowErrorPasscodeLength() {
        Toast.makeText(getApplicationContext(), getString(R.string.error_passcode_character), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(HomeModel homeModel) {
        // navNo is static state read from Act_Home. 1 opens the BELI tabs and 2 opens the BAYAR
        // tabs, both with the typed PIN as "passcode"; 3 opens HomeUdinActivity with the account
        // fields from homeModel. Any other value, such as 0, starts nothing, but the dialog is
        // still hidden and this screen still finishes.
        switch (Act_Home.navNo) {
            case 1: // BELI
                Intent intentBeli = new Intent(this, BeliTabsActivity.class);
                intentBeli.putExtra("passcode", etPinUdin.getText().toString());
                startActivity(intentBeli);
                break;
            case 2: // BAYAR
                Intent intentBayar = new Intent(this, BayarTabsActivity.class);
                intentBayar.putExtra("passcode", etPinUdin.getText().toString());
                startActivity(intentBayar);
                break;
            case 3: // UDIN
                Intent intent = new Intent(this, HomeUdinActivity.class);
                // Only this branch reads homeModel; for 1 and 2 its contents are unused.
                intent.putExtra("balanceUdin", homeModel.getBalance());
                intent.putExtra("idUdin", homeModel.getDokuId());
                intent.putExtra("emailUdin", homeModel.getEmail());
                intent.putExtra("nameUdin", homeModel.getName());
                intent.putExtra("typeUdin", homeModel.getType());
                intent.putExtra("systrace", homeModel.getSystrace());
                intent.putExtra("accessToken", homeModel.getAccessToken());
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
        // Colours characters 0 to 3 of the udin_alert text; the string must be at least four
        // characters long, or setSpan throws.
        SpannableString ss1 = new SpannableString(getString(R.string.udin_alert));
        ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final Dialog dialog = new Dialog(this);
        // No title bar, and back or an outside touch cannot dismiss it, so the user must pick one
        // of the two buttons.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_alert_udin);

        TextView alertInfo  = (TextView) dialog.findViewById(R.id.alertudin);
        alertInfo.setText(ss1);

        // These ids belong to the dialog_alert_udin layout and are looked up in the dialog, not in
        // the activity's own ya and tidak buttons.
        Button lanjut   = (Button) dialog.findViewById(R.id.ya);
        Button batal    = (Button) dialog.findViewById(R.id.tidak);

        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // startRegisterActivity also calls finish on this screen itself.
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

    @Override
    public void onShowForgotResult(String info) {
        if (alert == null) {
            alert = new AlertDialog.Builder(this);
        }
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(info);
        alert.setCancelable(false);
        // The OK button only closes the dialog; unlike the other alerts here, it leaves the
        // passcode screen open.
        alert.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    private void startRegisterActivity() {
        Intent intent = new Intent(this, RegisterUdinActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog so its window does not stay attached to a destroyed
        // activity; a pending timer then finds it not showing.
        super.onDestroy();
        hideLoading();
    }
}
