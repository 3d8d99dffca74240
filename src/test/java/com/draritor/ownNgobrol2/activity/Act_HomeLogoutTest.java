/*
 * Runs a logged-in user from home through logout and back in. The test seeds prefs and tables as
 * profile setup leaves them, then starts home and the chat service. It cancels one logout and
 * confirms another, then checks that the session, prefs and database are gone. It then activates
 * the same phone again and walks the shop tab to the policy list, failing if any thread crashed
 * along the way.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.module.insurance.activity.Act_InsurancePolisInfo;
import com.draritor.ownNgobrol2.module.newtoko.ShopUser;
import com.draritor.ownNgobrol2.service.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Act_HomeLogoutTest {

    private final Pref pref = App.getContext().pref;

    /**
     * Opens the drawer and clicks its last entry, which this test takes as logout. Scrolling first
     * brings the row into view, because findViewHolderForAdapterPosition returns null for a row
     * that is not laid out.
     */
    private void chooseLogout(Activity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.list_navigation);
        int last = drawer.getAdapter().getItemCount() - 1;
        drawer.scrollToPosition(last); // the last entry, below the others
        Onboarding.advance(500);
        drawer.findViewHolderForAdapterPosition(last).itemView.performClick();
        LaunchApp.settle();
    }

    @Test
    public void logoutEndsTheChatSessionAndWipesTheAccountBackToLogin() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e)); // on a device, the end of the app
        Onboarding.freshProcess();
        // as on the phone, activation's profile check loaded the chat listeners before home existed
        Class.forName("com.draritor.ownNgobrol2.core.listener.NgobrolConnectionListener");
        // what profile setup left
        String phone = Onboarding.newPhone();
        pref.setPhone(phone);
        pref.setUsername(phone);
        pref.setPassword("pw" + phone);
        pref.setName("Budi");
        pref.setIsLoggedIn(true);
        pref.setIsMigrationV4(true);
        Onboarding.tables();
        App.getContext().dbUser.addUser("Budi", "", phone, 1000000);

        Activity home = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), Act_Home.class));
        Onboarding.runStartedService(XmppService.class);
        // the connection bar goes through "connecting" and is hidden once logged in
        TextView bar = (TextView) home.findViewById(R.id.text_connection);
        String connecting = home.getString(R.string.home_connecting);
        // Waits up to 15000 times SLOW ms for the bar text. The text stays at connecting after
        // login while its layout is hidden, which the next asserts check.
        for (long end = System.currentTimeMillis() + 15000 * LaunchApp.SLOW; !bar.getText().toString().equals(connecting)
                && System.currentTimeMillis() < end; ) {
            LaunchApp.settle();
        }
        assertEquals(connecting, bar.getText().toString());
        assertTrue(XmppService.isOnlineToServer());
        assertEquals(View.GONE, home.findViewById(R.id.layout_connection).getVisibility());

        chooseLogout(home);
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE); // changed their mind
        // A cancelled logout starts nothing and keeps the session.
        assertNull(LaunchApp.nextStarted(1000));
        assertTrue(pref.isLoggedIn());

        chooseLogout(home);
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // A confirmed logout leads to login and finishes home.
        assertEquals(Act_Login.class.getName(), LaunchApp.nextStarted(10000).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(XmppCore.isLogout);
        // xmppCore is a static field of XmppService, so the old connection can still be inspected
        // after home is gone.
        assertFalse(XmppService.xmppCore.getConnection().isConnected());
        assertFalse(pref.isLoggedIn());
        // The phone is wiped to an empty string while the migration flag is kept.
        assertEquals("", pref.getPhone());
        assertTrue(pref.isMigrationV4()); // no relogin notice on the next start
        // The chat database file is deleted, not just emptied.
        assertFalse(home.getDatabasePath("db_ngobrol.db").exists());

        // the user logs in again: the shop tab syncs its catalogue, and the policy list opens
        Activity restore = LaunchApp.start(Onboarding.activate(phone));
        // Onboarding.activate returned the restore screen for the same phone. The steps mirror the
        // first login: restore skipped, dialog confirmed, name published.
        restore.findViewById(R.id.btn_next).performClick();
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Activity publish = LaunchApp.start(LaunchApp.nextStarted(10000));
        ((EditText) publish.findViewById(R.id.name)).setText("Budi");
        publish.findViewById(R.id.btn_publish).performClick();
        Onboarding.advance(1500);
        Act_Home again = (Act_Home) LaunchApp.start(LaunchApp.nextStarted(5000));
        again.getTabLayout().getTabAt(Act_Home.SHOP_IDX_TAB).select();
        // The shop tab must show six categories and two horizontal items before the tap; index 5
        // is the last category.
        ShopUser.waitFor(() -> ShopUser.list(again, R.id.list_shop_categories).getAdapter().getItemCount() == 6
                && ShopUser.list(again, R.id.list_horizontal).getAdapter().getItemCount() == 2);
        ShopUser.tap(ShopUser.list(again, R.id.list_shop_categories), 5); // Asuransi
        Activity insurance = ShopUser.next();
        // There are three subcategories, and index 1 opens the user's policies, which for this
        // account show the empty-history layout.
        ShopUser.waitFor(() -> ShopUser.list(insurance, R.id.list_subcat).getAdapter().getItemCount() == 3);
        ShopUser.tap(ShopUser.list(insurance, R.id.list_subcat), 1); // Polis Saya
        Activity policies = ShopUser.next();
        ShopUser.waitFor(() -> policies.findViewById(R.id.noHistoryLayout).getVisibility() == View.VISIBLE);
        assertEquals(Act_InsurancePolisInfo.class, policies.getClass());
        // Compared as lists, so a failure prints every exception the handler collected.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
