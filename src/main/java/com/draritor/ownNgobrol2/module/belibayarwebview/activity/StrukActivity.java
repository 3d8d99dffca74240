/*
 * Shows a transaction receipt whose every value comes from string extras on the Intent that
 * started the screen. onCreate inflates activity_struk, binds the views in initControls, then
 * calls showData. showData copies each extra into its label and hides any label or row whose value
 * is null, blank, or the word NULL in any letter case. After the rows are settled, two grouping
 * views are shown or hidden depending on whether any row in their group is still visible.
 * initControls must run before showData, because showData dereferences the bound fields.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

/**
 * Keeps no receipt data of its own, only view references, so a recreated instance rebuilds the
 * screen by reading the same launching Intent again.
 */
public class StrukActivity extends AppCompatActivity {
    // ---------------------------------------- BEGIN Variable declaration ---------------------------------------- //
    private LinearLayout rootView;

    /**
     * Value labels, one per receipt field, each bound to the layout id of the same name;
     * lblStrukTarifDaya is filled from the strukDaya extra, not a same-named key.
     */
    private TextView lblStrukHeader;
    private TextView lblStrukProductName;
    private TextView lblStrukTransactionID;
    private TextView lblStrukTransactionDate;
    private TextView lblStrukTransactionTime;
    private TextView lblStrukTransactionStatus;
    private TextView lblStrukCustomerID;
    private TextView lblStrukTarifDaya;
    private TextView lblStrukNoMeter;
    private TextView lblStrukStandMeter;
    private TextView lblStrukCustomerName;
    private TextView lblStrukBulanTahun;
    private TextView lblStrukDenom;
    private TextView lblStrukTotalTagihan;
    private TextView lblStrukJumlahKWH;
    private TextView lblStrukStroomToken;
    private TextView lblStrukOperatorName;
    private TextView lblStrukMSISDN;
    private TextView lblStrukNominal;
    private TextView lblStrukFooter;

    /**
     * Rows wrapping the labels; hiding a row removes the whole row, not just its value label,
     * which is why showData toggles both.
     */
    private TableRow trStrukHeader;
    private TableRow trStrukProductName;
    private TableRow trStrukTransactionID;
    private TableRow trStrukTransactionDateTime;
    private TableRow trStrukTransactionStatus;
    private TableRow trStrukOperatorName;
    private TableRow trStrukMSISDN;
    private TableRow trStrukPulsa;
    private TableRow trStrukPLN;
    private TableRow trStrukCustomerID;
    private TableRow trStrukTarifDaya;
    private TableRow trStrukNoMeter;
    private TableRow trStrukStandMeter;
    private TableRow trStrukCustomerName;
    private TableRow trStrukBulanTahun;
    private TableRow trStrukDenom;
    private TableRow trStrukTotalTagihan;
    private TableRow trStrukJumlahKWH;
    private TableRow trStrukStroomToken;
    private TableRow trStrukName;

    /**
     * vwPulsa follows the operator and MSISDN rows; vwTagihan follows the customer ID, tariff,
     * customer name, meter number and stand meter rows.
     */
    private View vwPulsa;
    private View vwTagihan;

    private LinearLayout llyStrukFooter;
    // ---------------------------------------- END variable declaration ---------------------------------------- //

    // ---------------------------------------- BEGIN overridden method ---------------------------------------- //
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initControls, since findViewById returns null until a content view is
        // set.
        setContentView(R.layout.activity_struk);
        // Must precede showData, which calls methods on the bound fields and would throw
        // NullPointerException on unbound ones.
        initControls();

        showData();
    }
    // ---------------------------------------- END overridden method ---------------------------------------- //

    // ---------------------------------------- BEGIN Method declaration ---------------------------------------- //
    private void initControls() {
        // Each cast assumes the layout declares that id with that widget type; a wrong type throws
        // ClassCastException here, and an absent id leaves the field null until showData uses it.
        this.lblStrukHeader = (TextView) findViewById(R.id.lblStrukHeader);
        this.lblStrukProductName = (TextView) findViewById(R.id.lblStrukProductName);
        this.lblStrukTransactionID = (TextView) findViewById(R.id.lblStrukTransactionID);
        this.lblStrukTransactionDate = (TextView) findViewById(R.id.lblStrukTransactionDate);
        this.lblStrukTransactionTime = (TextView) findViewById(R.id.lblStrukTransactionTime);
        this.lblStrukTransactionStatus = (TextView) findViewById(R.id.lblStrukTransactionStatus);
        this.lblStrukCustomerID = (TextView) findViewById(R.id.lblStrukCustomerID);
        this.lblStrukTarifDaya = (TextView) findViewById(R.id.lblStrukTarifDaya);
        this.lblStrukCustomerName = (TextView) findViewById(R.id.lblStrukCustomerName);
        this.lblStrukNoMeter = (TextView) findViewById(R.id.lblStrukNoMeter);
        this.lblStrukStandMeter = (TextView) findViewById(R.id.lblStrukStandMeter);
        this.lblStrukOperatorName = (TextView) findViewById(R.id.lblStrukOperatorName);
        this.lblStrukNominal = (TextView) findViewById(R.id.lblStrukNominal);
        this.lblStrukMSISDN = (TextView) findViewById(R.id.lblStrukMSISDN);
        this.lblStrukBulanTahun = (TextView) findViewById(R.id.lblStrukBulanTahun);
        this.lblStrukDenom = (TextView) findViewById(R.id.lblStrukDenom);
        this.lblStrukTotalTagihan = (TextView) findViewById(R.id.lblStrukTotalTagihan);
        this.lblStrukJumlahKWH = (TextView) findViewById(R.id.lblStrukJumlahKWH);
        this.lblStrukStroomToken = (TextView) findViewById(R.id.lblStrukStroomToken);
        this.lblStrukFooter = (TextView) findViewById(R.id.lblStrukFooter);

        // Rows are bound separately from labels because showData decides label text and row
        // visibility in two passes.
        this.trStrukHeader = (TableRow) findViewById(R.id.trStrukHeader);
        this.trStrukProductName = (TableRow) findViewById(R.id.trStrukProductName);
        this.trStrukTransactionID = (TableRow) findViewById(R.id.trStrukTransactionID);
        this.trStrukTransactionDateTime = (TableRow) findViewById(R.id.trStrukTransactionDateTime);
        this.trStrukTransactionStatus = (TableRow) findViewById(R.id.trStrukTransactionStatus);
        this.trStrukNoMeter = (TableRow) findViewById(R.id.trStrukNoMeter);
        this.trStrukStandMeter = (TableRow) findViewById(R.id.trStrukStandMeter);
        this.trStrukBulanTahun = (TableRow) findViewById(R.id.trStrukBulanTahun);
        this.trStrukDenom = (TableRow) findViewById(R.id.trStrukDenom);
        this.trStrukTotalTagihan = (TableRow) findViewById(R.id.trStrukTotalTagihan);
        this.trStrukJumlahKWH = (TableRow) findViewById(R.id.trStrukJumlahKWH);
        this.trStrukStroomToken = (TableRow) findViewById(R.id.trStrukStroomToken);
        this.trStrukOperatorName = (TableRow) findViewById(R.id.trStrukOperatorName);
        this.trStrukMSISDN = (TableRow) findViewById(R.id.trStrukMSISDN);
        this.trStrukCustomerID = (TableRow) findViewById(R.id.trStrukCustomerID);
        this.trStrukTarifDaya = (TableRow) findViewById(R.id.trStrukTarifDaya);
        this.trStrukCustomerName = (TableRow) findViewById(R.id.trStrukCustomerName);
        this.llyStrukFooter = (LinearLayout) findViewById(R.id.llyStrukFooter);

        // Left as plain View, so no cast is needed and any widget type in the layout works.
        this.vwPulsa = findViewById(R.id.vwPulsa);
        this.vwTagihan = findViewById(R.id.vwTagihan);
    }

    private void showData() {
        // Every extra is optional; getStringExtra returns null for a missing key, and both helpers
        // treat null as a value to hide.
        String strukHeader = getIntent().getStringExtra("strukHeader"),
                strukProductName = getIntent().getStringExtra("strukProductName"),
                strukDate = getIntent().getStringExtra("strukDate"),
                strukTime = getIntent().getStringExtra("strukTime"),
                strukTrxID = getIntent().getStringExtra("strukTrxID"),
                strukOperatorName = getIntent().getStringExtra("strukOperatorName"),
                strukNominal = getIntent().getStringExtra("strukNominal"),
                strukMSISDN = getIntent().getStringExtra("strukMSISDN"),
                strukCustomerID = getIntent().getStringExtra("strukCustomerID"),
                strukNoMeter = getIntent().getStringExtra("strukNoMeter"),
                strukDaya = getIntent().getStringExtra("strukDaya"),
                strukCustomerName = getIntent().getStringExtra("strukCustomerName"),
                strukBulanTahun = getIntent().getStringExtra("strukBulanTahun"),
                strukStandMeter = getIntent().getStringExtra("strukStandMeter"),
                strukDenom = getIntent().getStringExtra("strukDenom"),
                strukTotalTagihan = getIntent().getStringExtra("strukTotalTagihan"),
                strukJumlahKWH = getIntent().getStringExtra("strukJumlahKWH"),
                strukStroomToken = getIntent().getStringExtra("strukStroomToken"),
                strukTransactionStatus = getIntent().getStringExtra("strukTransactionStatus")
                ;

        // The prefix makes the string non-blank and never equal to NULL, so this label is always
        // given text and is never hidden by the helper.
        setTextViewTextAndVisibility("Struk\n" + strukHeader, lblStrukHeader);
        // Labels are passed the untrimmed extra, so surrounding spaces in a value are displayed as
        // received.
        setTextViewTextAndVisibility(strukProductName, lblStrukProductName);
        setTextViewTextAndVisibility(strukDate, lblStrukTransactionDate);
        setTextViewTextAndVisibility(strukTime, lblStrukTransactionTime);
        setTextViewTextAndVisibility(strukTrxID, lblStrukTransactionID);
        setTextViewTextAndVisibility(strukOperatorName, lblStrukOperatorName);
        setTextViewTextAndVisibility(strukNominal, lblStrukNominal);
        setTextViewTextAndVisibility(strukMSISDN, lblStrukMSISDN);
        setTextViewTextAndVisibility(strukCustomerID, lblStrukCustomerID);
        setTextViewTextAndVisibility(strukNoMeter, lblStrukNoMeter);
        setTextViewTextAndVisibility(strukDaya, lblStrukTarifDaya);
        setTextViewTextAndVisibility(strukCustomerName, lblStrukCustomerName);
        setTextViewTextAndVisibility(strukBulanTahun, lblStrukBulanTahun);
        setTextViewTextAndVisibility(strukStandMeter, lblStrukStandMeter);
        setTextViewTextAndVisibility(strukDenom, lblStrukDenom);
        setTextViewTextAndVisibility(strukTotalTagihan, lblStrukTotalTagihan);
        setTextViewTextAndVisibility(strukJumlahKWH, lblStrukJumlahKWH);
        setTextViewTextAndVisibility(strukStroomToken, lblStrukStroomToken);
        setTextViewTextAndVisibility(strukTransactionStatus, lblStrukTransactionStatus);

        // Only these thirteen rows are toggled; the header, transaction ID, date-time and status
        // rows keep whatever visibility the layout gives them.
        setTableRowVisibility(strukProductName, trStrukProductName);
        setTableRowVisibility(strukOperatorName, trStrukOperatorName);
        setTableRowVisibility(strukMSISDN, trStrukMSISDN);
        setTableRowVisibility(strukCustomerID, trStrukCustomerID);
        setTableRowVisibility(strukDaya, trStrukTarifDaya);
        setTableRowVisibility(strukCustomerName, trStrukCustomerName);
        setTableRowVisibility(strukNoMeter, trStrukNoMeter);
        setTableRowVisibility(strukStandMeter, trStrukStandMeter);
        setTableRowVisibility(strukBulanTahun, trStrukBulanTahun);
        setTableRowVisibility(strukDenom, trStrukDenom);
        setTableRowVisibility(strukTotalTagihan, trStrukTotalTagihan);
        setTableRowVisibility(strukJumlahKWH, trStrukJumlahKWH);
        setTableRowVisibility(strukStroomToken, trStrukStroomToken);

        // Must run after the row toggles above, since it reads their resulting visibility; for
        // example, operator null but MSISDN set leaves trStrukMSISDN visible, so vwPulsa is shown.
        if (trStrukOperatorName.getVisibility() == View.GONE && trStrukMSISDN.getVisibility() == View.GONE)
            vwPulsa.setVisibility(View.GONE);
        else
            vwPulsa.setVisibility(View.VISIBLE);

        // vwTagihan is hidden only when all five rows are GONE; the month-year, denomination,
        // total bill, kWh and token rows do not take part in this test.
        if (trStrukCustomerID.getVisibility() == View.GONE && trStrukTarifDaya.getVisibility() == View.GONE && trStrukCustomerName.getVisibility() == View.GONE &&
                trStrukNoMeter.getVisibility() == View.GONE && trStrukStandMeter.getVisibility() == View.GONE)
            vwTagihan.setVisibility(View.GONE);
        else
            vwTagihan.setVisibility(View.VISIBLE);
    }

    /**
     * Only ever hides the label and never sets it VISIBLE, so a label keeps the layout's
     * visibility when given text and stays hidden on later calls once hidden.
     */
    private void setTextViewTextAndVisibility (String message, TextView txtView) {
        // The null check comes first so trim is never called on null; trimming and upper-casing
        // are used only for the test, not for the stored text. Example: " null " trims to "null",
        // upper-cases to "NULL", and the label is hidden without its text being set.
        if (message != null)
            if (message.trim().length() > 0)
                if (!message.trim().toUpperCase().equals("NULL"))
                    txtView.setText(message);
                else
                    txtView.setVisibility(View.GONE);
            else
                txtView.setVisibility(View.GONE);
        else
            txtView.setVisibility(View.GONE);
    }

    /**
     * Same three-step test as setTextViewTextAndVisibility, but it also sets VISIBLE when the
     * value passes, so the row's visibility is fully decided by the value on each call.
     */
    private void setTableRowVisibility (String message, TableRow trView) {
        // Example: "PLN" passes all three checks and the row is shown; "" fails the length check
        // and "NULL" fails the last check, and either one hides the row.
        if (message != null)
            if (message.trim().length() > 0)
                if (!message.trim().toUpperCase().equals("NULL"))
                    trView.setVisibility(View.VISIBLE);
                else
                    trView.setVisibility(View.GONE);
            else
                trView.setVisibility(View.GONE);
        else
            trView.setVisibility(View.GONE);
    }
    // ---------------------------------------- END Method declaration ---------------------------------------- //
}
