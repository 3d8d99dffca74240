/*
 * Runs wallet registration end to end under Robolectric. A logged-in phone without a wallet opens
 * the passcode screen and accepts the offered registration. It is refused once for a malformed
 * email, confirms the form, and then logs in with the new PIN. Each following screen is the intent
 * Wallet.next returns for the named class, brought up with LaunchApp.start, and each dialog is
 * read through Wallet.dialog.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.Wallet;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.login.PasscodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterUdinActivityTest {

    /**
     * Sets the whole text of the EditText with that id in one call rather than typing it key by
     * key.
     */
    private static void type(RegisterUdinActivity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void aUserWithoutWalletIsOfferedRegistrationAndThenLogsInWithTheNewPin() throws Exception {
        String phone = Wallet.newPhone();
        Wallet.loggedIn(phone);
        LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), PasscodeActivity.class));
        Wallet.dialog().findViewById(R.id.ya).performClick();
        RegisterUdinActivity screen = (RegisterUdinActivity) LaunchApp.start(Wallet.next(RegisterUdinActivity.class));

        EditText msisdn = (EditText) screen.findViewById(R.id.txtWalletMSISDN);
        assertEquals(phone, msisdn.getText().toString());
        // The number comes from the logged-in session and the field is disabled, so registration
        // keeps that phone.
        assertFalse(msisdn.isEnabled());
        type(screen, R.id.txtWalletNama, "Dewi Lestari");
        type(screen, R.id.txtWalletEmail, "dewi@mail");
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
        screen.findViewById(R.id.btnRegisterWallet).performClick();
        Dialog error = Wallet.dialog();
        assertTrue(Wallet.texts(error).contains("Format email tidak valid."));
        LaunchApp.press(error, DialogInterface.BUTTON_POSITIVE);

        type(screen, R.id.txtWalletEmail, "dewi@mail.example");
        screen.findViewById(R.id.btnRegisterWallet).performClick();
        // The first click with a valid email leads on to the PIN fields; the test fills both with
        // the same 1357 and clicks again to reach the confirmation.
        type(screen, R.id.txtWalletpin, "1357");
        type(screen, R.id.txtWalletpinConfirm, "1357");
        screen.findViewById(R.id.btnRegisterWallet).performClick();
        Dialog confirm = Wallet.dialog();
        assertTrue(Wallet.texts(confirm), Wallet.texts(confirm).contains("Email : dewi@mail.example"));
        LaunchApp.press(confirm, DialogInterface.BUTTON_POSITIVE);
        Wallet.dialog().findViewById(R.id.lanjut).performClick();

        PasscodeActivity login = (PasscodeActivity) LaunchApp.start(Wallet.next(PasscodeActivity.class));
        Wallet.enterPin(login, "1357");
        Intent wallet = Wallet.next(HomeUdinActivity.class);
        assertEquals("Dewi Lestari", wallet.getStringExtra("nameUdin"));
        // The new wallet reaches home with the registered name and a zero balance written with a
        // decimal comma.
        assertEquals("0,00", wallet.getStringExtra("balanceUdin"));
    }
}
