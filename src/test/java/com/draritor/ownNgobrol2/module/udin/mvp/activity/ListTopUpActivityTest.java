/*
 * Checks the wallet's top-up instructions for two payment channels, one bank and one store. The
 * instructions helper picks a channel row, then a place from the dialog the app shows, and starts
 * the next DetailTopupActivity that Wallet.next finds. The same menu activity stays open and is
 * reused for both picks. Each instructions screen must show the user's Udin ID, which is read from
 * the wallet home with its non-digits stripped.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.Wallet;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeUdinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListTopUpActivityTest {

    /** Picks the channel in the top-up menu, then the bank or store, and returns the instructions screen. */
    private static DetailTopupActivity instructions(ListTopUpActivity menu, int channel, int place) throws Exception {
        // The channel row index selects the payment channel, and the app answers with a list
        // dialog of places.
        shadowOf((ListView) menu.findViewById(R.id.list_menu_topup)).performItemClick(channel);
        // Wallet.dialog waits for a shown dialog that is not a progress dialog, so the list is
        // ready before an item is clicked.
        shadowOf(((AlertDialog) Wallet.dialog()).getListView()).performItemClick(place);
        return (DetailTopupActivity) LaunchApp.start(Wallet.next(DetailTopupActivity.class));
    }

    @Test
    public void topUpInstructionsForABankAndAStoreCarryTheUdinIdToPayInto() throws Exception {
        String phone = Wallet.newPhone();
        Wallet.loggedIn(phone);
        Wallet.account(phone, "Bayu Aji", "3690", 0);
        HomeUdinActivity home = Wallet.open("3690");
        String id = ((TextView) home.findViewById(R.id.udin_id)).getText().toString().replaceAll("\\D", "");
        Wallet.tap(home.findViewById(R.id.menu_topup_balance));
        ListTopUpActivity menu = (ListTopUpActivity) LaunchApp.start(Wallet.next(ListTopUpActivity.class));

        // Channel 0, place 2 leads to the BCA instructions, as the text check below confirms.
        DetailTopupActivity bca = instructions(menu, 0, 2);
        assertEquals(id, ((TextView) bca.findViewById(R.id.udinId)).getText().toString());
        assertTrue(((TextView) bca.findViewById(R.id.content_topup)).getText().toString().contains("ATM BCA"));
        // The copy icon puts the Udin ID on the clipboard, so a user can paste it at the bank; the
        // first clip item must equal the ID.
        bca.findViewById(R.id.img_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) bca.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Channel 1, place 0 is a store, whose instructions must equal the wallet_topup_alfa
        // string resource exactly.
        DetailTopupActivity alfa = instructions(menu, 1, 0);
        assertEquals(id, ((TextView) alfa.findViewById(R.id.udinId)).getText().toString());
        assertEquals(menu.getString(R.string.wallet_topup_alfa), ((TextView) alfa.findViewById(R.id.content_topup)).getText().toString());
    }
}
