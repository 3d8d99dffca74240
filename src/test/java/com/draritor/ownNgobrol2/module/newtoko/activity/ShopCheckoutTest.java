/*
 * Drives purchases from the shop tab to the transaction detail. checkout walks through category,
 * number, product and payment method to reach the checkout screen. From there, pin enters a PIN on
 * the passcode screen, or bankPage follows the bank's web page. processed then waits through the
 * processing screen until the detail appears. Child screens are started by hand, so finish must
 * hand each screen's result back to the caller; this is how the checkout gets the PIN or the
 * page's outcome.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.newtoko.ShopUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShopCheckoutTest {

    /** From the shop tab: Pulsa, a number, a product, then the payment method at that row. */
    static Act_ShopCheckout checkout(Act_Home home, String number, int product, int payment) {
        ShopUser.tap(ShopUser.list(home, R.id.list_shop_categories), 0);
        Act_ShopProduct screen = ShopUser.next();
        // type waits for exactly three products, so this helper needs a number whose provider
        // lists three.
        ShopProductTest.type(screen, number, 3);
        ShopUser.tap(ShopUser.list(screen, R.id.list_data), product);
        Act_ShopPayment pay = ShopUser.next();
        // The payment list fills asynchronously. tap looks up the view holder by position, so all
        // four rows must exist before tapping.
        ShopUser.waitFor(() -> ShopUser.list(pay, R.id.list_payment).getAdapter().getItemCount() == 4);
        ShopUser.tap(ShopUser.list(pay, R.id.list_payment), payment);
        return ShopUser.next();
    }

    /** Hands the result of the screen the intent started back to its caller. */
    public static void finish(Activity caller, Intent started, Activity screen) {
        // Only a finished screen has a result to pass on; the assertion catches a screen that
        // stayed open.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        LaunchApp.settle();
    }

    static void pin(Act_ShopCheckout checkout, String pin) {
        checkout.findViewById(R.id.btnPay).performClick();
        Intent started = LaunchApp.nextStarted(5000);
        Activity passcode = LaunchApp.start(started);
        int[] keys = {R.id.btn_passcode_0, R.id.btn_passcode_1, R.id.btn_passcode_2, R.id.btn_passcode_3, R.id.btn_passcode_4,
                R.id.btn_passcode_5, R.id.btn_passcode_6, R.id.btn_passcode_7, R.id.btn_passcode_8, R.id.btn_passcode_9};
        for (char c : pin.toCharArray()) {
            // Each digit picks its key by its offset from '0', so '4' presses btn_passcode_4; a
            // non-digit character would index outside the array.
            passcode.findViewById(keys[c - '0']).performClick();
        }
        finish(checkout, started, passcode);
    }

    /** Processing leads on to the transaction detail after its pause; returns that detail once delivered. */
    static Act_ShopDetailHistory processed(String product) {
        Activity processing = ShopUser.next();
        assertTrue(ShopUser.shown(processing).contains(product));
        // Advances the main looper's clock by three seconds so the processing screen's delayed
        // move to the detail can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Act_ShopDetailHistory detail = ShopUser.next();
        ShopUser.waitFor(() -> ShopUser.shown(detail).contains("Serial Number"));
        return detail;
    }

    /** Pays on the bank's page the checkout opens: the user presses "Bayar" there. */
    static void bankPage(Act_ShopCheckout checkout) throws Exception {
        checkout.findViewById(R.id.btnPay).performClick();
        LaunchApp.settle();
        // The web page screen may be started only after a request completes. nextStarted is
        // therefore polled with a short 100 ms wait, and waitFor retries until it yields an
        // intent.
        Intent started = ShopUser.waitFor(() -> LaunchApp.nextStarted(100), 20000);
        Act_ShopWebview page = (Act_ShopWebview) LaunchApp.start(started);
        WebView web = (WebView) page.findViewById(R.id.wv_shop_payment);
        String url = shadowOf(web).getLastLoadedUrl();
        // Posts to the page's URL as the browser would, then takes the redirect target from the
        // url= part of the reply.
        java.util.regex.Matcher to = java.util.regex.Pattern.compile("url=([^\"]+)").matcher(ShopUser.http("POST", url, ""));
        assertTrue(to.find());
        // Resolves the target against the page's URL, so a relative target becomes absolute. The
        // result is then reported to the page's WebViewClient as a newly started load, as the web
        // view would report it.
        String finish = new java.net.URL(new java.net.URL(url), to.group(1)).toString();
        shadowOf(web).getWebViewClient().onPageStarted(web, finish, null);
        finish(checkout, started, page);
    }

    @Test
    public void buysCreditWithTheWalletAfterAWrongPin() throws Exception {
        Act_Home home = ShopUser.openShop("6281200000002");  // has a wallet, PIN 4321
        Act_ShopCheckout checkout = checkout(home, "081233334444", 1, 1);
        assertTrue(ShopUser.shown(checkout).contains("Telkomsel 25.000"));

        pin(checkout, "1111");
        // A wrong PIN is answered with an alert dialog; dismissing it leaves the checkout open for
        // the second try.
        ShopUser.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(LaunchApp.describe(ShadowDialog.getLatestDialog()).contains(checkout.getString(R.string.invalid_password)));
        ShadowDialog.getLatestDialog().dismiss();

        pin(checkout, "4321");
        Act_ShopDetailHistory detail = processed("Telkomsel 25.000");
        String texts = ShopUser.shown(detail);
        assertTrue(texts, texts.contains("Sukses") && texts.contains("081233334444") && texts.contains("Udin"));
    }

    @Test
    public void paysOnTheBanksPageForAPaymentMethodTheAppCannotPayItself() throws Exception {
        Act_Home home = ShopUser.openShop("6281311110003");
        // Product row 0 is paid with payment method row 3, the one handled on the bank's page.
        Act_ShopCheckout checkout = checkout(home, "081255556666", 0, 3);
        bankPage(checkout);
        Act_ShopDetailHistory detail = processed("Telkomsel 10.000");
        assertTrue(ShopUser.shown(detail).contains("Bank Nusantara Online"));
    }
}
