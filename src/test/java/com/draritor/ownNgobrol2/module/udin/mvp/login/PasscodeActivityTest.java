/*
 * Unlocks the wallet from the shop tab's first header entry with the PIN screen. A wrong PIN gives
 * a toast. The forgotten-PIN button sends a mail, and the server's mail list for the phone is read
 * to get the new PIN. Logging in with that PIN hands the balance, name and access token to
 * HomeUdinActivity in the intent and finishes the PIN screen.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.udin.mvp.Wallet;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeUdinActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {

    @Test
    public void shopTabWalletEntryLogsInWithThePinAndAForgottenPinComesByMail() throws Exception {
        String phone = Wallet.newPhone();
        Wallet.loggedIn(phone);
        Wallet.account(phone, "Rina Wati", "2468", 75000);
        Act_Home home = (Act_Home) LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), Act_Home.class));
        home.viewPager.setCurrentItem(Act_Home.SHOP_IDX_TAB);
        LaunchApp.settle();
        ((RecyclerView) home.findViewById(R.id.list_shop_header)).getChildAt(0).performClick();
        PasscodeActivity screen = (PasscodeActivity) LaunchApp.start(Wallet.next(PasscodeActivity.class));

        Wallet.enterPin(screen, "9999");
        // A wrong PIN must raise the wrong-access-code toast.
        Wallet.until(() -> "Kode akses salah.".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.btn_forgot).performClick();
        Dialog sent = Wallet.dialog();
        // Wallet.account built the address from the name, and the dialog shows it masked after its
        // first letter.
        assertTrue(Wallet.texts(sent), Wallet.texts(sent).contains("r***@mail.example"));
        LaunchApp.press(sent, Dialog.BUTTON_NEGATIVE);
        // A null form makes Wallet.post send a GET, which returns the mails sent to this phone as
        // a JSON array.
        JSONArray mail = new JSONArray(Wallet.post("/_standin/wallet/mail/" + phone, null));
        String text = mail.getJSONObject(0).getString("text");
        // The new PIN is the last four characters of the first mail's text.
        String pin = text.substring(text.length() - 4);

        Wallet.enterPin(screen, pin);
        Intent wallet = Wallet.next(HomeUdinActivity.class);
        // The balance extra carries the formatted 75000 without the "Rp" prefix.
        assertEquals("75.000,00", wallet.getStringExtra("balanceUdin"));
        assertEquals("Rina Wati", wallet.getStringExtra("nameUdin"));
        assertNotNull(wallet.getStringExtra("accessToken"));
        assertTrue(screen.isFinishing());
    }
}
