/*
 * Shows a user's transaction history for a chosen date range, and on first open loads the last
 * five days. The user picks start and end dates in two date pickers that share one Calendar;
 * checkStatus validates the range (start not after end, at most five days counted inclusively) and
 * builds a CheckStatusByDateModel from the stored phone number and both dates. callCheckStatusApi
 * hands that model to a RiwayatTransaksiManager created with this activity, and the two listener
 * callbacks implemented here handle the reply. Both callbacks work on
 * infoRiwayatTransaksiModelList2, the same list instance the adapter renders, so its contents are
 * changed in place.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.belibayarwebview.adapter.GridRiwayatTransaksiAdapter;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.CustomDialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DialogManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.RiwayatTransaksiManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallRiwayatTransaksiListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.RecyclerItemClickListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.CheckStatusByDateModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.InfoRiwayatTransaksiModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.DateTimeUtils;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RiwayatTransaksiActivity extends AppCompatActivity implements View.OnClickListener, OnCallRiwayatTransaksiListener{

    private static final String TAG = RiwayatTransaksiActivity.class.getSimpleName();

    private Context context;
    /**
     * Backing list handed to GridRiwayatTransaksiAdapter; it is cleared and refilled rather than
     * reassigned, so the adapter keeps pointing at the live data and notifyDataSetChanged picks up
     * changes.
     */
    private List<InfoRiwayatTransaksiModel> infoRiwayatTransaksiModelList2;
    private LinearLayout layoutCekStatus;
    private DialogManager dialogManager;
    private CustomDialogManager customDialogManager;
    private ProgressDialog pDialog;
    private TextView tvCekStatusWarning;
    private TextView tvNoTransaction;
    private FrameLayout layoutScreenshot;
    private ImageView ivScreenshot;

    //button
    private Button btnCheckStatus;

    //recyclerview
    private RecyclerView rvRiwayatTransaksi;
    private RecyclerView.LayoutManager rvLayoutManager;
    private RecyclerView.Adapter rvAdapter;
    private RecyclerView.Adapter mAdapter;

    private boolean isHide = false;
    private boolean isFavourite = false;


    //date picker
    private DatePickerDialog dpdStart;
    private DatePickerDialog dpdEnd;
    private EditText etStart;
    private EditText etEnd;
    /**
     * One Calendar serves both pickers: each onDateSet overwrites it and formats it at once, so
     * the label always reflects the date just picked.
     */
    private Calendar myCalendar;
    /**
     * Parsed back from the picked dates and used only for checkStatus's year-month check; they
     * stay 0 until the matching picker has been used.
     */
    private int startYear,startMonth,endYear,endMonth;
    private String startDate, endDate;
    /**
     * Filled by getTheLatesHistory5DaysBack; kept separate from startDate/endDate so the default
     * load never touches the user's picked range or the text fields.
     */
    private String startDate5DaysBack;
    private String endDate5DaysBack;

    private AlertDialog.Builder alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_transaksi);
        // initControls must run first because setListener and initDatePicker use the views it
        // looks up, and the initial request needs the dialogManager it creates.
        initControls();
        setListener();
        initDatePicker();
        //when first time open this page, show the last 5 days transaction
        getTheLatesHistory5DaysBack();
    }

    @Override
    public void onClick(View v) {
        // The date fields are made non-focusable in initDatePicker, so a click is what opens their
        // pickers.
        int id = v.getId();
        switch (id){
            case R.id.b_check_status:
                checkStatus();
                break;
            case R.id.et_start:
                dpdStart.show();
                break;
            case R.id.et_end:
                dpdEnd.show();
                break;
        }

    }

    private void initControls() {
        customDialogManager = new CustomDialogManager(this,this);
        alert = new AlertDialog.Builder(this);
        infoRiwayatTransaksiModelList2 = new ArrayList<>();
        pDialog = new ProgressDialog(this);
        // dialogManager wraps pDialog and supplies the progress dialog and every alert shown by
        // checkStatus, callCheckStatusApi and the callbacks.
        dialogManager = new DialogManager(this, false, pDialog);

        //toolbar section
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.label_check_status_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutCekStatus = (LinearLayout) findViewById(R.id.lin_layout_cek_status);
        etStart = (EditText) findViewById(R.id.et_start);
        etEnd = (EditText) findViewById(R.id.et_end);
        btnCheckStatus = (Button) findViewById(R.id.b_check_status);
        tvCekStatusWarning = (TextView) findViewById(R.id.tv_cek_status_warning);
        rvRiwayatTransaksi = (RecyclerView) findViewById(R.id.rv_riwayat_transaksi);
        layoutScreenshot = (FrameLayout) findViewById(R.id.layout_screenshot);
        ivScreenshot = (ImageView) findViewById(R.id.iv_screenshot);

        // A span count of 1 lays the items out as a single-column list.
        rvLayoutManager = new GridLayoutManager(this,1);
        rvRiwayatTransaksi.setHasFixedSize(true);
        rvRiwayatTransaksi.setLayoutManager(rvLayoutManager);
        // specify an adapter
        mAdapter = new GridRiwayatTransaksiAdapter(this, infoRiwayatTransaksiModelList2, this, layoutScreenshot, ivScreenshot);
        rvRiwayatTransaksi.setAdapter(mAdapter);

        tvNoTransaction = (TextView) findViewById(R.id.tv_no_transaction);
        // Hidden until a failure callback with error code 14 reports that there are no
        // transactions.
        tvNoTransaction.setVisibility(View.GONE);

    }


    private void setListener() {
        etStart.setOnClickListener(this);
        etEnd.setOnClickListener(this);
        btnCheckStatus.setOnClickListener(this);
        // Item taps are caught but the click handler does nothing; row behaviour lives in the
        // adapter.
        rvRiwayatTransaksi.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                    }
                }));
    }

    private void initDatePicker(){
        // Non-focusable so tapping a date field never brings up the soft keyboard; the picker
        // dialog is the only way to enter a date.
        etStart.setFocusable(false);
        etEnd.setFocusable(false);

        //initiate calendar instance
        myCalendar = Calendar.getInstance();

        // Both pickers open on today's date until the user picks another.
        int year = myCalendar.get(Calendar.YEAR);
        int month = myCalendar.get(Calendar.MONTH);
        int day = myCalendar.get(Calendar.DAY_OF_MONTH);

        //DatePicker start date
        dpdStart = new DatePickerDialog(this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                hideKeyboard();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The formatted label and the cached month and year are updated only after the
                // shared Calendar has all three fields set.
                updateLabelDateStart();

            }
        }, year, month, day);

        //DatePicker end date
        dpdEnd = new DatePickerDialog(this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                hideKeyboard();
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabelDateEnd();

            }
        }, year, month, day);

        etStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dpdStart.show();
                }
            }
        });

        etEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    dpdEnd.show();
                }
            }
        });

    }

    private void updateLabelDateStart() {
        // Locale.US keeps ASCII digits whatever the device locale, so the string sent to the
        // server and parsed by DateTimeUtils is always in yyyy-MM-dd form.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        startDate = sdf.format(myCalendar.getTime());
        etStart.setText(startDate);
        startMonth = DateTimeUtils.getMonth(startDate);
        startYear = DateTimeUtils.getYear(startDate);
    }

    private void updateLabelDateEnd() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        endDate = sdf.format(myCalendar.getTime());
        etEnd.setText(endDate);
        endMonth = DateTimeUtils.getMonth(endDate);
        endYear = DateTimeUtils.getYear(endDate);
    }

    private void hideKeyboard() {

        // Check if a view has focus:
        View view = this.getCurrentFocus();
        // getCurrentFocus returns null when nothing has focus, and then there is no window token
        // to hide the keyboard from.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; anything else goes to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes through onBackPressed, which here opens Act_Home instead of
                // simply popping this screen.
                onBackPressed();
                break;
            case R.id.action_refresh:
                refreshRiwayatTransaksi();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void checkStatus() {
        if(NetworkUtils.isDeviceOnline(this)){
            // Earlier results are cleared before validating, so a rejected range leaves an empty
            // list instead of stale rows.
            if(infoRiwayatTransaksiModelList2.size() >0){
                infoRiwayatTransaksiModelList2.clear();
                mAdapter.notifyDataSetChanged();
            }

            if(etStart != null && etEnd != null){
                // Both fields must hold text; trimming means whitespace alone counts as empty.
                if(etStart.getText().toString().trim().length() > 0 &&
                        etEnd.getText().toString().trim().length() > 0){

                    //validation date :
                    //end year and month should not be before the start year and month
                    if(endYear > startYear || (endYear == startYear && endMonth >= startMonth)){
                        // Reached only when the end year-month is not before the start year-month;
                        // for example, an end in month 3 and a start in month 4 of the same year
                        // were rejected above.
                        Log.d(TAG, "Device Online");

                        //validation max is 5
                        long dayDiff = DateTimeUtils.getDifferenceInTwoDate(startDate, endDate);
                        // A negative difference means the start day is after the end day within a
                        // range that passed the year-month check, such as a later start day in the
                        // same month.
                        if(dayDiff < 0){
                            dialogManager.showAlert(false, "Tanggal awal lebih besar dari tanggal akhir");
                        }else if(((int)dayDiff+1) <= 5){
                            // The difference is counted inclusively by adding 1: a difference of 4
                            // gives 5 days and is sent, while a difference of 5 gives 6 and is
                            // rejected.
                            CheckStatusByDateModel checkStatusByDateModel = new CheckStatusByDateModel(App.getContext().pref.getPhone(),
                                    startDate, endDate, "2");
                            callCheckStatusApi(checkStatusByDateModel);
                        }else {
                            dialogManager.showAlert(false, "Periode transaksi yang dapat dipilih hanya 5 hari");
                        }
                    }else {
                        dialogManager.showAlert(false, "Tanggal awal lebih besar dari tanggal akhir");
                    }

                }else {
                    dialogManager.showAlert(false, getString(R.string.error_date_null));
                }
            }

            // Runs on every outcome while online, including after a validation alert.
            hideKeyboard();
        }else {
            dialogManager.showAlert(false, getString(R.string.no_connection));
        }
    }
    private void callCheckStatusApi(CheckStatusByDateModel checkStatusByDateModel){
        // Connectivity is checked again because getTheLatesHistory5DaysBack calls this directly,
        // without going through checkStatus.
        if(NetworkUtils.isDeviceOnline(this)){
            // The progress dialog opens before the request; the failure callback closes it with
            // hidePDialog.
            dialogManager.showPdialog();
            // A new manager is built for each request and given this activity and the shared
            // dialogManager.
            RiwayatTransaksiManager riwayatTransaksiManager = new RiwayatTransaksiManager(this, dialogManager);
            riwayatTransaksiManager.callCheckStatusByDateApi(checkStatusByDateModel);
        }else {
            dialogManager.showAlert(true, getString(R.string.no_connection));
        }
    }

    private void getTheLatesHistory5DaysBack(){
        CheckStatusByDateModel checkStatusByDateModel;
        String phone = App.getContext().pref.getPhone();

        try {

            // If either helper throws ParseException, the stack trace is printed and the request
            // is still sent with whatever the two fields held before, which is null on the first
            // call.
            startDate5DaysBack = DateTimeUtils.get5DaysBefore();
            endDate5DaysBack = DateTimeUtils.getCurrentDateYYYYMMDD();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        checkStatusByDateModel = new CheckStatusByDateModel(
                phone, startDate5DaysBack, endDate5DaysBack, "2");

        callCheckStatusApi(checkStatusByDateModel);

    }

    @Override
    public void onCallRiwayatTransaksiListenerSuccess(List<InfoRiwayatTransaksiModel> infoRiwayatTransaksiModelList) {
        // Results arrived, so any empty-state label from an earlier failure is hidden.
        tvNoTransaction.setVisibility(View.GONE);
        if(infoRiwayatTransaksiModelList2.size() >0){
            infoRiwayatTransaksiModelList2.clear();
        }

        // Elements are copied one by one into the adapter's own list rather than the list being
        // replaced; an empty result simply leaves the list empty.
        for (int i=0; i < infoRiwayatTransaksiModelList.size(); i++){
            infoRiwayatTransaksiModelList2.add(infoRiwayatTransaksiModelList.get(i));
        }

        // initControls always creates the adapter, so usually it is only told that its data
        // changed; the null branch rebuilds it on the same list.
        if(mAdapter == null){
            mAdapter = new GridRiwayatTransaksiAdapter(this, infoRiwayatTransaksiModelList2, this, layoutScreenshot, ivScreenshot);
            rvRiwayatTransaksi.setAdapter(mAdapter);
        }else {
            mAdapter.notifyDataSetChanged();
            rvRiwayatTransaksi.invalidate();
        }
    }

    @Override
    public void onCallRiwayatTransaksiListenerFailed(String errorMessage, int errorNo) {

        dialogManager.hidePDialog();
        if(infoRiwayatTransaksiModelList2.size() >0){
            infoRiwayatTransaksiModelList2.clear();
        }
        // Instead of notifying the existing adapter, a fresh adapter is attached over the now
        // empty list, so the view drops all earlier rows.
        mAdapter = new GridRiwayatTransaksiAdapter(this, infoRiwayatTransaksiModelList2, this, layoutScreenshot, ivScreenshot);
        rvRiwayatTransaksi.setAdapter(mAdapter);

        // Code 14 shows the no-transaction label, code 15 shows a generic error alert, and any
        // other code leaves only the cleared list.
        switch (errorNo){
            case 14:
                tvNoTransaction.setVisibility(View.VISIBLE);
                break;

            case 15:
                dialogManager.showAlert(true, getString(R.string.error_unknown));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always starts Act_Home and finishes this activity, whatever the back stack holds.
        startActivity(new Intent(this, Act_Home.class));
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_riwayat_transaksi, menu);
        // Returning true makes the inflated menu, including the refresh action, visible.
        return true;

    }

    /**
     * Refresh repeats the user's range when both date fields are filled, and otherwise reloads the
     * last five days.
     */
    private void refreshRiwayatTransaksi(){
        if(NetworkUtils.isDeviceOnline(this)){
            // The adapter is not notified here; with the list already empty, checkStatus skips its
            // own notify, so the rows on screen change when a callback arrives.
            if(infoRiwayatTransaksiModelList2.size() >0){
                infoRiwayatTransaksiModelList2.clear();
            }
            if(etStart.getText().toString().trim().length() > 0 &&
                    etEnd.getText().toString().trim().length() > 0){
                //call check status
                checkStatus();
            }else {
                //get the last 5 days transaction history
                getTheLatesHistory5DaysBack();
            }

        }else {
            dialogManager.showAlert(false, getString(R.string.no_connection));
        }
    }

}
