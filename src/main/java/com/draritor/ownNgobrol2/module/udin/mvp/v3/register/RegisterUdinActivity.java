/*
 * Registration screen acting as the view. One layout holds two stages: a form for phone, name,
 * email and identity, and a passcode form. They are swapped by visibility, with isFormPin
 * recording which stage is showing so that Back returns to the first. A single button changes its
 * click listener per stage: validate, then check the passcodes, then a confirmation dialog, then
 * sign-up, then a success dialog that opens PasscodeActivity. The presenter is created in
 * onCreate, attached at the end of initInterface and detached in onDestroy.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.register;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.login.PasscodeActivity;

public class RegisterUdinActivity extends Act_Base implements RegisterInterface.RegisterView {


    private Button btnRegisterWallet;
    private EditText txtMSISDN;
    private EditText txtName;
    private EditText txtEmailAddress;
    private CheckBox checkBox;
    private LinearLayout registrasiLayout;
    private LinearLayout pinLayout;
    private EditText etPin;
    private EditText etConfirmPin;
    private RegisterInterface.RegisterPresenter presenter;
    private ProgressDialog pDialog;
    private boolean isFormPin = false;
    private boolean isConfirm = false;
    private EditText txtNoId;
    private Spinner spinnerTypeId;
    /**
     * Holds the 1-based position of the selected identity type as text; position 1 (SIM) becomes
     * "2". It stays null until the spinner listener has fired.
     */
    private String typeString;
    /**
     * The order matters: the code sent for each type is its index plus one, and
     * showConfirmationRegistration maps the code back with parseInt minus one.
     */
    private String[] typeId={"KTP","SIM","PASSPORT"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_dokuv3);
        presenter = new RegisterImpPresenter();
        initInterface();
    }

    private void initInterface() {
        btnRegisterWallet = (Button) findViewById(R.id.btnRegisterWallet);
        txtMSISDN = (EditText) findViewById(R.id.txtWalletMSISDN);
        txtName = (EditText) findViewById(R.id.txtWalletNama);
        txtEmailAddress = (EditText) findViewById(R.id.txtWalletEmail);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        TextView skUdin = (TextView) findViewById(R.id.sk_udin);
        registrasiLayout = (LinearLayout) findViewById(R.id.registrasi_udin_layout);
        pinLayout = (LinearLayout) findViewById(R.id.registrasi_pin_udin_layout);

        txtNoId = (EditText) findViewById(R.id.et_no_id);
        spinnerTypeId = (Spinner) findViewById(R.id.spinner_type_id);
        ArrayAdapter<String> adapterTypeId = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeId);
        adapterTypeId.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTypeId.setAdapter(adapterTypeId);
        spinnerTypeId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeString = String.valueOf(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Makes links inside the terms text clickable.
        skUdin.setMovementMethod(LinkMovementMethod.getInstance());

        // The button stays disabled until the checkbox is ticked; the listener below enables and
        // disables it as the box changes.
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


        // The phone number comes from stored preferences. When one is present the field is locked,
        // so registration uses the saved number. When it is empty, a dialog with only a cancel
        // button appears, and that button finishes the activity.
        txtMSISDN.setText(App.getContext().pref.getPhone());
        if (txtMSISDN.getText().toString().trim().length() > 0) {
            txtMSISDN.setEnabled(false);
        } else {
            buildAlertDialog("Something went wrong", false, true, getString(R.string.dialog_info_label), "", getString(R.string.button_cancel));
        }

        btnRegisterWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // In the first stage a click only validates; the presenter decides whether to
                    // show the PIN form or an error.
                    presenter.validateInput(txtMSISDN.getText().toString(),
                            txtEmailAddress.getText().toString(),
                            txtName.getText().toString(),
                            typeString,
                            txtNoId.getText().toString());
            }
        });

        // Runs after the listeners are set up; the presenter's view-facing methods need this
        // attachment before they can run.
        presenter.onAttach(this, App.getContext().pref.getPhone());

    }
    //Show alert dialog with options
    private AlertDialog buildAlertDialog(String text, boolean showPositive, boolean showNegative, String headertext, String positivetext, String negativetext) {
        // Null text shows nothing and returns null. Because the dialog is not cancelable, only its
        // buttons close it. The positive button just dismisses, while the negative one also closes
        // the activity.
        if (text == null) {
            return null;
        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(RegisterUdinActivity.this);
            builder.setTitle(headertext);
            builder.setMessage(text);
            builder.setCancelable(false);
            if (showPositive) {
                builder.setPositiveButton(positivetext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
            }
            if (showNegative) {
                builder.setNegativeButton(negativetext, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        finish();
                    }
                });
            }

            return builder.show();

        }
    }

    @Override
    public void onShowPinForm() {
        // The PIN fields are looked up only here, so etPin and etConfirmPin stay null until this
        // stage has been shown once. showFormRegistrasi and the confirmation dialog rely on that.
        isFormPin = true;
        etPin = (EditText) findViewById(R.id.txtWalletpin);
        etConfirmPin = (EditText) findViewById(R.id.txtWalletpinConfirm);
        registrasiLayout.setVisibility(View.GONE);
        pinLayout.setVisibility(View.VISIBLE);
        btnRegisterWallet.setText(R.string.create_doku);
        // Replacing the listener makes the same button check the two passcodes instead of
        // validating the form again.
        btnRegisterWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onHitRegisterWalletAPI(etPin.getText().toString(), etConfirmPin.getText().toString());
            }
        });
    }

    @Override
    public void onShowDialog() {
        // Each call builds a new dialog and keeps only the latest, so onHideDialog dismisses only
        // the most recent one. It is not cancelable, so the user waits for a reply.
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
    public void onShowError(int stringError) {
        // Hides any progress dialog first so that it does not stay over the error.
        onHideDialog();
        buildAlertDialog(getString(stringError), true, true, getString(R.string.dialog_info_label), getString(R.string.button_ok), getString(R.string.button_cancel));
    }

    @Override
    public void onShowErrorString(String inforeply) {
        onHideDialog();
        // Server text containing "null" anywhere is replaced with the generic connection message.
        if (inforeply.contains("null")) {
            inforeply = getString(R.string.wallet_connection_error_response);
        }
        buildAlertDialog(inforeply, true, true, getString(R.string.dialog_info_label), getString(R.string.button_ok), getString(R.string.button_cancel));
    }

    @Override
    public void onSuccessRegister() {
        onHideDialog();
        SpannableString spannable = new SpannableString(getString(R.string.udin_wallet_aktif));
        // Colors the first 11 characters, so the udin_wallet_aktif string must be at least 11
        // characters long, or setSpan throws.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_registrasi_udin);
        TextView udinAktif = (TextView) dialog.findViewById(R.id.udin_aktif);
        udinAktif.setText(spannable);
        Button lanjut = (Button) dialog.findViewById(R.id.lanjut);
        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens PasscodeActivity and finishes this screen, so Back does not return to a
                // completed registration.
                startActivity(new Intent(RegisterUdinActivity.this, PasscodeActivity.class));
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void showConfirmationRegistration() {
        isConfirm = false;
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Konfirmasi Registrasi");
        // Built from the current field contents. typeString must hold "1" to "3" here; for
        // example, "3" maps to typeId[2], PASSPORT. A null value makes parseInt throw.
        builder.setMessage("No. Ponsel : "+txtMSISDN.getText().toString()+"\n"+
                "Nama : "+txtName.getText().toString()+"\n"+
                "Email : "+txtEmailAddress.getText().toString()+"\n"+
                "Tipe Identitas : "+typeId[Integer.parseInt(typeString)-1]+"\n"+
                "No. Identitas : "+txtNoId.getText().toString()+"\n\n"+
                "Lanjutkan Registrasi UDIN?");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The progress dialog shown here is hidden by whichever view method handles the
                // reply: onSuccessRegister, onShowError or onShowErrorString.
                onShowDialog();
                // The passcodes are read from the fields again at this moment, not taken from the
                // earlier check.
                presenter.onConfirmRegister(txtMSISDN.getText().toString(),
                        txtEmailAddress.getText().toString(),
                        txtName.getText().toString(),
                        etPin.getText().toString(),
                        etConfirmPin.getText().toString(),
                        typeString,
                        txtNoId.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isConfirm = false;
            }
        });
        builder.show();


    }



    @Override
    public void onBackPressed() {

        // On the PIN stage, Back returns to the registration form instead of leaving the screen.
        if (isFormPin) {
            showFormRegistrasi();
        } else {
            super.onBackPressed();
        }
    }

    private void showFormRegistrasi() {
        isFormPin = false;
        registrasiLayout.setVisibility(View.VISIBLE);
        pinLayout.setVisibility(View.GONE);
        // Clears both passcodes so that the next pass through the PIN stage needs fresh entries.
        etPin.setText("");
        etConfirmPin.setText("");
        btnRegisterWallet.setText(R.string.create_doku);
        // Restores the first-stage listener, undoing the one set in onShowPinForm.
        btnRegisterWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.validateInput(txtMSISDN.getText().toString(),
                        txtEmailAddress.getText().toString(),
                        txtName.getText().toString(),
                        typeString,
                        txtNoId.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's view, so replies still in flight return early instead
        // of touching this destroyed activity.
        presenter.onDetach();
        presenter = null;
    }
}
