/*
 * Checks the home screen as a user reaches it from the launcher. The launch intent is started, and
 * whatever that screen starts next is taken as Act_Home. The test then checks the tabs, the drawer
 * header, two toolbar actions and two drawer items. Last, it checks that tapping a push
 * notification's intent leads back through Act_Home into the chat screen, carrying the push data.
 * next() and menu() wrap the started-intent lookup and toolbar clicks these steps repeat.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.general.activity.AboutActivity;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Returns null when nothing is started within 3000 ms, which the plain-start assertion depends
     * on.
     */
    private static String next() {
        Intent next = LaunchApp.nextStarted(3000);
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void menu(Act_Home home, int item) {
        // Settling first lets menu updates posted to the main looper, such as after a tab switch,
        // apply before the item is looked up.
        LaunchApp.settle();
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction returns false when no visible item with this id handles the
        // action, so a missing menu item fails here.
        assertTrue(menu.performIdentifierAction(item, 0));
        LaunchApp.settle();
    }

    @Test
    public void homeHasTabsMenusDrawerAndOpensTheChatOfATappedPush() {
        // Two fresh numbers keep rows and notifications from other tests in the same JVM from
        // matching.
        String me = HomeFixture.newPhone(), friend = HomeFixture.newPhone();
        HomeFixture.loggedIn(me, "Ani");
        LaunchApp.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.draritor.ownNgobrol"));
        // The cast requires that, with the prefs from loggedIn, the launcher screen's next start
        // is the home screen.
        Act_Home home = (Act_Home) LaunchApp.start(LaunchApp.nextStarted(5000));
        assertNull("a plain start opens no chat", next());

        TabLayout tabs = home.getTabLayout();
        assertEquals(3, tabs.getTabCount());
        assertEquals("Toko", tabs.getTabAt(Act_Home.SHOP_IDX_TAB).getText());
        assertEquals("Kontak", tabs.getTabAt(Act_Home.CONTACT_IDX_TAB).getText());
        assertEquals(Act_Home.RECENT_CHAT_IDX_TAB, home.viewPager.getCurrentItem());
        // The drawer header shows the stored number with a leading plus, for example 62899... as
        // +62899....
        assertTrue(LaunchApp.texts(home.findViewById(R.id.nav_phone)).contains("+" + me));

        menu(home, R.id.action_search);
        assertEquals(Act_SearchResults.class.getName(), next());
        // action_1 is fired only after the shop tab is selected; with that tab active it must open
        // the shop history.
        tabs.getTabAt(Act_Home.SHOP_IDX_TAB).select();
        menu(home, R.id.action_1);
        assertEquals(Act_ShopHistory.class.getName(), next());

        assertTrue(HomeFixture.drawer(home, 1) instanceof Act_Settings);
        assertTrue(HomeFixture.drawer(home, 4) instanceof AboutActivity);

        // Delivered through MyFirebaseMessagingService.onMessageReceived with a jid of the
        // friend's number at the chat service name.
        HomeFixture.push(friend, "Halo Ani");
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on this push being the first notification posted in this test.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // getSavedIntent unwraps the PendingIntent, giving the intent a tap would send.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Act_Home.class.getName(), tapped.getComponent().getClassName());

        // Act_Home started with the tapped intent must forward to Act_Chatroom; the extras checked
        // below carry the bare number, not the full jid.
        LaunchApp.start(tapped);
        Intent chat = LaunchApp.nextStarted(3000);
        assertNotNull(chat);
        assertEquals(Act_Chatroom.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend, chat.getStringExtra("fcm_jid_payload_home"));
        assertEquals("Halo Ani", chat.getStringExtra("fcm_msg_payload_home"));
        assertEquals("chat_personal", chat.getStringExtra("fcm_type_payload_home"));
    }
}
