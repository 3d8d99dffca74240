/*
 * Covers the purchase history. Purchases are made directly on the server with ShopUser.bought,
 * either paid or left waiting. history then opens the history screen from the home menu and waits
 * for the expected row count. The first test searches by date range: yesterday alone, then
 * yesterday to today. The second follows a purchase into its detail, sees it go from waiting to
 * paid, marks it as a favourite and opens the customer service chat with its transaction id.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.newtoko.ShopUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ShopHistoryTest {

    static Act_ShopHistory history(Act_Home home, int rows) {
        shadowOf(home).clickMenuItem(R.id.action_1);
        Act_ShopHistory history = ShopUser.next();
        // Waits for an exact count, so a purchase left from another user would stall it; each test
        // therefore uses its own phone number.
        ShopUser.waitFor(() -> ShopUser.list(history, R.id.list_history).getAdapter().getItemCount() == rows);
        return history;
    }

    private static void pick(View field, Calendar day) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        LaunchApp.press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void listsThePurchasesAndSearchesThemByDate() throws Exception {
        String phone = "6281311110006";
        Act_Home home = ShopUser.openShop(phone);
        ShopUser.bought(phone, "ISAT10", 10800, "085611112222", true);
        ShopUser.bought(phone, "XL10", 10700, "087811112222", false);
        String shown = ShopUser.shown(history(home, 2));
        assertTrue(shown, shown.contains("Indosat 10.000") && shown.contains("Sukses") && shown.contains("XL 10.000")
                && shown.contains("Menunggu Pembayaran"));

        shadowOf(Act_ShopHistory.getInstance()).clickMenuItem(R.id.action_search);
        Act_ShopHistorySearch search = ShopUser.next();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pick(search.findViewById(R.id.item_from), yesterday);
        // Both purchases were made today, so a range of yesterday alone holds none of them and the
        // empty layout must show.
        pick(search.findViewById(R.id.item_to), yesterday);
        search.findViewById(R.id.btnSearch).performClick();
        ShopUser.waitFor(() -> search.findViewById(R.id.noHistoryLayout).getVisibility() == View.VISIBLE);

        // Moving the end of the range to today brings both purchases back.
        pick(search.findViewById(R.id.item_to), Calendar.getInstance());
        search.findViewById(R.id.btnSearch).performClick();
        ShopUser.waitFor(() -> ShopUser.list(search, R.id.list_history).getAdapter().getItemCount() == 2);
    }

    @Test
    public void followsAPurchaseToItsReceiptMarksItFavouriteAndAsksCustomerService() throws Exception {
        String phone = "6281311110007";
        Act_Home home = ShopUser.openShop(phone);
        ShopUser.bought(phone, "ISAT25", 25200, "085633334444", true);
        String trx = ShopUser.bought(phone, "TSEL10", 10500, "081377778888", false);
        ShopUser.tap(ShopUser.list(history(home, 2), R.id.list_history), 0);
        Act_ShopDetailHistory pending = ShopUser.next();
        ShopUser.waitFor(() -> ShopUser.shown(pending).contains("Menunggu Pembayaran"));

        ShopUser.http("POST", ShopUser.API + "/pay/" + trx, "");  // paid on the bank's page since
        // Going back and tapping the row again loads the detail afresh, now with the paid status.
        pending.onBackPressed();
        ShopUser.tap(ShopUser.list(Act_ShopHistory.getInstance(), R.id.list_history), 0);
        Act_ShopDetailHistory detail = ShopUser.next();
        ShopUser.waitFor(() -> ShopUser.shown(detail).contains("Serial Number"));
        assertTrue(ShopUser.shown(detail).contains("Sukses"));

        detail.findViewById(R.id.headerFav).performClick();
        // Waits for the star to become activated before asking the server, so the favourite
        // request has had time to finish.
        ShopUser.waitFor(() -> detail.findViewById(R.id.headerFav).isActivated());
        assertTrue(ShopUser.http("GET", ShopUser.API + "/transaction/favourite/U" + phone, null).contains("081377778888"));

        detail.findViewById(R.id.btnChatCS).performClick();
        Intent chat = LaunchApp.nextStarted(5000);
        // The chat intent is only inspected here; it is never started.
        assertEquals(Act_Chatroom.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("message").contains("ID Transaksi: " + trx));
    }
}
