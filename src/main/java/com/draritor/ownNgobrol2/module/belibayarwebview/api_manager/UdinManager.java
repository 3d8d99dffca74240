/*
 * Runs the sign-on request through CallAPI and shows a progress dialog while the request runs. On
 * success the access token and systrace are saved to preferences and the listener is told. On
 * failure an alert is shown instead, and the listener is not called.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.api.request.CallAPI;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallUdinManagerListener;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;

public class UdinManager implements CallAPI.OnCallUdinSignOnApiListener {

    private boolean hasErrorShown = false;
    private ProgressDialog pDialog;
    private OnCallUdinManagerListener callUdinManagerListener;
    private Ngobrol2Pref ngobrol2Pref;
    private Activity activity;
    private Context context;
    private DialogManager dialogManager;
    private CustomDialogManager customDialogManager;

    /**
     * The given pDialog and hasErrorShown go to the DialogManager built here. The context and
     * activity go to a CustomDialogManager.
     */
    public UdinManager(ProgressDialog pDialog, Ngobrol2Pref ngobrol2Pref, Activity activity, boolean hasErrorShown, Context context, OnCallUdinManagerListener callUdinManagerListener) {
        this.pDialog = pDialog;
        this.callUdinManagerListener = callUdinManagerListener;
        this.ngobrol2Pref = ngobrol2Pref;
        this.activity = activity;
        this.hasErrorShown = hasErrorShown;
        this.context = context;
        dialogManager = new DialogManager(activity, hasErrorShown, pDialog);
        customDialogManager = new CustomDialogManager(context, activity);
    }

    /**
     * The dialog is shown before the request is sent, and both callbacks hide it again.
     */
    public void callUdinSignOn() {
        dialogManager.showPdialog();
        CallAPI callAPI = new CallAPI(this);
        callAPI.callUdinSignOnAPI();
    }

    @Override
    public void onCallUdinSignOnApiListenerSuccess(String accesToken, String systrace) {
        dialogManager.hidePDialog();
        // Both values are saved before the listener is notified, so the listener can read them
        // from preferences.
        ngobrol2Pref.savePrefsString("AccessTokenUdin", accesToken);
        ngobrol2Pref.savePrefsString("Systrace", systrace);
        callUdinManagerListener.onCallUdinManagerSuccess();
    }

    @Override
    public void onCallUdinSignOnApiListenerFailed(int errorNo) {
        dialogManager.hidePDialog();
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        // Error 5 shows a fixed message about an empty access token. Any other code shows the
        // generic connection-error string.
        switch (errorNo) {
            case 5:
                customDialogManager.showAlert("Akses token kosong", false, alert, activity.getString(R.string.button_ok), activity.getString(R.string.button_cancel), false);
                break;
            default:
                customDialogManager.showAlert(activity.getString(R.string.wallet_connection_error_response), false, alert, activity.getString(R.string.button_ok), activity.getString(R.string.button_cancel), false);
                break;
        }
    }
}
