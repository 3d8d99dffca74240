package com.draritor.ownNgobrol2.core.update;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.BuildConfig;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.activity.Onboarding;
import com.draritor.ownNgobrol2.config.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final Pref pref = App.getContext().pref;
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private boolean forcedBy(String version) throws Exception {
        Onboarding.serverDemands(version, "market://details?id=" + version);
        // Cleared so each call starts as if no check had been made yet.
        pref.setLastCheckUpdate("");
        App.getContext().getUpdate().checkUpdate2(screen);
        // Polls until a last-update value is stored or the time runs out; a timeout does not fail
        // here, but the market URL assertion then catches it.
        for (long end = System.currentTimeMillis() + 10000 * LaunchApp.SLOW; pref.getLastUpdate().isEmpty()
                && System.currentTimeMillis() < end; ) {
            LaunchApp.settle();
        }
        assertEquals("market://details?id=" + version, pref.getMarketUrl());
        return pref.isForceUpdate();
    }

    @After
    public void serverBackToItsSeed() throws Exception {
        // Puts the server's seed demand back so later tests see it.
        Onboarding.serverDemands("2.0.0", Onboarding.STORE);
    }

    @Test
    public void dottedVersionsCompareByNumberWithTheNameAndPlainOnesWithTheCode() throws Exception {
        assertEquals("2.9.0", BuildConfig.VERSION_NAME);
        assertEquals(true, forcedBy("2.10.0"));
        assertEquals(false, forcedBy("2.9.0"));
        // A fourth part makes it newer than 2.9.0.
        assertEquals(true, forcedBy("2.9.0.1"));
        assertEquals(false, forcedBy("2.8.12"));
        assertEquals(true, forcedBy(String.valueOf(BuildConfig.VERSION_CODE + 1)));
        assertEquals(false, forcedBy(String.valueOf(BuildConfig.VERSION_CODE)));
        assertEquals(false, forcedBy(""));
    }
}
