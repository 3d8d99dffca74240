package com.draritor.ownNgobrol2.module.belibayarwebview.tabs;

import android.support.v4.app.Fragment;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.fragments.BeliMainFragment;

/**
 * Buy screen (credit, data, electricity token, wallet top-up) hosting BeliMainFragment.
 */
public class BeliTabsActivity extends BeliBayarTabsActivity {

    /**
     * 0 when the screen opens; BeliMainFragment sets it to 1 on every tap in its form.
     */
    public static int uiBeliNo = 0;

    /**
     * Picks the buy menu (BeliBayarConstantVar.NO_BELI_*, 0 for none) that BeliMainFragment opens.
     * Starters call it before starting this activity, since the fragment reads it when its view is
     * created.
     */
    public static void setNoMenuBeli(int noMenuBeli) {
        BeliMainFragment.onMenuBeliSelected(noMenuBeli);
    }

    @Override
    protected Fragment createMainFragment() {
        uiBeliNo = 0;
        return new BeliMainFragment();
    }

    @Override
    protected int getMainTitle() {
        return R.string.tab_beli;
    }
}
