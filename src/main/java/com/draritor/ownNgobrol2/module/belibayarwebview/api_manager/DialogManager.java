package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.draritor.ownNgobrol2.R;

/**
 * Shows and hides the screen's progress dialog and shows one alert at a time.
 */
public class DialogManager {

    private Activity activity;
    /**
     * True while an alert from this manager is on screen; further alerts are dropped until it is
     * closed.
     */
    private boolean hasErrorShown;
    private ProgressDialog pDialog;

    public DialogManager(Activity activity, boolean hasErrorShown, ProgressDialog pDialog) {
        this.activity = activity;
        this.hasErrorShown = hasErrorShown;
        this.pDialog = pDialog;
    }

    public void showPdialog() {
        if (pDialog == null || activity == null || activity.isFinishing()) return;
        pDialog.setMessage(activity.getString(R.string.alert_message_loading));
        pDialog.setCancelable(false);
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void hidePDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * isError picks the header: the info label for errors, the information header otherwise.
     */
    public void showAlert(boolean isError, String message) {
        if (hasErrorShown || activity == null || activity.isFinishing()) return;
        hasErrorShown = true;
        new AlertDialog.Builder(activity)
                .setTitle(isError ? R.string.dialog_info_label : R.string.alert_header_information)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.button_ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hasErrorShown = false;
                    }
                })
                .show();
    }
}
