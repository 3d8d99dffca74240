/*
 * Launches the app through its launcher intent and checks where the splash sends the user. The
 * first test sets no migration flags: the splash shows a dialog, then wipes the stored session and
 * both database files before going to the intro, and the intro's login button leads on to login.
 * The second test marks all four migrations done and then steps the preferences through intro
 * seen, logged in and force update, with each launch taking the newer route. The pref field is the
 * app's own preferences, so the flags set here are the ones the splash reads.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    private final Pref pref = App.getContext().pref;

    /** Launches the app as the launcher does and returns the screen the splash leads to. */
    private String launch() {
        // Resolved from the package manager as a launcher tap would be, so it starts whichever
        // activity the manifest marks as the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.draritor.ownNgobrol");
        LaunchApp.start(launcher);
        return LaunchApp.nextStarted(5000).getComponent().getClassName();
    }

    /**
     * Marks all four migrations done, so launches skip the wipe that the first test exercises.
     */
    private void migrated() {
        pref.setIsMigration(true);
        pref.setIsMigrationV2(true);
        pref.setIsMigrationV3(true);
        pref.setIsMigrationV4(true);
    }

    @Test
    public void firstStartOfThisVersionWipesTheOldSessionThenShowsTheIntroThatLeadsToLogin() {
        // A logged-in session with a user row and a recent-chat table gives the wipe something to
        // remove.
        pref.setIsLoggedIn(true);
        App.getContext().dbUser.addUser("Ani", "", "628111", 0);
        App.getContext().dbChat.createTableRecentChat();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.draritor.ownNgobrol");
        LaunchApp.start(launcher);
        // The splash shows a dialog first; confirming it lets the wipe run.
        LaunchApp.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent next = LaunchApp.nextStarted(10000);

        assertEquals(Act_Intro.class.getName(), next.getComponent().getClassName());
        assertFalse(pref.isLoggedIn());
        assertTrue(pref.isMigrationV4());
        // Both database files must be gone, not merely emptied.
        for (String db : new String[]{"db_ngobrol.db", "db_ngobrol_chat.db"}) {
            assertFalse(db, RuntimeEnvironment.getApplication().getDatabasePath(db).exists());
        }

        Activity intro = LaunchApp.start(next);
        // Leaving the intro through the login button records that the intro was seen.
        intro.findViewById(R.id.btn_login).performClick();
        assertEquals(Act_Login.class.getName(), LaunchApp.nextStarted(5000).getComponent().getClassName());
        assertTrue(pref.isSawIntro());
    }

    @Test
    public void splashRoutesByLoginIntroAndForceUpdate() {
        migrated();
        // Each step adds one flag, so the order shows that seeing the intro leads to login, being
        // logged in to home, and force update outranks being logged in.
        assertEquals(Act_Intro.class.getName(), launch());
        pref.setIsSawIntro(true);
        assertEquals(Act_Login.class.getName(), launch());
        pref.setIsLoggedIn(true);
        assertEquals(Act_Home.class.getName(), launch());
        pref.setForceUpdate(true);
        assertEquals(Act_Force_Update.class.getName(), launch());
    }
}
