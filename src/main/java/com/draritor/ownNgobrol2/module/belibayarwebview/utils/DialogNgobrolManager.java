/*
 * Shows dialogs on behalf of one Activity: a custom two-button confirmation, a progress-dialog
 * toggle and two AlertDialog variants. Several button handlers finish the stored activity or start
 * the home screen from it, so it must still be alive when a button is pressed.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;

public class DialogNgobrolManager {

    Context context;
    Activity activity;

    /**
     * The context builds the Intent for the home screen; the activity is the one that gets
     * finished or navigated away from.
     */
    public DialogNgobrolManager(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    /**
     * Fills the given dialog from the dialog_alert_udin layout. Back and outside touches cannot
     * cancel it, so one of its two buttons must close it, and both buttons finish the activity.
     */
    public void showUdinAlert(String dialogTitle, int resourceColorID, final Dialog dialog){
        SpannableString spannable = new SpannableString(dialogTitle);
        // Colors characters 0 to 4, so the title needs at least four characters or setSpan throws;
        // the int is used as the span's color value.
        spannable.setSpan(new ForegroundColorSpan(resourceColorID), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_alert_udin);

        TextView alertInfo = (TextView) dialog.findViewById(R.id.alertudin);
        alertInfo.setText(spannable);

        Button lanjut = (Button) dialog.findViewById(R.id.ya);
        Button batal = (Button) dialog.findViewById(R.id.tidak);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                startRegisterActivity(context, activity);
                activity.finish();
            }
        };

        lanjut.setOnClickListener(listener);


        batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });

        dialog.show();
    }

    private void startRegisterActivity(Context context, Activity activity) {
    }

    public ProgressDialog showPdialog(ProgressDialog pDialog){
        // pDialog must be non-null; it is shown only when not already showing, and the same
        // instance is returned.
        if (!pDialog.isShowing()){
            pDialog.show();
        }
        return pDialog;
    }

    public void hidePDialog(ProgressDialog pDialog){
        // Null-safe, so it can run before any progress dialog exists.
        if (pDialog != null){
            pDialog.dismiss();
        }
    }

    /**
     * Fills the caller's builder, titles it "Alert" and uses the two strings as button labels. The
     * OK button appears only when showOK is true, and the cancel button always finishes the
     * activity.
     */
    public void showAlert(String message, boolean showOK, AlertDialog.Builder alert, String stringBtnOkID, String stringBtnCancelID){

        AlertDialog.Builder alertBld = alert;
        alertBld.setTitle("Alert");
        alertBld.setMessage(message);
        if(showOK) alertBld.setPositiveButton(stringBtnOkID, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                //close the alert from the same class
            }
        });
        alertBld.setNegativeButton(stringBtnCancelID, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                activity.finish();
            }
        });
        alertBld.show();
    }

    public void showAlert2(String message, AlertDialog.Builder alert, String stringBtnOkID, String stringBtnCancelID, final boolean isPassCodeInvalid){

        AlertDialog.Builder alertBld = alert;
        alertBld.setTitle("Alert");
        alertBld.setMessage(message);
        // This is the only button. When isPassCodeInvalid is false it opens Act_Home and finishes
        // the current activity; otherwise a click just dismisses the alert.
        alertBld.setPositiveButton(stringBtnOkID, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                //go back to home unless the passcode was invalid
                if(!isPassCodeInvalid) {
                    Intent regiWallet = new Intent(context, Act_Home.class);
                    activity.startActivity(regiWallet);
                    activity.finish();
                }
            }
        });
        alertBld.show();
    }



}
