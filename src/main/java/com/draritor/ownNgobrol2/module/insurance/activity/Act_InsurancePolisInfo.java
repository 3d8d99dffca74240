/*
 * Shows one category's insurance policies in a swipe-to-refresh list, with an empty-state layout
 * when there are none. onCreate binds the views, registers the screen as the presenter's PolisView
 * and reads the title and category id from the intent. Each onResume and each swipe asks the
 * presenter for that category's policies. Of the PolisView callbacks, onFetchPolis shows a loading
 * dialog, and the other three dismiss it and redraw through loadData, which renders the shared
 * dataList.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.draritor.ownNgobrol2.module.insurance.adapter.PolisAdapter;
import com.draritor.ownNgobrol2.mvp.Insurance_Presenter;
import com.ralretra.insurance.InsuranceView;
import com.ralretra.insurance.model.response.DataPolis;
import com.ralretra.shop.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class Act_InsurancePolisInfo extends Act_Base implements InsuranceView.PolisView {

    /**
     * Set in onCreate to the newest instance so getInstance can reach the screen; getInstance
     * returns null until the first onCreate runs and after that instance is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    private static Act_InsurancePolisInfo instance;

    public static Act_InsurancePolisInfo getInstance() {
        return instance;
    }

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.noHistoryLayout) LinearLayout noDataView;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.list_data) RecyclerView listData;

    private LoadingDialog loadingDialog;
    private PolisAdapter polisAdapter;
    private Insurance_Presenter cpPresenter;
    private List<DataPolis> dataList;
    private int catId;

    /**
     * Renders dataList. With 3 policies it hands the list to the adapter, shows the list and hides
     * the empty view. With 0 policies it hides the list and shows the empty view. Either way a
     * running refresh spinner is stopped. listData is null once onDestroy has unbound the views,
     * so a late callback returns here without touching any view.
     */
    public void loadData() {
        if (listData == null) return;
        if (dataList.size() > 0) {
            polisAdapter.setData(dataList);
            listData.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            listData.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, which closes the screen.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_polis_info);
        ButterKnife.bind(this);
        instance = this;

        cpPresenter = Insurance_Presenter.getInstance(this);
        cpPresenter.setPolisView(this);

        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Defaults to 0 when the intent has no catId, and the same value is used for every fetch
        // from this screen.
        catId = getIntent().getIntExtra("catId", 0);

        loadingDialog = new LoadingDialog(this);
        dataList = new ArrayList<>();
        polisAdapter = new PolisAdapter(this);
        listData.setHasFixedSize(true);
        listData.setAdapter(polisAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cpPresenter.onFetchPolis(catId);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cpPresenter is set in onCreate, which runs before the first onResume, so every resume,
        // including the first, refetches the policies.
        if (cpPresenter != null) {
            cpPresenter.onFetchPolis(catId);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points to this screen, so destroying an
        // older instance after a newer onCreate leaves the newer one reachable.
        if (instance == this) {
            instance = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onFetchPolis() {
        loadingDialog.show();
    }

    @Override
    public void onPolisResult(List<DataPolis> result) {
        loadingDialog.dismiss();
        // Replaces the contents rather than the list object, because after loadData's setData the
        // adapter holds this same list.
        dataList.clear();
        dataList.addAll(result);

        loadData();
    }

    @Override
    public void onPolisEmpty() {
        // dataList is cleared here, so loadData shows the empty view.
        loadingDialog.dismiss();
        dataList.clear();
        loadData();
    }

    @Override
    public void onPolisFailure(String message) {
        // dataList is left as it was, so the last successful results stay on screen and only the
        // dialog and the spinner are cleared.
        loadingDialog.dismiss();
        loadData();
    }
}
