/*
 * Links two fresh wallet accounts through a referral code. The second user's referral screen first
 * refuses their own code, given in lower case, and then accepts the first user's code. The code is
 * fetched from the server's referral page. After acceptance, the test compares both users' bonus
 * screens. It switches the logged-in prefs between the two users, so each Wallet.open unlocks the
 * account logged in at that point.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.Wallet;
import com.draritor.ownNgobrol2.module.udin.mvp.activity.BonusUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeUdinActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferralUdinActivityTest {

    /**
     * Reads a TextView's text on the given screen by its id.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aFriendsReferralCodeMakesHimUplineAndHisBonusScreenCountsTheDownline() throws Exception {
        String omar = Wallet.newPhone(), me = Wallet.newPhone();
        Wallet.account(omar, "Omar Bakri", "5151", 0);
        Wallet.account(me, "Nina Zahra", "6262", 40000);
        // The server's referral page for the first user returns their referral code under refID.
        String code = new JSONObject(Wallet.post("/hit_c/referral_page", "data={\"userID\":\"" + omar + "\"}")).getString("refID");
        Wallet.loggedIn(me);
        HomeUdinActivity home = Wallet.open("6262");
        shadowOf(home).clickMenuItem(R.id.action_settings);
        LaunchApp.settle();
        home.findViewById(R.id.setting_referral).performClick();
        ReferralUdinActivity screen = (ReferralUdinActivity) LaunchApp.start(Wallet.next(ReferralUdinActivity.class));
        // Waits until the user's own code has loaded, which is expected to begin with the first
        // name in capitals.
        Wallet.until(() -> text(screen, R.id.referral_registrasi).startsWith("NINA"));

        EditText uplink = (EditText) screen.findViewById(R.id.referral_uplink);
        // The user's own code in lower case must still be recognised as theirs and refused.
        uplink.setText(text(screen, R.id.referral_registrasi).toLowerCase());
        screen.findViewById(R.id.uplink_button).performClick();
        // The first dialog asks for confirmation, and its lanjut button sends the code.
        Wallet.dialog().findViewById(R.id.lanjut).performClick();
        Dialog own = Wallet.dialog();
        assertTrue(Wallet.texts(own).contains("Tidak bisa memakai kode referral sendiri."));
        LaunchApp.press(own, DialogInterface.BUTTON_POSITIVE);

        uplink.setText(code);
        screen.findViewById(R.id.uplink_button).performClick();
        Wallet.dialog().findViewById(R.id.lanjut).performClick();
        Dialog success = Wallet.dialog();
        // On success, the dialog names the code's owner as upline.
        assertTrue(Wallet.texts(success), Wallet.texts(success).contains("Upline Anda: Omar Bakri"));
        success.findViewById(R.id.lanjut).performClick();
        BonusUdinActivity mine = (BonusUdinActivity) LaunchApp.start(Wallet.next(BonusUdinActivity.class));
        // The bonus screen's balance equals the 40000 this account was funded with.
        Wallet.until(() -> "Rp 40.000,00".equals(text(mine, R.id.total_saldo)));
        // A user who just joined under someone else has no downline yet.
        assertEquals("0", text(mine, R.id.total_downline));

        // Switches prefs to the code's owner, so the next Wallet.open unlocks that wallet.
        Wallet.loggedIn(omar);
        Wallet.open("5151").findViewById(R.id.bonus_udin).performClick();
        BonusUdinActivity his = (BonusUdinActivity) LaunchApp.start(Wallet.next(BonusUdinActivity.class));
        // The owner's downline count rises to 1 from the referral just made, while their bonus
        // stays at zero.
        Wallet.until(() -> "1".equals(text(his, R.id.total_downline)));
        assertEquals("Rp 0,00", text(his, R.id.total_bonus));
    }
}
