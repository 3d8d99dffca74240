/*
 * Runs one wallet-account check. callCheckUserDokuApi shows the progress dialog and sends the
 * stored phone through CallAPI, which answers through the two callbacks below. Both callbacks hide
 * the dialog. Success stores the flag and notifies the listener; failure shows an error alert and
 * does not notify it.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.request.CallAPI;
import com.draritor.ownNgobrol2.module.belibayarwebview.constant.BeliBayarConstantVar;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallDokuManagerListener;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;

/**
 * Asks the server whether the user's number has a wallet account, keeps the answer in the
 * "IsDokuStatus" preference (so later taps can skip the call), then lets the listener go on.
 * A failed call only shows an alert.
 */
public class DokuManager implements CallAPI.OnCallCheckUserDokuApiListener {

    private Activity activity;
    private Ngobrol2Pref ngobrol2Pref;
    private DialogManager dialogManager;
    private OnCallDokuManagerListener listener;

    public DokuManager(Context context, Activity activity, Ngobrol2Pref ngobrol2Pref, boolean hasErrorShown,
                       ProgressDialog pDialog, OnCallDokuManagerListener listener) {
        this.activity = activity;
        this.ngobrol2Pref = ngobrol2Pref;
        this.listener = listener;
        // The DialogManager starts with the caller's hasErrorShown, so passing true suppresses
        // this manager's error alert.
        dialogManager = new DialogManager(activity, hasErrorShown, pDialog);
    }

    public void callCheckUserDokuApi() {
        dialogManager.showPdialog();
        new CallAPI(this).callCheckUserDokuApi(App.getContext().pref.getPhone());
    }

    @Override
    public void onCallCheckUserDokuApiSuccess(boolean status) {
        dialogManager.hidePDialog();
        // The preference is written before the listener runs, so the listener already reads the
        // new value.
        ngobrol2Pref.savePrefsBool(BeliBayarConstantVar.PREF_KEY_IS_DOKU_STATUS, status);
        listener.onCallDokuManagerSuccess();
    }

    @Override
    public void onCallCheckUserDokuApiFailed(int errorCode) {
        dialogManager.hidePDialog();
        // The error code leads the message, so 500 gives a first line of Kode Error: 500.
        dialogManager.showAlert(true, "Kode Error: " + errorCode + "\n"
                + activity.getString(R.string.wallet_connection_error_response));
    }
}
