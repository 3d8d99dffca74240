/*
 * Tests the wallet settings fragment inside HomeUdinActivity. A PIN change is first refused and
 * then accepted, and the account detail opens the provider's upgrade page. After a new login with
 * the changed PIN, the upgrade button is gone. Finally, the activity is recreated while a PIN
 * change request is in flight. The helpers keep a fixed order: settings unlocks the wallet with a
 * PIN and opens the settings menu, and changePin expects the change-PIN form to be on screen
 * already.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.home.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.Wallet;
import com.draritor.ownNgobrol2.module.udin.mvp.activity.WebViewUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeUdinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UdinSettingFragmentTest {

    /**
     * Unlocks the wallet with the given PIN, so it fails unless that PIN is the account's current
     * one.
     */
    private static HomeUdinActivity settings(String pin) throws Exception {
        HomeUdinActivity home = Wallet.open(pin);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        LaunchApp.settle();
        return home;
    }

    /**
     * Fills the new and confirm fields with the same PIN, so only the old-versus-new rule can
     * refuse the change.
     */
    private static String changePin(HomeUdinActivity home, String old, String pin) throws Exception {
        ((EditText) home.findViewById(R.id.txtOldPasscode)).setText(old);
        ((EditText) home.findViewById(R.id.txtNewPasscode)).setText(pin);
        ((EditText) home.findViewById(R.id.txtConfirmPasscode)).setText(pin);
        home.findViewById(R.id.btnChangePasscode).performClick();
        Dialog d = Wallet.dialog();
        String texts = Wallet.texts(d);
        // The dialog's text is taken before the dialog is closed, so a later Wallet.dialog call
        // waits for the next dialog.
        LaunchApp.press(d, DialogInterface.BUTTON_NEGATIVE);
        return texts;
    }

    @Test
    public void changePinThenAccountDetailUpgradesOnTheProvidersPage() throws Exception {
        String phone = Wallet.newPhone();
        Wallet.loggedIn(phone);
        Wallet.account(phone, "Tari Ayu", "7070", 10000);
        HomeUdinActivity home = settings("7070");
        home.findViewById(R.id.setting_change_pin).performClick();
        LaunchApp.settle();
        // Reusing the current PIN is refused with a same-PIN message.
        assertTrue(changePin(home, "7070", "7070").contains("PIN baru tidak boleh sama dengan PIN lama."));
        // The change succeeds, so from here the account's PIN is 8080.
        assertTrue(changePin(home, "7070", "8080").contains("PIN berhasil diubah."));

        home.onBackPressed();
        LaunchApp.settle();
        home.findViewById(R.id.setting_detail_akun).performClick();
        LaunchApp.settle();
        assertEquals("Tari Ayu", ((TextView) home.findViewById(R.id.nama_akun)).getText().toString());
        assertEquals(phone, ((TextView) home.findViewById(R.id.hp_akun)).getText().toString());
        // The referral ID arrives asynchronously and is expected to begin with the name's first
        // word in capitals.
        Wallet.until(() -> ((TextView) home.findViewById(R.id.refferalid)).getText().toString().startsWith("TARI"));
        home.findViewById(R.id.btnUpgrade).performClick();
        WebViewUdinActivity web = (WebViewUdinActivity) LaunchApp.start(Wallet.next(WebViewUdinActivity.class));
        String page = shadowOf((WebView) web.findViewById(R.id.wv_help)).getLastLoadedUrl();
        // The upgrade button loads the server's upgrade page for this phone.
        assertEquals(Wallet.HOST + "/doku/upgrade_page/" + phone, page);
        // Posts the ID-card form to that page's path, as a user submitting it would, and makes the
        // account premium.
        assertTrue(Wallet.post(page.substring(Wallet.HOST.length()), "ktp=3171234567890123").contains("Upgrade berhasil"));

        // Logging in with 8080 shows that the earlier change was saved on the server.
        HomeUdinActivity again = settings("8080");
        again.findViewById(R.id.setting_detail_akun).performClick();
        LaunchApp.settle();
        // A premium account no longer gets the upgrade button.
        assertEquals(View.GONE, again.findViewById(R.id.btnUpgrade).getVisibility());

        // the screen turns while a PIN change is on its way; its answer only closes the spinner
        again.onBackPressed();
        LaunchApp.settle();
        again.findViewById(R.id.setting_change_pin).performClick();
        LaunchApp.settle();
        ((EditText) again.findViewById(R.id.txtOldPasscode)).setText("1111");
        ((EditText) again.findViewById(R.id.txtNewPasscode)).setText("9090");
        ((EditText) again.findViewById(R.id.txtConfirmPasscode)).setText("9090");
        // The old PIN 1111 is not the current one, so the request is sent but cannot succeed.
        again.findViewById(R.id.btnChangePasscode).performClick();
        // Taken straight after the click, so this holds the spinner shown while the request runs.
        Dialog pending = ShadowDialog.getLatestDialog();
        // Recreating the activity stands in for a screen rotation while the reply is pending.
        again.recreate();
        Wallet.until(() -> !pending.isShowing());
        LaunchApp.settle();
    }
}
