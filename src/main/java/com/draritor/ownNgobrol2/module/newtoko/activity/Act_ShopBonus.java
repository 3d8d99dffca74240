/*
 * Displays two downline totals and lets the user refresh them by swiping. onCreate registers the
 * activity as the bonus view of the Shop_Presenter, and a swipe calls the presenter's
 * onCheckBonus. The presenter answers through onBonusResult or onBonusFailure: on success the
 * spinner stops and loadBonus copies the totals from ShopPreference into the labels, and on
 * failure only the spinner stops. A static field exposes the latest instance.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.ShopView;

public class Act_ShopBonus extends Act_Base implements ShopView.BonusView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.total_downline_1)
    TextView viewDL1;
    @Bind(R.id.total_downline_2)
    TextView viewDL2;

    private Shop_Presenter shopPresenter;

    /**
     * Holds the most recently created instance. It is null until the first onCreate and after that instance is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    private static Act_ShopBonus instance;

    public static Act_ShopBonus getInstance() {
        return instance;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ok;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                ok = true;
                break;
            default:
                ok = super.onOptionsItemSelected(item);
        }
        return ok;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_bonus);

        ButterKnife.bind(this);
        // Assigned after binding, so code reaching the activity through getInstance finds its
        // views already bound.
        instance = this;

        toolbar.setTitle(R.string.activity_bonus);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Registering this activity with the presenter is what lets the presenter's later results
        // reach the callbacks below.
        shopPresenter = Shop_Presenter.getInstance(this);
        shopPresenter.setBonusView(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                shopPresenter.onCheckBonus();
            }
        });
    }

    @Override public void onBackPressed() {
        finish();
    }

    @Override protected void onDestroy() {
        // Clears the field only when it still points at this activity, so destroying an older
        // instance does not erase a newer one created in the meantime.
        if (instance == this) {
            instance = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override public void onCheckBonus() {
    }

    @Override
    public void onBonusResult() {
        // refreshLayout is null once unbind has run, so a result arriving after onDestroy is
        // ignored instead of touching released views.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        loadBonus();
    }

    private void loadBonus() {
        ShopPreference preference = ShopPreference.getInstance(this);
        // The values come from ShopPreference, not from the callback, so the labels show whatever
        // totals were last stored there.
        viewDL1.setText(String.valueOf(preference.getTotalDownline1()));
        viewDL2.setText(String.valueOf(preference.getTotalDownline2()));
    }

    @Override
    public void onBonusFailure(String message) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
    }

    private void detailTotalDownline() {
    }
}
