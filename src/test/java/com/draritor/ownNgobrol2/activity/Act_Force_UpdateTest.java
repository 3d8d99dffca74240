/*
 * Checks that a server-demanded update keeps a logged-in user on the update screen and its store
 * link, and lets them through once the server's demanded version drops. The server state is set
 * through Onboarding and reset after the test.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Act_Force_UpdateTest {

    private final Pref pref = App.getContext().pref;

    /**
     * Empties the stored last-check value, starts the launcher activity and returns the intent it
     * starts next, or null after 5000 times SLOW ms.
     */
    private Intent launch() {
        pref.setLastCheckUpdate("");
        LaunchApp.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.draritor.ownNgobrol"));
        return LaunchApp.nextStarted(5000);
    }

    /**
     * Settles until the check has stored a last-update value or 10000 times SLOW ms pass. A
     * timeout returns quietly and leaves the asserts to fail.
     */
    private void waitForCheck() {
        for (long end = System.currentTimeMillis() + 10000 * LaunchApp.SLOW; pref.getLastUpdate().isEmpty()
                && System.currentTimeMillis() < end; ) {
            LaunchApp.settle();
        }
    }

    @After
    public void serverBackToItsSeed() throws Exception {
        Onboarding.serverDemands("2.0.0", Onboarding.STORE);
    }

    @Test
    public void demandedUpdateHoldsTheUserOnTheStorePageUntilTheServerLiftsIt() throws Exception {
        // an earlier check (the login tap) found this build too old
        pref.setIsMigrationV4(true);
        pref.setIsLoggedIn(true);
        pref.setForceUpdate(true);
        Onboarding.serverDemands("2.9.1", "https://store.example/ngobrol");

        Intent next = launch();
        assertEquals(Act_Force_Update.class.getName(), next.getComponent().getClassName());
        Activity update = LaunchApp.start(next);
        waitForCheck();
        assertTrue(pref.isForceUpdate());
        update.findViewById(R.id.btn_update).performClick();
        Intent store = LaunchApp.nextStarted(2000);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/ngobrol", store.getDataString());

        Onboarding.serverDemands("2.9.0", Onboarding.STORE); // this build is enough now
        next = launch();
        // Built through a controller rather than LaunchApp.start, so the test can pause and resume
        // this instance itself.
        ActivityController<Act_Force_Update> again = Robolectric.buildActivity(Act_Force_Update.class, next).setup();
        waitForCheck();
        // The check alone leads nowhere; the move to home comes only on resume.
        assertNull(LaunchApp.nextStarted(500));
        again.pause().resume(); // back from the store
        assertEquals(Act_Home.class.getName(), LaunchApp.nextStarted(2000).getComponent().getClassName());
    }
}
