/*
 * Shows the shop transaction history from a local database as a list that grows page by page, with
 * swipe-to-refresh and load-on-scroll-to-end. When the preference says not all history has been
 * fetched, onCreate asks the presenter for it; the presenter's result and failure callbacks both
 * reload from the database, and otherwise the activity loads straight away. loadHistories runs
 * isFetchMore on a loader, which raises limit by 20 and rereads that many rows. deliverResult then
 * puts a trailing listType 99 item on the list while more rows remain, and swaps between the list
 * and the empty view. The scroll listener, the refresh listener and the loader share the limit,
 * isFetching and hasFetchAllData fields.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.newtoko.adapter.HistoryAdapter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopView;
import com.ralretra.shop.model.response.History;
import com.ralretra.shop.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopHistory extends Act_Base implements ShopView.HistoryView {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.list_history) RecyclerView listHistory;
    @Bind(R.id.noHistoryLayout) LinearLayout noHostoryView;

    /**
     * Set in onCreate to the latest created activity and cleared in onDestroy.
     */
    private static Act_ShopHistory instance;
    private Shop_Presenter shopPresenter;

    private Handler handlerData;
    private Runnable runnableData;
    private LoadingDialog loadingDialog;
    private List<History> historyList;
    private HistoryAdapter historyAdapter;

    /**
     * Row count for the next read: 0 before the first load, 20 after it, 40 after the second, and
     * back to 0 on refresh or once everything is loaded.
     */
    private int limit = 0;
    /**
     * Stops loads from overlapping; the scroll listener and the loader set it, and only the end of
     * deliverResult clears it.
     */
    private boolean isFetching;
    /**
     * Set once a read reports no more rows; it blocks further scroll loads until a refresh clears
     * it.
     */
    private boolean hasFetchAllData;

    /**
     * Returns null before any onCreate and after the latest instance has been destroyed.
     */
    public static Act_ShopHistory getInstance(){
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_history);
        ButterKnife.bind(this);
        instance = this;

        // The activity registers as the history view before onRequestHistories is called below, so
        // the presenter's callbacks can reach it.
        shopPresenter = Shop_Presenter.getInstance(this);
        shopPresenter.setHistoryView(this);

        handlerData= new Handler();
        toolbar.setTitle(R.string.activity_history);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Wrapping loadHistories in one Runnable lets the scroll listener cancel a pending post
        // and post again.
        runnableData = new Runnable() {
                    @Override
                    public void run() {
                        loadHistories();
                    }
                };

        loadingDialog = new LoadingDialog(this);
        historyList = new ArrayList<>();
        historyAdapter = new HistoryAdapter(this);

        listHistory.setHasFixedSize(true);
        listHistory.setAdapter(historyAdapter);
        listHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false when the list is at its bottom edge.
                if (!recyclerView.canScrollVertically(1)
                        && !hasFetchAllData && !isFetching) {
                    // The flag is set before the 250 ms delay, so scroll events during that wait
                    // do not queue another load.
                    isFetching = true;
                    if (handlerData != null) {
                        // Removing the callback first keeps at most one delayed load pending.
                        handlerData.removeCallbacks(runnableData);
                        handlerData.postDelayed(runnableData, 250);
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running load only stops the spinner. Otherwise it resets
                // limit and hasFetchAllData so the first page is reloaded.
                if (!isFetching) {
                    limit = 0;
                    hasFetchAllData = false;
                    loadHistories();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        // In both branches the list is filled from the database, here directly and in the other
        // branch through onHistoriesResult or onHistoriesFailure.
        if (!shopPresenter.preference.isFetchAllHistory()) {
            shopPresenter.onRequestHistories();
        } else {
            loadHistories();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        // Cancels a pending scroll load so it does not start after the views are unbound.
        handlerData.removeCallbacks(runnableData);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_shop_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_search:
                startActivity(new Intent(this,Act_ShopHistorySearch.class));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * LOAD HISTORIES
     */

    private boolean isFetchMore() {
        Cursor cursor = null;
        // limit grows before the read, and the list is cleared and rebuilt from the first row, so
        // each call returns the whole list so far rather than only the new rows.
        limit += 20;
        try {
            this.historyList.clear();
            cursor = this.shopPresenter.database.getHistories(String.valueOf(limit));
            while (cursor.moveToNext()){

                String trxId = cursor.getString(cursor.getColumnIndex("trxid"));
                String trxDate = cursor.getString(cursor.getColumnIndex("trxdate"));
                String statusName = cursor.getString(cursor.getColumnIndex("trxstatusname"));
                String prodName = cursor.getString(cursor.getColumnIndex("prodname"));
                String prodIcon = cursor.getString(cursor.getColumnIndex("prodicon"));
                String prodPrice = cursor.getString(cursor.getColumnIndex("prodprice"));
                int isFavourite = cursor.getInt(cursor.getColumnIndex("prodisfav"));
                String subscriberIdHint = cursor.getString(cursor.getColumnIndex("scbidhint"));
                String subscriberId = cursor.getString(cursor.getColumnIndex("scbid"));

                History h = new History();
                h.trxId = trxId;
                // The date and price columns are read as strings and parsed to long.
                h.trxDate = Long.parseLong(trxDate);
                h.trxStatusName = statusName;
                h.productName = prodName;
                h.productIcon = prodIcon;
                h.productPrice = Long.parseLong(prodPrice);
                h.subscriberIdHint = subscriberIdHint;
                h.subscriberId = subscriberId;
                // Only 1 in prodisfav counts as favourite.
                h.isFavourite = isFavourite == 1;
                // 0 marks a real history row; 99 marks the trailing item that deliverResult adds.
                h.listType = 0;
                historyList.add(h);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        // Reports more data while limit is at most the total: with 45 rows, limits 20 and 40 give
        // true and 60 gives false; with exactly 40 rows, limit 40 still gives true, so one more
        // load runs.
        return limit <= this.shopPresenter.database.getHistoriesCount();
    }

    @SuppressLint("StaticFieldLeak")
    public void loadHistories() {
        // forceLoad starts the loader without a LoaderManager; loadInBackground runs on a worker
        // thread and deliverResult on the main thread.
        new AsyncTaskLoader<Boolean>(this) {
            @Override
            public Boolean loadInBackground() {
                isFetching = true;
                return isFetchMore();
            }
            @Override
            public void deliverResult(Boolean isLoadMore) {
                super.deliverResult(isLoadMore);
                // refreshLayout is null once onDestroy has unbound the views, so a result that
                // arrives late is dropped.
                if (refreshLayout == null) {
                    return;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                // false means every row is now in historyList, so scroll loading stops and the
                // next load starts again from 20.
                if (!isLoadMore) {
                    limit = 0;
                    hasFetchAllData = true;
                }

                // historyList is rebuilt on each load, so the 99 item is added again after every
                // load that has more rows, and the last load removes it if it is there.
                if (historyList.size() > 0) {
                    if (hasFetchAllData) {
                        if (historyList.get(historyList.size() - 1).listType == 99) {
                            historyList.remove(historyList.size() - 1);
                        }
                    } else {
                        History h = new History();
                        h.listType = 99;
                        historyList.add(h);
                    }

                    historyAdapter.setData(historyList);
                    listHistory.setVisibility(View.VISIBLE);
                    noHostoryView.setVisibility(View.GONE);
                } else {
                    listHistory.setVisibility(View.GONE);
                    noHostoryView.setVisibility(View.VISIBLE);
                }
                // Clearing the flag only after the views are updated lets the next scroll or
                // refresh load start.
                isFetching = false;
            }
        }.forceLoad();
    }

    /**
     * API : HISTORY
     */

    @Override
    public void onRequestHistories() {
        // The dialog stays up until the presenter reports a result or a failure.
        loadingDialog.show();
    }

    @Override
    public void onHistoriesResult() {
        loadingDialog.dismiss();
        loadHistories();
    }

    @Override
    public void onHistoriesFailure(String message) {
        loadingDialog.dismiss();
        // A failed request still reloads, so rows already stored in the database are shown.
        loadHistories();
    }

}
