/*
 * Runs the forgot-passcode screen as the view half of the presenter pair: on creation it binds
 * views, attaches a ForgetPasscodePresenter, asks it for an OTP, and starts a 60-second countdown
 * that locks the resend control. The user types an ID and the received OTP, and the forgot button
 * hands both to the presenter, which answers through the show/hide and dialog callbacks here. A
 * 60-second Handler watchdog guards the progress dialog, and onDestroy releases the timer, the
 * handler and the presenter.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.general.AppController;

public class ForgetPasscodeActivity extends AppCompatActivity implements ForgetPasscodeInterface.view {

    /**
     * Non-cancellable loading dialog shared by showPDialog and hidePDialog; it is set to null only
     * in onDestroy.
     */
    private ProgressDialog pDialog;
    private AlertDialog.Builder alert;
    ForgetPasscodeInterface.presenter presenter;

    private CountDownTimer count;
    /**
     * Holds the pending 60-second watchdog for the progress dialog; show and hide clear it before
     * doing anything else, so at most one is pending.
     */
    private final Handler pDialogHandler = new Handler();

    @Bind(R.id.et_no_id)
    EditText etNoId;
    @Bind(R.id.et_otp)
    EditText etOtp;
    @Bind(R.id.btn_forgot)
    Button btnForgot;
    @Bind(R.id.text_resend_code_disable)
    TextView textResendCodeDisable;
    @Bind(R.id.text_resend_code_avaiable)
    TextView textResendCodeAvaiable;
    @Bind(R.id.resend_code)
    FrameLayout resendCode;
    @Bind(R.id.timer)
    TextView timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_forget_passcode);
        // Binding must come before init, because init ends in presenter.hitOtp(), which calls
        // updateUIBeforeCountdown and touches the bound resend views.
        ButterKnife.bind(this);
        init();
        startCount();
    }

    private void init(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Lupa Kode Akses UDIN");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));

        presenter  = new ForgetPasscodePresenter();
        // The presenter keeps this value as the account ID sent with both the OTP request and the
        // forgot request.
        presenter.onAttach(App.getContext().pref.getPhone(), this);

        // An OTP is requested as soon as the screen opens; the presenter stores the returned code
        // to check later input against.
        presenter.hitOtp();
    }

    @Override
    public void showPDialog() {
        // Skips when the dialog is already showing, so a second call does not restart the
        // watchdog.
        if (!pDialog.isShowing()) {
            pDialog.show();
            pDialogHandler.removeCallbacksAndMessages(null);
            pDialogHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs only if no hidePDialog cleared it within 60 s. It then calls
                    // AppController.cancelPendingRequests and shows the connection error, unless
                    // the activity is finishing.
                    if (pDialog != null && pDialog.isShowing()&& !isFinishing()) {
                        pDialog.dismiss();
                        AppController.cancelPendingRequests();
                        onShowAlert(R.string.wallet_connection_error_response);
                    }
                }
            }, 60*1000);
        }
    }

    @Override
    public void hidePDialog() {
        // Removing the watchdog first keeps it from showing a connection error after the response
        // has already arrived.
        pDialogHandler.removeCallbacksAndMessages(null);
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onShowAlert(int response) {
        // Shown with a single OK button that only closes the alert and leaves the screen open.
        alert = new AlertDialog.Builder(ForgetPasscodeActivity.this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(response);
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
    public void onSuccess(String passcode) {
        // Back and outside touches cannot cancel this dialog, so the button is the only way out,
        // and it also closes the whole screen.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.dialog_passcode);

        TextView tvPasscode = (TextView) dialog.findViewById(R.id.tv_passcode);
        tvPasscode.setText(passcode);
        Button btnOk = (Button) dialog.findViewById(R.id.lanjut);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btn_forgot)
    public void onViewClicked() {
        // The presenter checks the OTP first and the ID second; when either check fails it shows a
        // toast instead of sending.
        presenter.hitButtonForgot(etNoId.getText().toString(), etOtp.getText().toString());
    }

    /**
     * Called by the countdown's onFinish. The listener it sets requests a new OTP and restarts the
     * countdown, and hitOtp disables the control again through updateUIBeforeCountdown.
     */
    public void resendCodeActived() {
        updateUIAfterCountdown();
        resendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.hitOtp();
                startCount();
            }
        });
    }

    // when countdown finishes, enable resending the code
    private void updateUIAfterCountdown() {
        resendCode.setEnabled(true);
        resendCode.setClickable(true);
        timer.setVisibility(View.GONE);

        textResendCodeDisable.setVisibility(View.GONE);
        textResendCodeAvaiable.setVisibility(View.VISIBLE);
    }

    public void startCount() {
        // Cancels any running countdown, so two timers never update the label or fire onFinish
        // twice.
        if (count != null) {
            count.cancel();
            count = null;
        }
        count = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Splits the remaining time into minutes and seconds: 45300 ms gives 0 and
                        // 45, and 7200 ms gives 0 and 7.
                        setTimer(millisUntilFinished / 60000, (millisUntilFinished % 60000) / 1000);
                    }
                });
            }

            @Override
            public void onFinish() {
                if (ForgetPasscodeActivity.this != null) {
                    resendCodeActived();
                }
            }
        }.start();
    }

    public void setTimer(Long minute, Long second) {
        if (timer.getVisibility() == View.GONE) {
            timer.setVisibility(View.VISIBLE);
        }
        // Seconds below 10 get a leading zero, so 0 and 7 show as (00:07) and 0 and 45 show as
        // (00:45); the minute always gets a fixed 0 prefix.
        if (second.intValue() < 10) {
            timer.setText("(0" + minute + ":0" + second + ")");
        } else {
            timer.setText("(0" + minute + ":" + second + ")");
        }
    }

    @Override
    public void updateUIBeforeCountdown() {
        // Disables the resend control and swaps the two resend labels until the countdown ends.
        resendCode.setEnabled(false);
        resendCode.setClickable(false);

        textResendCodeDisable.setVisibility(View.VISIBLE);
        textResendCodeAvaiable.setVisibility(View.GONE);
    }


    @Override
    public void showDialogError() {
        // Offers only Cancel, which closes the screen, and the alert cannot be dismissed any other
        // way.
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(getString(R.string.wallet_connection_error_response));
        alert.setCancelable(false);
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void showDialogErrorString(String error) {
        // OK keeps the user on the screen to retry, and Cancel dismisses the alert and closes the
        // screen; the presenter uses this for the server's INFO text.
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(error);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void showDialogErrorResource(int error) {
        // Same two choices as showDialogErrorString, with the message taken from a string
        // resource.
        alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.dialog_info_label));
        alert.setMessage(error);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void showToastAlert(int message) {
        // message is a string resource id, resolved to text before the toast is shown.
        Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from touching views after destruction, and removing
        // the handler callbacks stops the watchdog from showing an alert.
        if (count != null) {
            count.cancel();
            count = null;
        }
        pDialogHandler.removeCallbacksAndMessages(null);
        presenter.onDetach();
        presenter = null;
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

}
