/*
 * Base activity for the buy and pay screens: subclasses supply the form fragment and the title.
 * onCreate builds three tabs, and only the first shows content in place. Choosing the second or
 * third tab starts another activity, and onResume selects the first tab again on return, so the
 * bar works as a form tab plus two launch buttons.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.RiwayatTransaksiActivity;
import com.draritor.ownNgobrol2.module.belibayarwebview.activity.TransaksiFavoriteActivity;

/**
 * Tabs of the buy and pay screens. The first tab holds the form fragment, which reads its extras
 * (isUdinExtras, isHideLay, ketContent, passcode, ...) straight from this activity's intent. The
 * favourites tab opens TransaksiFavoriteActivity and the status tab RiwayatTransaksiActivity.
 */
abstract class BeliBayarTabsActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;

    /**
     * Called only when there is no saved state, so a subclass can reset its own state here knowing
     * that a restored activity skips this call.
     */
    protected abstract Fragment createMainFragment();

    protected abstract int getMainTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beli_bayar_tabs);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getMainTitle());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        tabLayout = (TabLayout) findViewById(R.id.tl_beli_bayar);
        tabLayout.addTab(tabLayout.newTab().setText(getMainTitle()));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.transaksi_favorit));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_check_status_title));
        // The listener is added after the tabs, so the selection of tab 0 that happens while tabs
        // are added does not reach onTabSelected.
        tabLayout.addOnTabSelectedListener(this);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_beli_bayar_content, createMainFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the favourites or status screen shows the form tab again.
        TabLayout.Tab mainTab = tabLayout.getTabAt(0);
        if (mainTab != null && !mainTab.isSelected()) mainTab.select();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0, the form, needs no action because its fragment stays in the container.
        switch (tab.getPosition()) {
            case 1:
                startActivity(new Intent(this, TransaksiFavoriteActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, RiwayatTransaksiActivity.class));
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a launch tab opens its screen again; position 0 still does nothing.
        onTabSelected(tab);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
