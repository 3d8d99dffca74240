/*
 * Checks that the history screen lists a wallet's movements newest first. The opening 100000 and a
 * later 50000 top-up both show as top-ups and are compared with their date-like lines removed.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.Wallet;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeUdinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AktivitasUdinActivityTest {

    @Test
    public void activityListsTheAccountsMovementsNewestFirst() throws Exception {
        String phone = Wallet.newPhone();
        Wallet.loggedIn(phone);
        Wallet.account(phone, "Sinta Dewi", "2525", 100000);
        Wallet.topUp(phone, 50000);
        HomeUdinActivity home = Wallet.open("2525");
        home.findViewById(R.id.aktivitas_udin).performClick();
        AktivitasUdinActivity screen = (AktivitasUdinActivity) LaunchApp.start(Wallet.next(AktivitasUdinActivity.class));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_history);
        Wallet.until(() -> list.getChildCount() == 2);
        // The regex drops any line of two spaces, four digits and a hyphen, so the check does not
        // depend on when the test runs.
        assertEquals("  Top up saldo\n  + Rp. 50.000,00\n", LaunchApp.texts(list.getChildAt(0)).replaceAll("  \\d{4}-.*\n", ""));
        assertEquals("  Top up saldo\n  + Rp. 100.000,00\n", LaunchApp.texts(list.getChildAt(1)).replaceAll("  \\d{4}-.*\n", ""));
    }
}
