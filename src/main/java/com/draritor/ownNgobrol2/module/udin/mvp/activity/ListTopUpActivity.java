/*
 * Shows the top-up menu screen: a list of top-up methods whose first entry opens a dialog of banks
 * and whose second opens a dialog of retail outlets. Picking a dialog item starts
 * DetailTopupActivity with a "content" text chosen for that item, plus the "dokuId" this screen
 * was launched with. That id is read once in onCreate and shared by both dialogs' click handlers.
 * Both dialogs come from one AlertDialog.Builder held in a field, which each show method refills
 * with its own items and listener before showing. The toolbar's up arrow acts as the back button.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.udin.mvp.adapter.ListMenuTopUpAdapter;

public class ListTopUpActivity extends Act_Base{

    /**
     * Loading dialog; cancelling it closes it and asks the app controller to cancel its pending
     * requests.
     */
    private ProgressDialog pDialog;
    /**
     * Account id passed unchanged to every detail screen; it is an empty string when the launching
     * extras lack this key.
     */
    private String dokuId;
    /**
     * Shared by both dialogs. Each call to setItems replaces the previous items and listener, so
     * reusing the builder shows only the latest list and never mixes the two.
     */
    private AlertDialog.Builder builder;
    /**
     * Labels for the outlet dialog, filled in showDialogGerai right before use; their order must
     * match the switch cases there.
     */
    String[] gerai = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_topup);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.topup_saldo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pDialog = new ProgressDialog(this);
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                App.appController.cancelPendingRequests();
            }
        });
        pDialog.setMessage(getString(R.string.alert_message_loading));
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with an extras bundle; the default only covers a missing key inside it.
        dokuId = getIntent().getExtras().getString("dokuId","");

        ListView listTopup = findViewById(R.id.list_menu_topup);
        // Rows come from the menu_topup array, whose order must match the switch below: position 0
        // opens the bank dialog and position 1 the outlet dialog.
        ListMenuTopUpAdapter adapter = new ListMenuTopUpAdapter(this,getResources().getStringArray(R.array.menu_topup));
        listTopup.setAdapter(adapter);
        listTopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position past 1 has no case, so tapping it does nothing.
                switch (position){
                    case 0:
                        showDialogATM();
                        break;
                    case 1:
                        showDialogGerai();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate behaves exactly like the system back button.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Shows the bank list from menu_list_topup; the tapped index, 0 to 9, picks which wallet_topup
     * text the detail screen gets, e.g. index 2 sends wallet_topup_bca.
     */
    private void showDialogATM() {
        // Created by whichever dialog is opened first, then reused by both.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        builder.setItems(R.array.menu_list_topup, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the position in menu_list_topup, so reordering that array changes which
                // text each entry opens; an index past 9 starts nothing.
                switch (which) {
                    case 0:
                        Intent intentMandiri = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentMandiri.putExtra("content",getString(R.string.wallet_topup_mandiri));
                        intentMandiri.putExtra("dokuId",dokuId);
                        startActivity(intentMandiri);
                        break;
                    case 1:
                        Intent intentPermata = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentPermata.putExtra("content",getString(R.string.wallet_topup_permata));
                        intentPermata.putExtra("dokuId",dokuId);
                        startActivity(intentPermata);
                        break;
                    case 2:
                        Intent intentBca = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentBca.putExtra("content",getString(R.string.wallet_topup_bca));
                        intentBca.putExtra("dokuId",dokuId);
                        startActivity(intentBca);
                        break;
                    case 3:
                        Intent intentBri = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentBri.putExtra("content",getString(R.string.wallet_topup_bri));
                        intentBri.putExtra("dokuId",dokuId);
                        startActivity(intentBri);
                        break;
                    case 4:
                        Intent intentCimb = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentCimb.putExtra("content",getString(R.string.wallet_topup_cimb));
                        intentCimb.putExtra("dokuId",dokuId);
                        startActivity(intentCimb);
                        break;
                    case 5:
                        Intent intentDanamon = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentDanamon.putExtra("content",getString(R.string.wallet_topup_danamon));
                        intentDanamon.putExtra("dokuId",dokuId);
                        startActivity(intentDanamon);
                        break;
                    case 6:
                        Intent intentPanin = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentPanin.putExtra("content",getString(R.string.wallet_topup_panin));
                        intentPanin.putExtra("dokuId",dokuId);
                        startActivity(intentPanin);
                        break;
                    case 7:
                        Intent intentMaybank = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentMaybank.putExtra("content",getString(R.string.wallet_topup_maybank));
                        intentMaybank.putExtra("dokuId",dokuId);
                        startActivity(intentMaybank);
                        break;
                    case 8:
                        Intent intentBtn = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentBtn.putExtra("content",getString(R.string.wallet_topup_btn));
                        intentBtn.putExtra("dokuId",dokuId);
                        startActivity(intentBtn);
                        break;
                    case 9:
                        Intent intentLainnya = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentLainnya.putExtra("content",getString(R.string.wallet_topup_lainnya));
                        intentLainnya.putExtra("dokuId",dokuId);
                        startActivity(intentLainnya);
                        break;
                }
                // Runs after every case, including an unmatched index, so the dialog closes on
                // every tap.
                dialog.dismiss();
            }
        });
        // Builds a fresh dialog from the builder's current items on each call.
        builder.show();
    }

    /**
     * Same flow as showDialogATM, but with two outlet labels set in code: index 0 sends
     * wallet_topup_alfa and index 1 sends wallet_topup_sevel.
     */
    private void showDialogGerai() {
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        // Rewritten on every call with the same values, so the array always holds both labels
        // before setItems reads it.
        gerai[0] = "ALFAMART, ALFAMIDI, ALFA EXPRESS, LAWSON, ATAU DAN+DAN";
        gerai[1] = "SEVELIN";
        builder.setItems(gerai, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intentAlfa = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentAlfa.putExtra("content",getString(R.string.wallet_topup_alfa));
                        intentAlfa.putExtra("dokuId",dokuId);
                        startActivity(intentAlfa);
                        break;
                    case 1:
                        Intent intentSevel = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentSevel.putExtra("content",getString(R.string.wallet_topup_sevel));
                        intentSevel.putExtra("dokuId",dokuId);
                        startActivity(intentSevel);
                        break;
                }
            dialog.dismiss();
            }
        });
        builder.show();
    }

}
