/*
 * Opens a funded wallet and checks its ID label and balance. It then tops the account up on the
 * server and refreshes from the menu until the balance shows the sum.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.Wallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeUdinActivityTest {

    @Test
    public void walletHomeShowsIdAndBalanceAndRefreshShowsATopUpMadeMeanwhile() throws Exception {
        String phone = Wallet.newPhone();
        Wallet.loggedIn(phone);
        Wallet.account(phone, "Agus Salim", "8642", 120000);
        HomeUdinActivity home = Wallet.open("8642");
        TextView balance = (TextView) home.findViewById(R.id.udin_balance);
        // The ID label is a fixed prefix followed by exactly ten digits.
        assertTrue(((TextView) home.findViewById(R.id.udin_id)).getText().toString().matches("Udin ID anda : \\d{10}"));
        // Balances use dots for thousands and a comma before two decimals.
        assertEquals("Rp 120.000,00", balance.getText().toString());

        Wallet.topUp(phone, 30000);
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // 120000 plus the 30000 top-up gives 150000, which must appear while the view is shown.
        Wallet.until(() -> "Rp 150.000,00,-".equals(balance.getText().toString()) && balance.isShown());
    }
}
