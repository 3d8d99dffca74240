/*
 * Manages favourites end to end. Two favourites are first created on the server for this user. The
 * favourites screen then renames one through the name editor, removes the other after a
 * confirmation, and rebuys the one left, which must open the payment screen with its product and
 * number. press clicks a button inside a list row rather than the row itself.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.newtoko.ShopUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopFavouritTest {

    private static void press(RecyclerView list, int row, int button) {
        // The list is laid out first, because findViewHolderForAdapterPosition finds no holder for
        // a row that has not been laid out.
        ShopUser.layOut(list).findViewHolderForAdapterPosition(row).itemView.findViewById(button).performClick();
        LaunchApp.settle();
    }

    @Test
    public void renamesRemovesAndRebuysFavourites() throws Exception {
        String phone = "6281311110008", favs = ShopUser.API + "/transaction/favourite/U" + phone;
        Act_Home home = ShopUser.openShop(phone);
        ShopUser.http("POST", favs, "{\"product_id\": \"XL10\", \"subscriber_id\": \"087855556666\", \"subscriber_name\": \"Kantor\"}");
        ShopUser.http("POST", favs, "{\"product_id\": \"ISAT10\", \"subscriber_id\": \"085677778888\", \"subscriber_name\": \"Rumah\"}");

        ShopUser.tap(ShopUser.list(home, R.id.list_shop_header), 2);  // Favorit
        Act_ShopFavourit screen = ShopUser.next();
        RecyclerView list = ShopUser.list(screen, R.id.list_favourite);
        ShopUser.waitFor(() -> list.getAdapter().getItemCount() == 2);
        String shown = ShopUser.shown(screen);
        assertTrue(shown, shown.contains("Kantor") && shown.contains("Rumah"));
        // The order of the two rows is not fixed here, so the renamed row is found from where its
        // text appears on screen: 0 if its name comes before the other's, otherwise 1.
        int kantor = ShopUser.shown(screen).indexOf("Kantor") < shown.indexOf("Rumah") ? 0 : 1;

        press(list, kantor, R.id.editFavNameLayout);
        Intent started = LaunchApp.nextStarted(5000);
        Activity edit = LaunchApp.start(started);
        EditText name = (EditText) edit.findViewById(R.id.inputText);
        name.setText("");
        assertFalse(edit.findViewById(R.id.btnDone).isEnabled());  // an empty name cannot be kept
        name.setText("Kantor Pusat");
        edit.findViewById(R.id.btnDone).performClick();
        // The name editor was started by hand, so its result is passed back to the favourites
        // screen, which then shows the new name.
        ShopCheckoutTest.finish(screen, started, edit);
        assertTrue(ShopUser.shown(screen).contains("Kantor Pusat"));

        // 1 - kantor is the other row, the one that was not renamed.
        press(list, 1 - kantor, R.id.item_remove);
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        ShopUser.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The server is checked as well as the list, so the removal must have reached the API.
        assertFalse(ShopUser.http("GET", favs, null).contains("085677778888"));

        press(list, 0, R.id.item_rebuy);
        Act_ShopPayment payment = ShopUser.next();
        shown = ShopUser.shown(payment);
        assertTrue(shown, shown.contains("XL 10.000") && shown.contains("087855556666"));
    }
}
