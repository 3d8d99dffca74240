/*
 * Confirms a bill payment after the user types a PIN. Transaction details arrive as intent extras
 * and are held in fields. A PIN dialog opens straight away, and its Next button packs the PIN and
 * those fields into a PaymentConfirmModel, shows a progress dialog and starts the API call through
 * CallAPI. The activity passes itself to CallAPI and implements its listener. The outcome comes
 * back through onCallPaymentConfirmationSuccess or onCallPaymentConfirmationFailed. On success it
 * either opens StrukNativeActivity with receipt extras or shows an alert. Cancelling or going back
 * opens Act_Home instead.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.request.CallAPI;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CustomDialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PaymentConfirmModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostPaymentConfirmationData;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.PostPaymentConfirmationItem;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;

public class PaymentConfirmationActivity extends AppCompatActivity implements CallAPI.OnCallPaymentConfirmationListener{

    private String nominal;
    private String passCode;
    /**
     * The fields from here down are filled once in onCreate from intent extras and forwarded
     * unchanged into the request model or the receipt intent. A missing extra leaves its field
     * null.
     */
    String paymentamount;
    String sessionid;
    String info;
    String mid;
    String productSubgroupID;
    String accountNumber;
    String itemtype;
    String trxID;
    String periode;
    String productSubGroup;
    String urlPaymentConfirm;

    TextView tvTotalBayar;
    TextView tvKonfirmasiNo;
    TextView tvKofirmasiProduk;

    String TAG = PostPaymentConfirmationData.class.getSimpleName();

    private Dialog dialogPinUdin;
    private EditText etPassCode;
    private Ngobrol2Pref ngobrol2Pref;

    private CustomDialogManager customDialogManager;
    private ProgressDialog pDialog;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirmation);

        // The "nominal" extra is the amount the request sends as the payment amount.
        paymentamount = getIntent().getStringExtra("nominal");
        sessionid = getIntent().getStringExtra("sessionid");
        info = getIntent().getStringExtra("info");
        mid = getIntent().getStringExtra("mid");
        productSubGroup = getIntent().getStringExtra("productSubGroup");
        productSubgroupID = getIntent().getStringExtra("productSubgroupID");
        accountNumber = getIntent().getStringExtra("accountNumber");
        itemtype = getIntent().getStringExtra("itemtype");
        trxID = getIntent().getStringExtra("trxID");
        // The extra key is "period", but the field is periode. It is only used to decide whether
        // the receipt gets a period extra.
        periode = getIntent().getStringExtra("period");
        urlPaymentConfirm = getIntent().getStringExtra("urlPaymentConfirm");

        customDialogManager = new CustomDialogManager(this, this);
        pDialog = new ProgressDialog(this);
        // The progress dialog cannot be dismissed by the user, so it stays up until one of the two
        // callbacks hides it or onBackPressed cancels it.
        pDialog.setCancelable(false);

        // The PIN dialog opens on top of the activity's own layout as soon as it is created.
        showDialogPinUdin();
    }

    private void showDialogPinUdin() {
        // Gson is created here, not in onCreate, so callPaymentConfirmation depends on this method
        // having run first.
        gson = new Gson();
        ngobrol2Pref = new Ngobrol2Pref(this);

        dialogPinUdin = new Dialog(this);
        // Touching outside does not close the PIN dialog, but the back key still cancels it, which
        // goes through the cancel listener below.
        dialogPinUdin.setCanceledOnTouchOutside(false);
        dialogPinUdin.setContentView(R.layout.custom_dialog_pin_udin);

        final TextView tvCancel = (TextView) dialogPinUdin.findViewById(R.id.tv_cancel);
        final TextView tvNext = (TextView)dialogPinUdin.findViewById(R.id.tv_next);
        etPassCode = (EditText)dialogPinUdin.findViewById(R.id.et_pass_code);

        // Cancelling the PIN dialog starts Act_Home without finishing this activity, so it stays
        // underneath in the back stack.
        dialogPinUdin.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Intent intent = new Intent(PaymentConfirmationActivity.this, Act_Home.class);
                startActivity(intent);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Cancel button reuses the back-key handling, which cancels the progress
                // dialog and opens Act_Home. The PIN dialog is not dismissed here.
                onBackPressed();
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored phone number serves as the user ID and also as the argument used to
                // get the token that goes into the request.
                String userID = App.getContext().pref.getPhone();
                // The PIN is read from the field at the moment of the tap. Each tap builds a fresh
                // model and starts a new request.
                PaymentConfirmModel paymentConfirmModel = new PaymentConfirmModel(userID, etPassCode.getText().toString(),
                        paymentamount, productSubGroup, productSubgroupID, accountNumber, itemtype, sessionid, info, mid, trxID,
                        "1", "1", Config.getToken(userID), "mobile android", urlPaymentConfirm);
                callPaymentConfirmation(paymentConfirmModel);
            }
        });

        dialogPinUdin.show();
    }

    private void callPaymentConfirmation(PaymentConfirmModel paymentConfirmModel) {
        // The progress dialog is shown before the request; both callbacks hide it.
        customDialogManager.showPdialog(pDialog);

        CallAPI callAPI = new CallAPI(this);
        callAPI.callPaymentConfirmationApiNative(gson, paymentConfirmModel);

    }

    @Override
    public void onCallPaymentConfirmationSuccess(PostPaymentConfirmationItem response, String chartTable) {
        customDialogManager.hidePDialog(pDialog);
        AlertDialog.Builder alert = new AlertDialog.Builder(PaymentConfirmationActivity.this);
        response.isStatus();
        final PostPaymentConfirmationData postPaymentConfirmationData = response.getData();
        Log.d(TAG, "postPaymentConfirmationData data " + postPaymentConfirmationData);

        if (response.getData().getTrxid() != null){
            dialogPinUdin.dismiss();
            if (response.getData().getBiller_status() != null){
                // The comparison is exact and case-sensitive: "success" would take the else
                // branch.
                if (response.getData().getBiller_status().equals("SUCCESS")){
                    String trxTime = response.getData().getTrxtime();
                    String trxID = response.getData().getTrxid();
                    String accountNumber = response.getData().getAccountnumber();
                    String totalAmount = response.getData().getTotal_amount();
                    String paymentStatus = response.getData().getPayment_status();
                    String billerStatus = response.getData().getBiller_status();
                    String informasi = "";
                    String pesanBiller = response.getData().getPesan_biller();

                    Intent struk = new Intent(PaymentConfirmationActivity.this,
                            StrukNativeActivity.class);
                    struk.putExtra("trxTime", trxTime);
                    struk.putExtra("trxID", trxID);
                    struk.putExtra("accountNumber", accountNumber);
                    struk.putExtra("totalAmount", totalAmount);
                    struk.putExtra("paymentStatus", paymentStatus);
                    struk.putExtra("billerStatus", billerStatus);
                    struk.putExtra("informasi", informasi);
                    struk.putExtra("chartTable", chartTable);
                    struk.putExtra("pesanBiller", pesanBiller);
                    struk.putExtra("productSubGroup", productSubGroup);
                    // The period is added only when it is non-empty and not "0". For example,
                    // "202301" is passed on, while null, "" or "0" leave the extra out.
                    if (periode != null && !periode.equals("") && !periode.equals("0")){
                        struk.putExtra("period", periode);
                    }
                    // This activity is not finished, so it stays in the back stack behind the
                    // receipt.
                    startActivity(struk);
                }else {
                    customDialogManager.showAlertRiwayatTransaksi(getString(R.string.transaksi_diproses), alert,
                            getString(R.string.button_ok));
                }
            }else {
                customDialogManager.showAlertRiwayatTransaksi(getString(R.string.transaksi_diproses), alert,
                        getString(R.string.button_ok));
            }
        }else {
            customDialogManager.showAlertRiwayatTransaksi(getString(R.string.struk_not_found), alert,
                    getString(R.string.button_ok));
        }
        Log.d("PaymentConfirmation","PaymentConfirmation sukses " + response.getData().getAccountnumber());
    }

    @Override
    public void onCallPaymentConfirmationFailed(int errorNo, String errorMsg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(PaymentConfirmationActivity.this);
        customDialogManager.hidePDialog(pDialog);
        switch (errorNo) {
            case 4:
                customDialogManager.showAlert2(getString(R.string.error_unknown), alert, getString(R.string.button_ok),
                        getString(R.string.button_cancel), false);
                break;
            case 7:
                customDialogManager.showAlert2(errorMsg, alert, getString(R.string.button_ok),
                        getString(R.string.button_cancel), true);
                break;
            case 18:
                customDialogManager.showAlert2(errorMsg, alert, getString(R.string.button_ok),
                        getString(R.string.button_cancel), false);
                break;
            case 17:
                customDialogManager.showAlert(errorMsg, false, alert, getString(R.string.button_ok),
                        getString(R.string.button_cancel), true);
                break;
            default:
                customDialogManager.showAlert2(getString(R.string.error_unknown), alert, getString(R.string.button_ok),
                        getString(R.string.button_cancel), false);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        pDialog.cancel();
        Intent intent = new Intent(PaymentConfirmationActivity.this, Act_Home.class);
        startActivity(intent);
    }
}
