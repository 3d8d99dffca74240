package com.draritor.ownNgobrol2.module.udin.mvp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.activity.Onboarding;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.home.HomeUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.login.PasscodeActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** State earlier jobs leave (a logged-in user, a wallet account) and the wallet stand-in's side doors. */
public final class Wallet {
    public static final String HOST = "https://admin.chatapp.example";
    private static final Random RANDOM = new Random();

    private Wallet() {
    }

    /** A phone number no other test uses, in the app's stored form (62...). */
    public static String newPhone() {
        return "62813" + (10000000 + RANDOM.nextInt(89999999));
    }

    /** Prefs as onboarding leaves them for this phone. */
    public static void loggedIn(String phone) {
        Pref pref = Onboarding.finished(phone, "User " + phone);
        pref.setPhoneCode("62");
        // the splash asked these at the first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_SMS);
    }

    /** A wallet account as registration leaves it, topped up with rupiah. */
    public static void account(String phone, String name, String pin, int rupiah) throws Exception {
        JSONObject d = new JSONObject().put("userID", phone).put("customerName", name)
                .put("customerEmail", name.toLowerCase().replace(' ', '.') + "@mail.example")
                .put("passcode", pin).put("token", Config.getToken(phone));
        post("/doku/signup", "DATA=" + URLEncoder.encode(d.toString(), "UTF-8"));
        topUp(phone, rupiah);
    }

    /** The account made premium on the provider's upgrade form. */
    public static void premium(String phone) throws Exception {
        post("/doku/upgrade_page/" + phone, "ktp=3171234567890123");
    }

    /** The bank's notice of a top-up paid into the account's virtual number (Udin ID or phone). */
    public static void topUp(String account, int rupiah) throws Exception {
        post("/_standin/wallet/topup/" + account, "amount=" + rupiah);
    }

    /** Runs the app, letting its clock go on too, until the condition holds (at most 20 s). */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000 * LaunchApp.SLOW; !condition.call(); LaunchApp.settle()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
    }

    /** A user's tap, a second after the last thing the user did. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The next activity the app starts of the given class (others it starts meanwhile are passed over). */
    public static Intent next(Class<? extends Activity> screen) {
        for (long end = System.currentTimeMillis() + 20000 * LaunchApp.SLOW; System.currentTimeMillis() < end; ) {
            Intent i = LaunchApp.nextStarted(end - System.currentTimeMillis());
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /** The dialog on top, once one other than a progress dialog shows. */
    public static Dialog dialog() throws Exception {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    public static String texts(Dialog d) {
        return LaunchApp.texts(d.getWindow().getDecorView());
    }

    /** Types the PIN on the wallet's passcode screen and taps the go-on button. */
    public static void enterPin(PasscodeActivity screen, String pin) {
        ((EditText) screen.findViewById(R.id.et_pin_udin)).setText(pin);
        screen.findViewById(R.id.ya).performClick();
    }

    /** Opens the wallet as the shop tab's wallet entry does and logs in with the PIN. */
    public static HomeUdinActivity open(String pin) throws Exception {
        PasscodeActivity p = (PasscodeActivity) LaunchApp.start(
                new Intent(RuntimeEnvironment.getApplication(), PasscodeActivity.class));
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        enterPin(p, pin);
        return (HomeUdinActivity) LaunchApp.start(next(HomeUdinActivity.class));
    }

    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
        c.setRequestMethod(form == null ? "GET" : "POST");
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
