/*
 * Lets the user pick a from date and a to date and sends them to the shop presenter as a search
 * query. It then pages the rows of the presenter database's temporary history table into a
 * RecyclerView. The presenter answers through the SearchHistoryView callbacks: a request shows the
 * loading dialog, a result starts loadSearchHistories, and an empty or failed search dismisses the
 * dialog. Each load runs isFetchMore on a background thread and then updates the list on the main
 * thread. Both sides share limit, isFetching, hasFetchAllData and histories. The temporary table
 * is emptied in onCreate.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.module.newtoko.adapter.HistoryAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.response.History;
import com.ralretra.shop.view.LoadingDialog;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Act_ShopHistorySearch extends Act_Base implements ShopView.SearchHistoryView,
        DatePickerDialog.OnDateSetListener {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.item_from)
    TextView vDateFrom;

    @Bind(R.id.item_to)
    TextView vDateTo;

    @Bind(R.id.btnSearch)
    TextView btnSearch;

    @Bind(R.id.list_history)
    RecyclerView listHistory;

    @Bind(R.id.noHistoryLayout)
    LinearLayout noHostoryView;

    private LoadingDialog loadingDialog;
    private Shop_Presenter shopPresenter;
    private HistoryAdapter historyAdapter;
    private List<History> histories;

    /**
     * Last date chosen in the picker, with the month zero-based as in Calendar. Both date fields
     * open the dialog on this date, and it starts as today.
     */
    private int year, month, day;
    /**
     * Date strings sent in the query. Both start as today's formatted date, so a search without
     * any pick sends today for both.
     */
    private String from, to;

    /**
     * Number of rows the next read asks for. It grows by 20 per page and is reset to 0 once a read
     * reports that all rows are read.
     */
    private int limit = 0;
    /**
     * True while a page load is queued or running, which stops the scroll listener from queuing
     * another.
     */
    private boolean isFetching;
    /**
     * Set when a load finds limit above the table's row count. It blocks further scroll-triggered
     * loads.
     */
    private boolean hasFetchAllData;

    /**
     * Records which date field opened the picker, so that setDate knows which field the callback
     * fills.
     */
    private boolean isFrom;

    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable starts
     * its loads there.
     */
    private Handler handlerData = new Handler();
    private Runnable runnableData;

    /**
     * Last created instance, exposed through getInstance and cleared in onDestroy.
     */
    @SuppressLint("StaticFieldLeak")
    private static Act_ShopHistorySearch instance;

    public static Act_ShopHistorySearch getInstance(){
        return instance;
    }

    /**
     * Re-reads the table from the start with a limit 20 larger than before, replacing the contents
     * of histories rather than appending to it. Returns true while limit is at most the row count.
     * With 45 rows, limits 20 and 40 return true and 60 returns false. With exactly 40 rows, limit
     * 40 still returns true, so one more page is read before the end is detected.
     */
    private boolean isFetchMore(){
        limit = limit + 20;
        Cursor cursor = null;
        try {
            histories.clear();
            cursor = shopPresenter.database.getTempHistories(String.valueOf(limit));

            while (cursor.moveToNext()){
                String trxId = cursor.getString(cursor.getColumnIndex("trxid"));
                String trxDate = cursor.getString(cursor.getColumnIndex("trxdate"));
                String trxStatusName = cursor.getString(cursor.getColumnIndex("trxstatusname"));
                String prodName = cursor.getString(cursor.getColumnIndex("prodname"));
                String prodIcon = cursor.getString(cursor.getColumnIndex("prodicon"));
                String prodPrice = cursor.getString(cursor.getColumnIndex("prodprice"));
                int isFavourite = cursor.getInt(cursor.getColumnIndex("prodisfav"));
                String subscriberIdHint = cursor.getString(cursor.getColumnIndex("scbidhint"));
                String subscriberId = cursor.getString(cursor.getColumnIndex("scbid"));

                History history = new History();
                history.trxId = trxId;
                // trxdate and prodprice are stored as text and parsed to long here.
                history.trxDate = Long.parseLong(trxDate);
                history.trxStatusName = trxStatusName;
                history.productName = prodName;
                history.productIcon = prodIcon;
                history.productPrice = Long.parseLong(prodPrice);
                history.subscriberIdHint = subscriberIdHint;
                history.subscriberId = subscriberId;
                history.isFavourite = isFavourite == 1;
                // Real rows use listType 0; 99 marks the footer item added in deliverResult.
                history.listType = 0;

                histories.add(history);
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return limit <= shopPresenter.database.getTempHistoriesCount();
    }

    @SuppressLint("StaticFieldLeak")
    public void loadSearchHistories(){
        new AsyncTaskLoader<Boolean>(this) {
            // Runs on a background thread. The flag is set here too because loads started by
            // onSearchHistoriesResult do not pass through the scroll listener.
            @Override
            public Boolean loadInBackground() {
                // perform long-running operation
                isFetching = true;
                return isFetchMore();
            }
            @Override
            public void deliverResult(Boolean isLoadMore) {

                super.deliverResult(isLoadMore);

                // ButterKnife.unbind in onDestroy nulls the bound fields, so a result that arrives
                // after that is ignored.
                if (listHistory == null) {
                    return;
                }

                // A false result means the last read went past the row count, so paging restarts
                // at limit 0 and further scroll loads are blocked.
                if (!isLoadMore){
                    limit = 0;
                    hasFetchAllData = true;
                } else {
                    hasFetchAllData = false;
                }

                // When there are rows, a footer item with listType 99 is appended while more pages
                // remain, and a trailing one is dropped once all are read. When there are none,
                // the empty view replaces the list.
                if (histories.size() > 0){

                    if (hasFetchAllData){
                        if (histories.get(histories.size()-1).listType == 99) {
                            histories.remove(histories.size() - 1);
                        }
                    } else {
                        History h = new History();
                        h.listType = 99;
                        histories.add(h);
                    }

                    historyAdapter.setData(histories);
                    listHistory.setVisibility(View.VISIBLE);
                    noHostoryView.setVisibility(View.GONE);

                } else {
                    listHistory.setVisibility(View.GONE);
                    noHostoryView.setVisibility(View.VISIBLE);
                }
                // Re-enables scroll-triggered loads once the list has been updated.
                isFetching = false;
            }
        }.forceLoad();
    }

    /**
     * Opens the spinner date picker on the given date. This activity receives the pick through
     * onDateSet.
     */
    private void showDate(int year, int month, int day, int spinnerTheme) {
        new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, month, day)
                .build()
                .show();
    }

    /**
     * Stores the formatted date in from or to according to isFrom, and shows it in the matching
     * field.
     */
    private void setDate(String date){
        if (isFrom) {
            from = date;
            vDateFrom.setText(date);
        } else {
            to = date;
            vDateTo.setText(date);
        }
    }

    /**
     * Builds the path-style search query: from "A" and to "B" give "from/A/to/B". The dates are
     * inserted as they are.
     */
    private String getQuery(String from, String to){
        return "from/" + from + "/to/" + to;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_history_search);
        ButterKnife.bind(this);

        // Published during creation so that getInstance returns this activity while it exists.
        instance = this;

        shopPresenter = Shop_Presenter.getInstance(this);
        shopPresenter.setSearchHistoryView(this);
        // Empties the temporary history table so that rows left from an earlier search are not
        // listed before a new one.
        shopPresenter.database.clearShopTempHistories();

        toolbar.setTitle(R.string.activity_history_search);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        runnableData = new Runnable() {
            @Override
            public void run() {
                loadSearchHistories();
            }
        };

        loadingDialog = new LoadingDialog(this);

        histories = new ArrayList<>();
        historyAdapter = new HistoryAdapter(this);

        listHistory.setHasFixedSize(true);
        listHistory.setAdapter(historyAdapter);
        listHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // when the last item is reached.
                if (!recyclerView.canScrollVertically(1)){
                    if (!hasFetchAllData && !isFetching){
                        // Set before posting so that further scroll events cannot queue another
                        // load. Any pending post is removed and a new one is scheduled 250 ms
                        // later.
                        isFetching = true;
                        if (handlerData != null) {
                            handlerData.removeCallbacks(runnableData);
                        }
                        handlerData.postDelayed(runnableData, 250L);
                    }
                }
            }
        });

        // Today's date in the same Key.DATE_ONLY_2 format that onDateSet uses. It is shown as a
        // hint while the fields have no text.
        String dateNow = Key.DATE_ONLY_2.format(new Date());

        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

        from = to = dateNow;
        vDateFrom.setHint(dateNow);
        vDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields open the same dialog; only isFrom tells the callback which field to
                // fill.
                isFrom = true;
                showDate(year, month, day, R.style.DatePickerSpinner);
            }
        });

        vDateTo.setHint(dateNow);
        vDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFrom = false;
                showDate(year, month, day, R.style.DatePickerSpinner);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current from and to. The results come back through the
                // SearchHistoryView callbacks below.
                shopPresenter.onRequestSearchHistories(getQuery(from, to));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 with RESULT_OK redraws every row. Other codes are ignored, and super is
        // not called.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    historyAdapter.notifyItemRangeChanged(0, historyAdapter.getItemCount());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending scroll-triggered load so that it does not start after the views are
        // unbound.
        handlerData.removeCallbacks(runnableData);
        // Clears the static reference only if it still points here, so a newer instance is not
        // lost.
        if (instance == this) {
            instance = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onRequestSearchHistories() {
        loadingDialog.show();
    }

    @Override
    public void onSearchHistoriesResult() {
        loadingDialog.dismiss();
        // Reads the results from the temporary table, continuing from the current limit.
        loadSearchHistories();
    }

    @Override
    public void onSearchHistoryEmpty() {
        loadingDialog.dismiss();
        // The views may already be unbound if this callback comes after onDestroy.
        if (listHistory == null) return;
        listHistory.setVisibility(View.GONE);
        noHostoryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchHistoriesFailure(String message) {
        // The list is left as it was, and message is not shown here.
        loadingDialog.dismiss();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Remembered so that the next dialog, for either field, opens on this date.
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;

        // monthOfYear is zero-based like Calendar's month, so it goes straight into
        // GregorianCalendar.
        Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        setDate(Key.DATE_ONLY_2.format(calendar.getTime()));
    }
}
