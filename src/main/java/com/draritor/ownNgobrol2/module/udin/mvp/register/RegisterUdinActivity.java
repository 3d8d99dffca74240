/*
 * Shows the two-step wallet registration screen and serves as the presenter's view. The first form
 * holds a phone number read from preferences plus name and email; its button stays disabled until
 * the checkbox is ticked. A valid form swaps in the PIN layout on the same button. A matching PIN
 * opens a confirmation dialog whose OK shows a progress dialog and asks the presenter to sign up.
 * The reply ends in an error alert or a success dialog that opens PasscodeActivity, and
 * isViewDestroyed stops late results from opening dialogs after onDestroy.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.register;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.udin.mvp.login.PasscodeActivity;

public class RegisterUdinActivity extends Act_Base implements RegisterInterface.RegisterView{

    private EditText txtMSISDN, txtName, txtEmailAddress;

    private EditText etPin, etConfirmPin;

    private CheckBox checkBox;

    private Button btnRegisterWallet;

    private ProgressDialog pDialog;

    private LinearLayout registrasiLayout, pinLayout;

    private RegisterInterface.RegisterPresenter presenter;

    /**
     * isFormPin records whether the PIN layout is showing, which decides what Back does.
     */
    private boolean isConfirm, isFormPin, isViewDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_doku);
        // The presenter must exist before initInterface, which calls onAttach on it.
        presenter = new RegisterImpPresenter();
        initInterface();
    }

    @Override
    protected void onDestroy() {
        // Results that arrive after this point are ignored, since there is no window to show them.
        isViewDestroyed = true;
        // Dismisses any progress dialog before the window goes away, so it is not left attached to
        // a closing activity.
        onHideDialog();
        super.onDestroy();
    }

    private void initInterface() {
        btnRegisterWallet = findViewById(R.id.btnRegisterWallet);
        txtMSISDN = findViewById(R.id.txtWalletMSISDN);
        txtName = findViewById(R.id.txtWalletNama);
        txtEmailAddress = findViewById(R.id.txtWalletEmail);
        checkBox = findViewById(R.id.checkbox);
        TextView skUdin = findViewById(R.id.sk_udin);
        registrasiLayout = findViewById(R.id.registrasi_udin_layout);
        pinLayout = findViewById(R.id.registrasi_pin_udin_layout);

        skUdin.setMovementMethod(LinkMovementMethod.getInstance());
        // Starts disabled; the checkbox listener below is the only place that enables it.
        btnRegisterWallet.setEnabled(false);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnRegisterWallet.setEnabled(true);
                } else {
                    btnRegisterWallet.setEnabled(false);
                }
            }
        });

        // A stored phone number is locked against editing. A blank one shows an alert whose only
        // button, Cancel, closes the screen through buildAlertDialog's negative button.
        txtMSISDN.setText(App.getContext().pref.getPhone());
        if (txtMSISDN.getText().toString().trim().length() > 0) {
            txtMSISDN.setEnabled(false);
        } else {
            buildAlertDialog("Something went wrong", false, true, getString(R.string.dialog_info_label) , "", getString(R.string.button_cancel));
        }

        btnRegisterWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.validateInput(txtMSISDN.getText().toString(), txtEmailAddress.getText().toString(), txtName.getText().toString());
            }
        });

        // Attached last, after every view is found, with the same stored phone number as userId.
        presenter.onAttach(this, App.getContext().pref.getPhone());
    }

    /**
     * @param text a nullable String. If null, no dialog is shown.
     * @return the alert dialog or null if the text was null.
     */
    private AlertDialog buildAlertDialog(String text, boolean showPositive, boolean showNegative, String headertext, String positivetext, String negativetext) {
        if (text == null) {
            return null;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(headertext);
        alertDialog.setMessage(text);
        // Non-cancelable, so the dialog closes only through its buttons.
        alertDialog.setCancelable(false);

        if (showPositive) {
            alertDialog.setPositiveButton(positivetext, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
        }

        // The negative button also finishes the activity, so in error alerts OK keeps the user on
        // the screen and Cancel leaves it.
        if (showNegative) {
            alertDialog.setNegativeButton(negativetext, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        }

        return alertDialog.show();
    }

    @Override
    public void onShowPinForm() {
        isFormPin = true;
        // The PIN fields are looked up only here, so they stay null until this runs.
        // showFormRegistrasi and the confirmation dialog are reached only after it.
        etPin = findViewById(R.id.txtWalletpin);
        etConfirmPin = findViewById(R.id.txtWalletpinConfirm);
        registrasiLayout.setVisibility(View.GONE);
        pinLayout.setVisibility(View.VISIBLE);
        btnRegisterWallet.setText(R.string.create_doku);
        // Replaces the validation listener so the same button now checks the PINs;
        // showFormRegistrasi puts the old behaviour back.
        btnRegisterWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onHitRegisterWalletAPI(etPin.getText().toString(), etConfirmPin.getText().toString());
            }
        });
    }


    @Override
    public void onShowDialog() {
        // Each call builds a fresh non-cancelable dialog and stores it in pDialog, the one
        // onHideDialog dismisses.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();
    }

    @Override
    public void onHideDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onShowError(int error) {
        // Returns early after onDestroy; otherwise the progress dialog is dismissed before the
        // alert appears.
        if (isViewDestroyed) return;
        onHideDialog();
        buildAlertDialog(getString(error), true, true, getString(R.string.dialog_info_label),  getString(R.string.button_ok), getString(R.string.button_cancel));
    }

    @Override
    public void onShowErrorString(String error) {
        if (isViewDestroyed) return;
        onHideDialog();
        // Server text containing "null", such as the literal "null", is replaced by the generic
        // connection error message.
        String pesan = error.contains("null") ? getString(R.string.wallet_connection_error_response) : error;
        buildAlertDialog(pesan, true, true, getString(R.string.dialog_info_label), getString(R.string.button_ok), getString(R.string.button_cancel));
    }

    @Override
    public void onSuccessRegister() {
        if (isViewDestroyed) return;
        onHideDialog();
        SpannableString spannable = new SpannableString(getString(R.string.udin_wallet_aktif));
        // Colors characters 0 through 10 of the udin_wallet_aktif text; that string needs at least
        // 11 characters or setSpan throws IndexOutOfBoundsException.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_registrasi_udin);
        TextView udinAktif = dialog.findViewById(R.id.udin_aktif);
        udinAktif.setText(spannable);
        Button lanjut = dialog.findViewById(R.id.lanjut);
        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finish runs alongside startActivity, so this screen is gone from the back stack
                // once the passcode screen opens.
                finish();
                startActivity(new Intent(RegisterUdinActivity.this, PasscodeActivity.class));
            }
        });
        dialog.show();
    }

    @Override
    public void showConfirmationRegistration() {
        isConfirm = false;
        AlertDialog.Builder dialogMessage = new AlertDialog.Builder(this);
        dialogMessage.setTitle("Konfirmasi Registrasi");
        // The summary shows the field values as they are now; OK reads them again when sending.
        dialogMessage.setMessage("No. Ponsel : " + txtMSISDN.getText().toString() + "\n"
                + "Nama : " + txtName.getText().toString() + "\n"
                + "Email : " + txtEmailAddress.getText().toString() + "\n\n"
                + "Lanjutkan Registrasi UDIN?");
        dialogMessage.setCancelable(false);
        dialogMessage.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Shown before the sign-up request; onSuccessRegister, onShowError and
                // onShowErrorString each hide it when the reply arrives.
                onShowDialog();
                // Both PIN texts are passed, but the presenter sends only the confirmation PIN.
                presenter.onConfirmRegister(txtMSISDN.getText().toString(),
                        txtEmailAddress.getText().toString(),
                        txtName.getText().toString(),
                        etPin.getText().toString(),
                        etConfirmPin.getText().toString());
            }
        });
        dialogMessage.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isConfirm = false;
            }
        });
        dialogMessage.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. On the PIN form, Back returns to the first form;
        // otherwise it opens Act_Home while this activity stays unfinished.
        if (isFormPin) {
            showFormRegistrasi();
        } else {
            startActivity(new Intent(this, Act_Home.class));
        }
    }

    private void showFormRegistrasi() {
        isFormPin = false;
        registrasiLayout.setVisibility(View.VISIBLE);
        pinLayout.setVisibility(View.GONE);
        // Clearing both PIN fields means the next pass through the PIN form starts empty.
        etPin.setText("");
        etConfirmPin.setText("");
        btnRegisterWallet.setText(R.string.create_doku);
        // Restores the first form's validation listener that onShowPinForm replaced.
        btnRegisterWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.validateInput(txtMSISDN.getText().toString(), txtEmailAddress.getText().toString(), txtName.getText().toString());
            }
        });
    }
}
