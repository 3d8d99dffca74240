/*
 * Exercises the general module's network calls end to end. The login test snapshots the counters,
 * plants a stale broadcast user and tries a too-short number. It then logs in and waits for the
 * download flag, the broadcast-user sync and a higher install count. Act_Publish is then expected
 * to register the number. The banner test calls BannerManager directly and collects the list its
 * callback delivers.
 */
package com.draritor.ownNgobrol2.module.general.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Login;
import com.draritor.ownNgobrol2.activity.Act_Publish;
import com.draritor.ownNgobrol2.module.belibayarwebview.PayFixture;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BannerModel;
import com.draritor.ownNgobrol2.module.general.constant.NgobrolPref2Key;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallBannerManagerAPI;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Module general's calls: counters, user broadcast and register as login and profile make them; banners. */
@RunWith(RobolectricTestRunner.class)
public class GeneralApiTest {

    /**
     * The \A delimiter makes next() return the stream's whole text, which is parsed as one JSON
     * object; the stream is closed even when parsing fails.
     */
    private static JSONObject counters() throws Exception {
        try (InputStream in = new URL("https://admin.chat.example/stub/counters").openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void loginTapCountsTheInstallAndDownloadAndSyncsBroadcastUsersThenProfileRegisters() throws Exception {
        // Later counts are compared with this snapshot, so the checks hold whatever the counters
        // held before.
        JSONObject before = counters();
        // This stale user must be gone once the sync replaces the broadcast list.
        App.getContext().dbUserBroadcast.insertUserBroadcast("6281000000099", "Lama");
        Activity login = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), Act_Login.class));
        EditText number = (EditText) login.findViewById(R.id.phone_number);
        number.setText("0812");
        login.findViewById(R.id.button_login).performClick();
        // The four-digit number must not open a dialog; the real login follows with a full number.
        assertNull(ShadowDialog.getLatestDialog());

        number.setText("081300004801");
        login.findViewById(R.id.button_login).performClick();
        Ngobrol2Pref pref = new Ngobrol2Pref(login);
        PayFixture.await("the download count", () -> pref.loadPrefsBool(NgobrolPref2Key.CheckCounter, false));
        PayFixture.await("the broadcast users", () -> App.getContext().dbUserBroadcast.isUserBroadcast("6281000000002"));
        assertEquals("Promo Pulsa", App.getContext().dbUserBroadcast.getUserBroadcastAlias("6281000000002"));
        assertFalse(App.getContext().dbUserBroadcast.isUserBroadcast("6281000000099"));
        // The install count is polled until it grows, and the download count is read once after
        // it.
        PayFixture.await("the install count", () -> counters().optInt("install") > before.optInt("install"));
        assertTrue(counters().getInt("download") > before.optInt("download"));

        // Marks the number as logged in so the publish screen registers it, which then shows in
        // the registered list.
        PayFixture.loggedIn("6281300004801");
        LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), Act_Publish.class));
        PayFixture.await("the registration", () -> counters().getJSONArray("registered").toString().contains("6281300004801"));
    }

    @Test
    public void bannersComeWithTheirPicturesAndALinkOnlyForUrlBanners() throws Exception {
        List<BannerModel> got = new ArrayList<>();
        new BannerManager(new OnCallBannerManagerAPI() {
            @Override
            public void onCallBannerManagerAPISuccess(List<BannerModel> data) {
                got.addAll(data);
            }

            @Override
            public void onCallBannerManagerAPIFailed(String errMsg) {
                // A failure callback fails the test with the server's message instead of leaving
                // the wait below to time out.
                throw new AssertionError(errMsg);
            }
        }).callBanner();
        PayFixture.await("the banners", () -> !got.isEmpty());
        assertEquals(2, got.size());
        // Only the first banner carries a link; the second has a picture URL with a width
        // parameter and no uri.
        assertEquals("https://www.chatservice.example/pricelist", got.get(0).getUri());
        assertTrue(got.get(1).getUrlDetailBanner().contains("banner-wallet.png?w=640"));
        assertNull(got.get(1).getUri());
    }
}
