package com.draritor.ownNgobrol2.module.belibayarwebview.tabs;

import android.support.v4.app.Fragment;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.belibayarwebview.fragments.BayarMainFragment;

/**
 * Bill payment screen hosting BayarMainFragment.
 */
public class BayarTabsActivity extends BeliBayarTabsActivity {

    /**
     * 0 when the screen opens; BayarMainFragment sets it to 1 on every tap in its form.
     */
    public static int uiBayarNo = 0;

    /**
     * Picks the pay menu (BeliBayarConstantVar.NO_BAYAR_*, 0 for the menu grid) that
     * BayarMainFragment opens. Starters call it before starting this activity, since the fragment
     * reads it when its view is created.
     */
    public static void setNoMenuBayar(int noMenuBayar) {
        BayarMainFragment.onChooseMenuBayar(noMenuBayar);
    }

    @Override
    protected Fragment createMainFragment() {
        uiBayarNo = 0;
        return new BayarMainFragment();
    }

    @Override
    protected int getMainTitle() {
        return R.string.tab_bayar;
    }
}
