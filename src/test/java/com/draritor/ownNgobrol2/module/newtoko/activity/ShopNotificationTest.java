/*
 * Makes two purchases to be paid on the bank's page; since neither is paid, both stay waiting. The
 * notification screen must then list a notice for each. Next, a push is built from the server's
 * current status of the first purchase and passed to the app's messaging service. The screen is
 * opened from the resulting notification's content intent, where the first notice must now report
 * success while the second still waits.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.newtoko.ShopUser;
import com.draritor.ownNgobrol2.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralretra.shop.model.response.History;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShopNotificationTest {

    /** Buys on the bank's page and returns the transaction id the processing screen shows. */
    private static String buy(Act_Home home, String number, int product) throws Exception {
        // Payment method row 3 is the one paid on the bank's page.
        ShopCheckoutTest.bankPage(ShopCheckoutTest.checkout(home, number, product, 3));
        // After bankPage, the next started intent is the processing screen's, and its history
        // extra carries the transaction id.
        return ((History) LaunchApp.nextStarted(5000).getSerializableExtra("history")).trxId;
    }

    @Test
    public void listsThePurchaseNoticesAndTakesTheStatusAPushBrings() throws Exception {
        Act_Home home = ShopUser.openShop("6281311110009");
        String first = buy(home, "081299990000", 0);
        buy(home, "081299990001", 2);

        shadowOf(home).clickMenuItem(R.id.action_2);
        Act_ShopNotification screen = ShopUser.next();
        ShopUser.waitFor(() -> ShopUser.list(screen, R.id.list_notification).getAdapter().getItemCount() == 2);
        String shown = ShopUser.shown(screen);
        assertTrue(shown, shown.contains("Menunggu pembayaran Telkomsel 10.000") && shown.contains("Menunggu pembayaran Telkomsel 50.000"));
        // The list screen is closed before the push, so the screen checked later is the one the
        // notification opens.
        screen.finish();

        // the server pushes the new status of the first purchase; the user taps the notice
        String status = new JSONObject(ShopUser.http("GET", ShopUser.API + "/transaction/status/" + first, null))
                .getJSONObject("response").toString();
        Map<String, String> push = new HashMap<>();
        push.put("jid", "infotransaksi@chat.service.example");
        // The push body wraps the status JSON as a string under content, inside a JSON object of
        // its own.
        push.put("body", new JSONObject().put("content", status).toString());
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification posted, which this test expects to be the one from the
        // push.
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        Act_ShopNotification opened = (Act_ShopNotification) LaunchApp.start(shadowOf(notice.contentIntent).getSavedIntent());
        ShopUser.waitFor(() -> ShopUser.shown(opened).contains("Pembelian Telkomsel 10.000 untuk 081299990000 berhasil"));
        assertTrue(ShopUser.shown(opened).contains("Menunggu pembayaran Telkomsel 50.000"));
    }
}
