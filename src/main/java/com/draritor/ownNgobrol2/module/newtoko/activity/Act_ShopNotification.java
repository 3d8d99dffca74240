/*
 * Shows stored shop notifications from ShopDatabase in a RecyclerView. It reads 20 more rows each
 * time the user scrolls to the bottom and restarts at the first page on swipe refresh. Each load
 * re-reads the table on a background thread through isFetchMore and then updates the list on the
 * main thread. Both sides share limit, isFetching, hasFetchAllData and notificationList. Opening
 * the screen clears the stored notification flag. When started with isFCM true, the list is loaded
 * only if the passed notification's trxId is already stored, after its row and history status are
 * updated.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.newtoko.adapter.ShopNotificationAdapter;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.ShopNotification;

import java.util.ArrayList;
import java.util.List;

public class Act_ShopNotification extends Act_Base {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.list_notification)
    RecyclerView listNotification;

    @Bind(R.id.noActivityLayout)
    LinearLayout noActivityView;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;

    private ShopDatabase shopDatabase;

    private ShopNotificationAdapter notificationAdapter;
    private List<ShopNotification> notificationList;

    /**
     * Rows requested by the next read. It grows by 20 per page and goes back to 0 when all rows
     * are read or on refresh.
     */
    private int limit = 0;
    private boolean isFetching;
    /**
     * Blocks scroll-triggered loads after the end is reached. Only a swipe refresh sets it back to
     * false.
     */
    private boolean hasFetchAllData;

    private Handler handlerData = new Handler();
    private Runnable runnableData;

    @SuppressLint("StaticFieldLeak")
    private static Act_ShopNotification instance;

    /**
     * Returns the current instance, or null after onDestroy.
     */
    public static Act_ShopNotification getInstance(){
        return instance;
    }

    /**
     * Re-reads the notifications from the start with a limit 20 larger than before, replacing the
     * contents of notificationList. Returns limit <= row count: with 25 stored rows, limit 20
     * returns true and 40 returns false, after which deliverResult resets limit to 0.
     */
    private boolean isFetchMore(){
        limit = limit + 20;
        Cursor cursor = null;
        try {
            notificationList.clear();
            cursor = shopDatabase.getNotifications(String.valueOf(limit));
            while (cursor.moveToNext()){
                String trxId = cursor.getString(cursor.getColumnIndex("trxid"));
                String trxDate = cursor.getString(cursor.getColumnIndex("trxdate"));
                int trxStatusType = cursor.getInt(cursor.getColumnIndex("trxstatustype"));
                String trxStatusName = cursor.getString(cursor.getColumnIndex("trxstatusname"));
                String prodName = cursor.getString(cursor.getColumnIndex("prodname"));
                String prodIconUrl = cursor.getString(cursor.getColumnIndex("prodicon"));
                String paymentAmount = cursor.getString(cursor.getColumnIndex("pmtamount"));
                String paymentDesc = cursor.getString(cursor.getColumnIndex("pmtdesc"));
                // Unlike the history search, listType comes from the stored ltype column.
                int listType = cursor.getInt(cursor.getColumnIndex("ltype"));

                ShopNotification notification = new ShopNotification();
                notification.trxId = trxId;
                notification.trxDate = Long.parseLong(trxDate);
                notification.trxStatusType = trxStatusType;
                notification.trxStatusName = trxStatusName;
                notification.prodName = prodName;
                notification.prodIconUrl = prodIconUrl;
                notification.prodAmount = Long.parseLong(paymentAmount);
                notification.paymentDesc = paymentDesc;
                notification.listType = listType;

                notificationList.add(notification);
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return limit <= shopDatabase.getNotificationsCount();
    }

    @SuppressLint("StaticFieldLeak")
    public void loadNotifications(){
        new AsyncTaskLoader<Boolean>(this) {
            // Runs on a background thread. The flag is set here as well because loads started from
            // onCreate or refresh do not pass through the scroll listener.
            @Override
            public Boolean loadInBackground() {
                // perform long-running operation
                isFetching = true;
                return isFetchMore();
            }
            @Override
            public void deliverResult(Boolean isLoadMore) {

                super.deliverResult(isLoadMore);

                // The whole update is wrapped because the bound views are null once onDestroy has
                // unbound them. A late result then only logs the exception.
                try {
                    refreshLayout.setRefreshing(false);
                    // Only the end case changes the flags here; a true result leaves
                    // hasFetchAllData as it was.
                    if (!isLoadMore){
                        limit = 0;
                        hasFetchAllData = true;
                    }

                    // When there are rows, a footer item with listType 99 is appended while more
                    // remain, and a trailing one is removed once all are read. When there are
                    // none, the empty view is shown.
                    if (notificationList.size() > 0){

                        if (hasFetchAllData){
                            if (notificationList.get(notificationList.size()-1).listType == 99){
                                notificationList.remove(notificationList.size()-1);
                            }
                        } else {
                            ShopNotification notification = new ShopNotification();
                            notification.listType = 99;
                            notificationList.add(notification);
                        }

                        notificationAdapter.setData(notificationList);
                        noActivityView.setVisibility(View.GONE);
                        listNotification.setVisibility(View.VISIBLE);

                    } else {
                        noActivityView.setVisibility(View.VISIBLE);
                        listNotification.setVisibility(View.GONE);
                    }

                    isFetching = false;
                } catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        }.forceLoad();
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
        setContentView(R.layout.activity_shop_notification);

        ButterKnife.bind(this);

        instance = this;

        toolbar.setTitle(R.string.activity_notification);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shopDatabase = ShopDatabase.getInstance(this);
        ShopPreference.getInstance(this).setNotificationState(false);

        runnableData = new Runnable() {
            @Override
            public void run() {
                loadNotifications();
            }
        };

        notificationList = new ArrayList<>();
        notificationAdapter = new ShopNotificationAdapter(this);

        listNotification.setHasFixedSize(true);
        listNotification.setAdapter(notificationAdapter);
        listNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Bottom reached: the next page is queued once, replacing any pending post, to run
                // 250 ms later.
                if (!recyclerView.canScrollVertically(1)){
                    if (!hasFetchAllData && !isFetching){
                        isFetching = true;
                        if (handlerData != null) {
                            handlerData.removeCallbacks(runnableData);
                        }
                        handlerData.postDelayed(runnableData, 250L);
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a load is running, the refresh is dropped and the spinner stopped.
                // Otherwise paging restarts from limit 0 and the end flag is cleared.
                if (!isFetching){
                    limit = 0;
                    hasFetchAllData = false;
                    loadNotifications();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        // In this path the list stays unloaded when the extra is missing or its trxId is not
        // stored. The stored row and the history status are both updated before the load reads
        // them.
        boolean isFCM = getIntent().getBooleanExtra("isFCM", false);
        if (isFCM){
            ShopNotification notification = (ShopNotification) getIntent().getSerializableExtra("notification");
            if (notification != null) {
                if (shopDatabase.isTrxIdExist(notification.trxId)){
                    shopDatabase.updateNotification(notification);
                    shopDatabase.updateHistoryStatus(notification);
                    loadNotifications();
                }
            }
        } else {
            loadNotifications();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference unconditionally before unbinding the views.
        instance = null;
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
