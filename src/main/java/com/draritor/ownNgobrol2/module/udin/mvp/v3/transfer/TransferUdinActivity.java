/*
 * Transfer screen that collects a receiver account and an amount and drives TransferImpPresenter.
 * The sender is the phone number from app preferences, while accessToken and systrace come from
 * the launching intent and are handed to the presenter in initControls. The transfer button asks
 * the presenter to validate, the presenter calls back showConfirmTransfer, and accepting shows a
 * loading dialog and starts the request. Results come back as dialogs through the TransferView
 * methods. A receiver number can also be filled in from an activity result, or from a PostItem
 * posted on EventBus between onStart and onDestroy.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.transfer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.activity.Act_NewChat;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostItem;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.WebViewUdinActivity;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.Locale;

public class TransferUdinActivity extends Act_Base implements TransferInterface.TransferView {

    private Button btnTransferButton;
    private EditText txtTransferAccount;
    private EditText txtTransferAmmount;
    private TextView txtHasilCheck;
    private ProgressBar progressCheck;

    /**
     * Shared by the loading methods; onHideLoading dismisses only the instance stored last.
     */
    private ProgressDialog pDialog;
    /**
     * One builder is reused by every dialog method, so each resets title, message and buttons;
     * otherwise settings from the previous dialog would carry over.
     */
    private AlertDialog.Builder builder;
    private String senderAccount;
    private ImageButton contactButton;
    private String accessToken;
    private String systrace;
    private TransferInterface.TransferPresenter presenter;
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_udin);
        senderAccount = App.getContext().pref.getPhone();
        systrace = getIntent().getStringExtra("systrace");
        accessToken = getIntent().getStringExtra("accessToken");
        type = getIntent().getStringExtra("type");
        presenter = new TransferImpPresenter();
        initControls();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }



    /**
     * Sets up the toolbar with up navigation, binds the views and click listeners, and attaches
     * the presenter last.
     */
    private void initControls() {
        Toolbar actionToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_transfer_udin));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        btnTransferButton = (Button) findViewById(R.id.btnTransferBalance);
        txtTransferAccount = (EditText) findViewById(R.id.txtTransferAccount);
        txtTransferAmmount = (EditText) findViewById(R.id.txtTransferAmmount);
        txtHasilCheck = (TextView) findViewById(R.id.validasi_akun_transfer);
        progressCheck = (ProgressBar) findViewById(R.id.progress_bar_check);
        contactButton = (ImageButton) findViewById(R.id.b_contact);

        btnTransferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raw field texts are passed; trimming and range checks happen in the presenter.
                presenter.onClickTransfer(txtTransferAccount.getText().toString(), txtTransferAmmount.getText().toString());
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent data = new Intent(TransferUdinActivity.this, Act_NewChat.class);
                data.putExtra("return_number", true);
                startActivity(data);


            }
        });

        // Done in onCreate, so the presenter is attached before any click or result can reach it.
        presenter.onAttach(this, senderAccount, accessToken, systrace);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 1 with a non-null intent. The msisdntarget extra is changed
        // from a 62 to a 0 prefix before filling the receiver field.
        if (requestCode == 1) {
            if (data != null) {
                String targetmsisdn = data.getStringExtra("msisdntarget");

                targetmsisdn = presenter.change62ToZero(targetmsisdn);

                txtTransferAccount.setText(targetmsisdn);


            }
        }
    }

    @Override
    public void onShowDialog(boolean iserror, int message_content) {

        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }

        if (iserror) {
            builder.setTitle(R.string.dialog_info_label);
            builder.setMessage(message_content);
        }else {
            builder.setTitle(R.string.alert_header_information);
            // Success messages may hold a [receiver] placeholder, filled with the receiver field's
            // current text.
            builder.setMessage(getString(message_content).replace("[receiver]", txtTransferAccount.getText().toString()));
        }
        builder.setCancelable(false);
        // Removes the Cancel button that showConfirmTransfer may have left on the shared builder.
        builder.setNegativeButton((CharSequence) null, null);

        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        builder.show();

    }

    @Override
    public void onShowLoading() {

        // A new ProgressDialog is made on every call and replaces the stored reference.
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);

        pDialog.setMessage(getString(R.string.alert_message_loading));

        pDialog.show();

    }

    @Override
    public void onShowLoadingUpgrade() {
        // Reuses the stored dialog when there is one.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
        }
        pDialog.setCancelable(false);

        pDialog.setMessage(getString(R.string.alert_message_loading));

        pDialog.show();
    }

    @Override
    public void onHideLoading() {
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    /**
     * Asks the user to approve sender, receiver and amount. The amount is parsed as an int and
     * formatted with Indonesian grouping, e.g. "1500000" shows as "Rp 1.500.000". The sender is
     * shown with a 0 prefix, but the unconverted userID is what gets sent.
     */
    @Override
    public void showConfirmTransfer(String userID, String receiver, String ammount) {

        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }

        Locale local = new Locale("id", "ID");
        NumberFormat number_formatter = NumberFormat.getNumberInstance(local);

        String jumlah = number_formatter.format(Integer.parseInt(ammount));

        String sender_dialog = presenter.change62ToZero(userID);

        builder.setTitle("Konfirmasi Transaksi"); //TODO harus ada resource
        builder.setMessage("Pengirim : " + sender_dialog
                + "\nPenerima : " + receiver
                + "\nJumlah Transfer : " + "Rp " + jumlah
                + "\n\n" + "Lanjutkan transaksi?");
        builder.setCancelable(false);

        // set ok button
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Shown before the request, so the presenter's result or error handler has a
                // dialog to dismiss.
                onShowLoading();

                presenter.onConfirmTransfer(userID, receiver, ammount);

            }
        });
        // set cancel button
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    @Override
    public void onShowDialogString(String info) {

        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }

        builder.setTitle(R.string.dialog_info_label);
        builder.setMessage(info);
        builder.setCancelable(false);
        // Removes the Cancel button possibly left by the confirm dialog.
        builder.setNegativeButton((CharSequence) null, null);

        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        builder.show();

    }

    @Override
    public void clearAllText() {
        txtTransferAccount.setText("");
        txtTransferAmmount.setText("");
    }

    @Override
    public void startUpgradeActivity(String URL) {
        // Passes the URL as intent_url with isUpgrade true, then finishes, so going back does not
        // return to this screen.
        Intent intent = new Intent(TransferUdinActivity.this, WebViewUdinActivity.class);
        intent.putExtra("intent_url", URL);
        intent.putExtra("isUpgrade", true);
        startActivity(intent);
        finish();
    }

    /**
     * EventBus subscriber found by its onEvent name; puts the event's phone number into the
     * receiver field.
     */
    public void onEvent(PostItem event) {

        if (event != null) {
            txtTransferAccount.setText(event.getPhoneNumber());
        }

    }

    @Override
    public void onDestroy() {
        // Unregistered only here, so events still reach this activity while it is stopped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // The check matters because onStart runs again after every stop, and EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    private void showUpgradeAlert() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.dialog_upgrade);

        Button lanjut = (Button) dialog.findViewById(R.id.lanjut);
        Button batal = (Button) dialog.findViewById(R.id.batal);

        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                finish();

            }
        });
        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                presenter.onhitUpgrade();

            }
        });

        dialog.show();

    }

}
