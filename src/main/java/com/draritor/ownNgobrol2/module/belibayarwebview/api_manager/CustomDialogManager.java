/*
 * Adds three dialogs for the buy and pay screens to DialogNgobrolManager, each acting on the
 * Activity given at construction: an alert whose OK opens the transaction history, an alert whose
 * cancel returns home, and a month picker that starts a checkout. The caller supplies the
 * AlertDialog.Builder, Dialog and ProgressDialog, so it decides their style and reuse. Each method
 * configures its dialog and shows it at once.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api_manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.RiwayatTransaksiActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckoutModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.DialogNgobrolManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The dialogs of the buy and pay screens: DialogNgobrolManager's alerts and progress handling,
 * plus the alerts and the period dialog only these screens use.
 */
public class CustomDialogManager extends DialogNgobrolManager {

    private final Activity activity;

    public CustomDialogManager(Context context, Activity activity) {
        super(context, activity);
        // The click listeners below start activities from this Activity and finish it, so it is
        // kept here as well as in the parent.
        this.activity = activity;
    }

    /**
     * OK opens the transaction history, where the transaction's status can be followed, and
     * closes this screen.
     */
    public void showAlertRiwayatTransaksi(String message, AlertDialog.Builder alert, String stringBtnOk) {
        alert.setTitle("Alert");
        alert.setMessage(message);
        // Finishing after the start takes this screen off the back stack, so Back from the history
        // does not return to it.
        alert.setPositiveButton(stringBtnOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                activity.startActivity(new Intent(activity, RiwayatTransaksiActivity.class));
                activity.finish();
            }
        });
        alert.show();
    }

    /**
     * As the five-argument showAlert; with backToHome the cancel button opens the home screen
     * before it closes the activity.
     */
    public void showAlert(String message, boolean showOK, AlertDialog.Builder alert, String stringBtnOkID,
                          String stringBtnCancelID, boolean backToHome) {
        // Without backToHome the call goes to the inherited five-argument overload, so the cancel
        // button behaves as that overload sets it up.
        if (!backToHome) {
            showAlert(message, showOK, alert, stringBtnOkID, stringBtnCancelID);
            return;
        }
        alert.setTitle("Alert");
        alert.setMessage(message);
        // A null listener makes OK just close the dialog.
        if (showOK) alert.setPositiveButton(stringBtnOkID, null);
        alert.setNegativeButton(stringBtnCancelID, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                activity.startActivity(new Intent(activity, Act_Home.class));
                activity.finish();
            }
        });
        alert.show();
    }

    /**
     * Asks up to which month an insurance (BPJS) bill is paid: twelve months from the current one.
     * Paying checks out the chosen number of periods. jmlPeriode, when it is a number, preselects
     * that many periods.
     */
    public void showDialogBpjsBayarHingga(String dialogTitle, int resourceColorID, final Dialog dialog,
                                          final String accountNo, final int productSubGroupID,
                                          final String productSubGroup, final String productCode,
                                          String jmlPeriode, String productName,
                                          final ProgressDialog pDialog, final String passcode) {
        // Spans the whole title, from 0 to its length, so the entire title takes the colour from
        // resourceColorID.
        SpannableString title = new SpannableString(dialogTitle);
        title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, resourceColorID)), 0,
                title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setTitle(title);
        // The content view must be set before the findViewById calls below, because they look
        // inside this layout.
        dialog.setContentView(R.layout.custom_dialog_bayar_hingga);

        ((TextView) dialog.findViewById(R.id.tv_bayar_hingga_product)).setText(productName);

        List<String> months = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        // The Indonesian locale gives Indonesian month names. The loop starts at the current
        // month, so entry 0 is this month and entry 11 is eleven months ahead.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", new Locale("in", "ID"));
        for (int i = 0; i < 12; i++) {
            months.add(monthFormat.format(cal.getTime()));
            cal.add(Calendar.MONTH, 1);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, months);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        final Spinner spPeriode = (Spinner) dialog.findViewById(R.id.sp_bayar_hingga);
        spPeriode.setAdapter(adapter);
        // The spinner index is the period count minus one, so jmlPeriode "3" selects index 2, the
        // third month. A number outside 1..12 leaves the spinner on its default first entry. A
        // non-numeric or null value throws NumberFormatException, which is caught and selects
        // entry 0.
        try {
            int preset = Integer.parseInt(jmlPeriode);
            if (preset >= 1 && preset <= months.size()) spPeriode.setSelection(preset - 1);
        } catch (NumberFormatException e) {
            spPeriode.setSelection(0);
        }

        Button bBayar = (Button) dialog.findViewById(R.id.b_bayar_hingga);
        bBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the selected index back into a period count, so the third entry gives "3".
                String periods = String.valueOf(spPeriode.getSelectedItemPosition() + 1);
                dialog.dismiss();
                // The payer is the phone number stored in the app preferences, not an argument of
                // this method.
                CheckoutModel checkoutModel = new CheckoutModel(App.getContext().pref.getPhone(), accountNo,
                        productSubGroupID, productSubGroup, productCode, periods, "1", "1", passcode);
                // Each tap creates a new CheckoutManager, which shares the caller's pDialog.
                new CheckoutManager(activity, pDialog).hitCheckoutApi(checkoutModel);
            }
        });
        dialog.show();
    }
}
