/*
 * Hosts the transfer screen. It reads the sender from preferences and the session values from the
 * launching intent, builds the presenter and forwards the Transfer tap to it. It also implements
 * the view methods the presenter calls back. The receiver field can be filled by hand, from the
 * udinid extra, a QR scan result, a contact result or a PostItem event. The error, info and
 * confirmation dialogs share one AlertDialog.Builder, so each use resets the title, message and
 * buttons it needs. The confirmation dialog's OK button starts the actual transfer, and a type
 * other than "P" first offers an upgrade.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.transfer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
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
import com.draritor.ownNgobrol2.module.qrcode.Act_QrcodeReader;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.Locale;

public class TransferUdinActivity extends Act_Base implements TransferInterface.TransferView {

    private Button btnTransferButton;
    /**
     * Receiver and amount inputs. Their text at tap time is passed raw to the presenter for
     * validation.
     */
    private EditText txtTransferAccount, txtTransferAmmount;
    private TextView txtHasilCheck;
    private ProgressBar progressCheck;
    private ImageButton contactButton;
    /**
     * Distinguishes a contact pick result from a QR result in onActivityResult.
     */
    private static final int PICK_CONTACT_REQUEST = 1;  // The request code
    private static final int PICK_QRCODE_REQUEST = 200;
    /**
     * Time of the last accepted Transfer tap, taken from SystemClock.elapsedRealtime, so clock
     * changes do not affect the debounce.
     */
    private long mLastClickTime = 0;

    /**
     * Sender phone from preferences; systrace, accessToken, type and name from intent extras, and
     * any of those extras may be null.
     */
    private String senderAccount, type, systrace, accessToken, name;
    /**
     * The most recent loading dialog, shared by the transfer and upgrade loading paths.
     */
    private ProgressDialog pDialog;
    /**
     * The builder shared by onShowDialog, showConfirmTransfer and onShowDialogString. Each of them
     * creates it on first use.
     */
    private AlertDialog.Builder builder;
    private TransferInterface.TransferPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_udin);
        // The sender is the stored phone, not an intent extra.
        senderAccount = App.getContext().pref.getPhone();
        systrace = getIntent().getStringExtra("systrace");
        accessToken = getIntent().getStringExtra("accessToken");
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");

        // A missing type skips the prompt, and any other value than "P" shows the upgrade dialog.
        // Its lanjut button reads presenter only when tapped, after onCreate below has created and
        // attached it.
        if (type != null) {
            if (!type.equals("P"))
                showUpgradeAlert();
        }
        // Must exist before initControls, which wires the listeners and ends with onAttach.
        presenter = new TransferImpPresenter();
        initControls();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_transfer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home arrow acts as back. The QR item opens the reader for a result handled under
        // PICK_QRCODE_REQUEST. Other items go to the superclass.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_qr_reader:
                Intent i = new Intent(TransferUdinActivity.this, Act_QrcodeReader.class);
                startActivityForResult(i, PICK_QRCODE_REQUEST);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    private void initControls() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before the getSupportActionBar calls below,
        // or those calls have no bar to configure.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_transfer_udin));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnTransferButton = (Button) findViewById(R.id.btnTransferBalance);
        txtTransferAccount = (EditText) findViewById(R.id.txtTransferAccount);
        txtTransferAmmount = (EditText) findViewById(R.id.txtTransferAmmount);
        txtHasilCheck = (TextView) findViewById(R.id.validasi_akun_transfer);
        progressCheck = (ProgressBar) findViewById(R.id.progress_bar_check);
        contactButton = (ImageButton) findViewById(R.id.b_contact);
        // The Udin ID of a QR code scanned from the shop tab (Act_Home), if any.
        txtTransferAccount.setText(getIntent().getStringExtra("udinid"));


        btnTransferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // Only accepted taps move the stamp. After a tap at 5000 ms, one at 5600 ms is
                // dropped and one at 6000 ms goes through.
                mLastClickTime = SystemClock.elapsedRealtime();
                // name is the sender name from the launching intent. The presenter validates these
                // values before any request is made.
                presenter.onClickTransfer(txtTransferAccount.getText().toString(), txtTransferAmmount.getText().toString(), name);
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startContactActivity();
            }
        });

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TransferUdinActivity.this, Act_NewChat.class);
                i.putExtra("return_number", true);
                startActivity(i);
            }
        });

        // Called last, once the views exist. It gives the presenter this view plus the sender and
        // session values.
        presenter.onAttach(this, senderAccount, accessToken, systrace);

    }

    private void startContactActivity() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A contact result needs data. Its msisdntarget value is shown with a leading 62 turned
        // into 0.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            String targetmsisdn = data.getStringExtra("msisdntarget");
            targetmsisdn = presenter.change62ToZero(targetmsisdn);
            txtTransferAccount.setText(targetmsisdn);
        } else if (requestCode == PICK_QRCODE_REQUEST) {
            // Only a successful scan with a non-empty udinid fills the account field and moves
            // focus to the amount.
            if (resultCode == RESULT_OK) {
                String udinIdQr = data.getStringExtra("udinid");
                if (udinIdQr.length() > 0) {
                    txtTransferAccount.setText(udinIdQr);
                    txtTransferAmmount.requestFocus();
                }
            }
        }
    }

    @Override
    public void onShowDialogTransferResult(boolean isError, String message) {
        // Uses its own fresh builder, not the shared field, so none of the shared builder's
        // settings carry into this dialog. isError only picks the title.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (isError) {
            builder.setTitle(R.string.dialog_info_label);
            builder.setMessage(message);
        } else {
            builder.setTitle(R.string.alert_header_information);
            builder.setMessage(message);
        }
        builder.setPositiveButton(R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        builder.show();
    }


    @Override
    public void onShowDialog(boolean isError, int message) {
        if (builder == null)
            builder = new AlertDialog.Builder(TransferUdinActivity.this);
        // The two branches differ only in title. Both replace the "[receiver]" marker in the
        // string with the current account text.
        if (isError) {
            builder.setTitle(R.string.dialog_info_label);
            builder.setMessage(getString(message).replace("[receiver]", txtTransferAccount.getText().toString()));
        } else {
            builder.setTitle(R.string.alert_header_information);
            builder.setMessage(getString(message).replace("[receiver]", txtTransferAccount.getText().toString()));
        }
        // A non-cancelable dialog, so only OK closes it.
        builder.setCancelable(false);
        // Clears the Cancel button a confirmation dialog may have left on the shared builder,
        // leaving only OK.
        builder.setNegativeButton((CharSequence) null, null);
        builder.setPositiveButton(R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void onShowLoading() {
        // Creates a new dialog on each call. pDialog then points to it, and onHideLoading
        // dismisses only that latest one.
        pDialog = new ProgressDialog(TransferUdinActivity.this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();
    }

    @Override
    public void onShowLoadingUpgrade() {
        // Unlike onShowLoading, this reuses the existing dialog when there is one.
        if (pDialog == null)
            pDialog = new ProgressDialog(TransferUdinActivity.this);
        pDialog.setCancelable(false);
        pDialog.setMessage(getString(R.string.alert_message_loading));
        pDialog.show();
    }

    @Override
    public void onHideLoading() {
        // pDialog is null when no loading dialog has been shown yet.
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    @Override
    public void showConfirmTransfer(final String senderAccount, String senderName,
                                    final String receiverId, final String receiverName,
                                    final String ammount) {
        if (builder == null)
            builder = new AlertDialog.Builder(TransferUdinActivity.this);

        Locale locale = new Locale("id", "ID");
        NumberFormat numberFormatter = NumberFormat.getNumberInstance(locale);
        // The amount already passed validation, so it parses. In the id-ID locale 150000 is shown
        // as "150.000".
        String jumlah = numberFormatter.format(Integer.parseInt(ammount));
        // Only the displayed sender ID is converted. The unconverted senderAccount is what the OK
        // handler sends.
        String senderDialog = presenter.change62ToZero(senderAccount);

        builder.setTitle("Konfirmasi Transaksi");
        builder.setMessage("ID Pengirim : " + senderDialog + "\nNama Pengirim : " + senderName +
                "\nID Penerima : " + receiverId + "\nNama Penerima : " + receiverName +
                "\nJumlah Transfer : Rp " + jumlah + "\n\nLanjutkan transaksi?");
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Loading is shown before the request. It stays up through the transfer
                        // step until the confirmation result or an error hides it.
                        onShowLoading();
                        presenter.onConfirmTransfer(senderAccount, receiverId, receiverName, ammount);
                    }
                });
        // Cancel only closes the dialog. No request is sent, and the inputs stay filled.
        builder.setNegativeButton(R.string.button_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        builder.show();

    }

    @Override
    public void onShowDialogString(String info) {
        if (builder == null)
            builder = new AlertDialog.Builder(TransferUdinActivity.this);
        builder.setTitle(R.string.dialog_info_label);
        // Shows the server's INFO text as it is, with no "[receiver]" substitution.
        builder.setMessage(info);
        builder.setCancelable(false);
        // Clears any Cancel button left by a confirmation dialog on the shared builder.
        builder.setNegativeButton((CharSequence) null, null);
        builder.setPositiveButton(R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void clearAllText() {
        // The presenter calls this after a successful confirmation, so a new transfer starts from
        // empty fields.
        txtTransferAccount.setText("");
        txtTransferAmmount.setText("");
    }

    @Override
    public void startUpgradeActivity(String url) {
        // Lets the user choose an app to open the upgrade URL, then closes this screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Intent chooser = Intent.createChooser(intent, "Buka via");
        startActivity(chooser);
        finish();
    }

    /**
     * EventBus delivers each posted PostItem here while this activity is registered. A non-null
     * item's phone number fills the account field.
     */
    public void onEvent(PostItem postItem) {
        if (postItem != null) {
            txtTransferAccount.setText(postItem.getPhoneNumber());
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onStart() {
        // The activity registers in onStart and unregisters only in onDestroy, so events also
        // arrive while it is stopped. The check prevents a second register call when onStart runs
        // again, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    private void showUpgradeAlert() {
        // A prompt that neither back nor an outside touch can close. batal closes it and the whole
        // screen, and lanjut closes it and starts the upgrade request.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_upgrade);

        Button lanjut = (Button) dialog.findViewById(R.id.lanjut);
        Button batal = (Button) dialog.findViewById(R.id.batal);

        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        lanjut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                presenter.onhitUpgrade();
            }
        });
        dialog.show();
    }
}
