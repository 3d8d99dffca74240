/*
 * Presents a list of top-up methods and sends the user, through a second-level choice dialog, to
 * DetailTopupActivity with the instruction string for the chosen bank or outlet. onCreate reads
 * dokuId from the launching intent, fills the list from the menu_topup array, and maps row 0 to
 * the ATM bank dialog and row 1 to the outlet dialog. Both dialogs share one lazily created
 * AlertDialog.Builder, so each show method sets the items and click listener again before showing.
 * Every detail intent carries the same two extras, "content" and "dokuId".
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.activity;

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
import com.draritor.ownNgobrol2.module.udin.mvp.v3.adapter.ListMenuTopUpAdapter;

public class ListTopUpActivity extends Act_Base {

    /**
     * Loading dialog; cancelling it, for example with the back key, dismisses it and calls
     * cancelPendingRequests on App.appController.
     */
    private ProgressDialog pDialog;
    /**
     * Read once from the launching intent and passed on unchanged in every detail intent; it is an
     * empty string when the extra is absent.
     */
    private String dokuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_topup);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turning on the home and up affordances sends taps on the toolbar's home button to
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.topup_saldo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pDialog = new ProgressDialog(this);
        // On cancel, the dialog is dismissed and the app controller's pending requests are
        // cancelled.
        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                App.appController.cancelPendingRequests();
            }
        });
        pDialog.setMessage(getString(R.string.alert_message_loading));

        // getExtras() must be non-null, so the launching intent has to carry at least one extra; a
        // missing "dokuId" key falls back to an empty string.
        dokuId = getIntent().getExtras().getString("dokuId", "");

        ListView listTopup = (ListView) findViewById(R.id.list_menu_topup);
        // Row labels come from R.array.menu_topup, and their order must match the positions
        // handled in the click listener below.
        ListMenuTopUpAdapter adapter = new ListMenuTopUpAdapter(this,
                getResources().getStringArray(R.array.menu_topup));
        listTopup.setAdapter(adapter);
        listTopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Position 0 opens the ATM bank choices and position 1 opens the retail outlet
                // choices; tapping any further row in the array does nothing.
                switch (position){
                    case 0 :
                        showDialogATM();
                        break;
                    case 1 :
                        showDialogGerai();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like the back key, and returning true marks the event as
                // consumed so the base class does not also handle it.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shared by both dialog methods and created on first use; because it is reused, each method
     * must set its own items and listener before it calls show.
     */
    private AlertDialog.Builder builder;

    private void showDialogATM() {

        if(builder == null)
            builder = new AlertDialog.Builder(this);
        // Items come from R.array.menu_list_topup, and the chosen index selects the matching
        // wallet_topup string, so index 2 sends wallet_topup_bca. Cases 0 to 9 must stay in the
        // same order as that array; an index beyond 9 starts nothing.
        builder.setItems(R.array.menu_list_topup, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intentMandiri = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentMandiri.putExtra("content", getString(R.string.wallet_topup_mandiri));
                        intentMandiri.putExtra("dokuId", dokuId);
                        startActivity(intentMandiri);
                        break;
                    case 1:
                        Intent intentPermata = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentPermata.putExtra("content", getString(R.string.wallet_topup_permata));
                        intentPermata.putExtra("dokuId", dokuId);
                        startActivity(intentPermata);
                        break;
                    case 2:
                        Intent intentBca = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentBca.putExtra("content", getString(R.string.wallet_topup_bca));
                        intentBca.putExtra("dokuId", dokuId);
                        startActivity(intentBca);
                        break;
                    case 3:
                        Intent intentBri = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentBri.putExtra("content", getString(R.string.wallet_topup_bri));
                        intentBri.putExtra("dokuId", dokuId);
                        startActivity(intentBri);
                        break;
                    case 4:
                        Intent intentCimb = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentCimb.putExtra("content", getString(R.string.wallet_topup_cimb));
                        intentCimb.putExtra("dokuId", dokuId);
                        startActivity(intentCimb);
                        break;
                    case 5:
                        Intent intentDanamon = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentDanamon.putExtra("content", getString(R.string.wallet_topup_danamon));
                        intentDanamon.putExtra("dokuId", dokuId);
                        startActivity(intentDanamon);
                        break;
                    case 6:
                        Intent intentPanin = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentPanin.putExtra("content", getString(R.string.wallet_topup_panin));
                        intentPanin.putExtra("dokuId", dokuId);
                        startActivity(intentPanin);
                        break;
                    case 7:
                        Intent intentMaybank = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentMaybank.putExtra("content", getString(R.string.wallet_topup_maybank));
                        intentMaybank.putExtra("dokuId", dokuId);
                        startActivity(intentMaybank);
                        break;
                    case 8:
                        Intent intentBtn = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentBtn.putExtra("content", getString(R.string.wallet_topup_btn));
                        intentBtn.putExtra("dokuId", dokuId);
                        startActivity(intentBtn);
                        break;
                    case 9:
                        Intent intentLainnya = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentLainnya.putExtra("content", getString(R.string.wallet_topup_lainnya));
                        intentLainnya.putExtra("dokuId", dokuId);
                        startActivity(intentLainnya);
                        break;
                }
                // Dismissed after every choice, including one with no matching case.
                dialog.dismiss();

            }
        });
        // show() builds a new dialog from the builder's current items and listener each time it is
        // called.
        builder.show();
    }

    /**
     * Labels for the outlet dialog, refilled on each call; index 0 leads to wallet_topup_alfa and
     * index 1 leads to wallet_topup_sevel.
     */
    String[] gerai = new String[2];

    private void showDialogGerai() {

        if(builder == null)
            builder = new AlertDialog.Builder(this);

        gerai[0] = "ALFAMART, ALFAMIDI, ALFA EXPRESS, LAWSON, ATAU DAN+DAN";
        gerai[1] = "SEVELIN";
        // Replaces the items and listener that showDialogATM left on the shared builder, so one
        // builder can switch between the two dialogs.
        builder.setItems(gerai, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intentAlfa = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentAlfa.putExtra("content", getString(R.string.wallet_topup_alfa));
                        intentAlfa.putExtra("dokuId", dokuId);
                        startActivity(intentAlfa);
                        break;
                    case 1:
                        Intent intentSevel = new Intent(ListTopUpActivity.this, DetailTopupActivity.class);
                        intentSevel.putExtra("content", getString(R.string.wallet_topup_sevel));
                        intentSevel.putExtra("dokuId", dokuId);
                        startActivity(intentSevel);
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
