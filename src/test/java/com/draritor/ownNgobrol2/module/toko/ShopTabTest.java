/*
 * Drives the shop tab on Act_Home against the test server. The first test changes a product price
 * on the server and then pulls the catalogue to refresh. It then checks that the product page
 * quotes the new price. The second test picks the active wallet from a chooser, opens the bonus
 * web page, and follows a transaction notice to the bonus screen. There it compares downline
 * totals with the bonus page and sees level 1 rise by one after a referral. pullDown is the shared
 * step that fires a refresh the way a user's swipe would, and waits for the reply.
 */
package com.draritor.ownNgobrol2.module.toko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_WebView;
import com.draritor.ownNgobrol2.core.listener.NgobrolNotification;
import com.draritor.ownNgobrol2.model.TransactionMessageJSON;
import com.draritor.ownNgobrol2.module.newtoko.ShopUser;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopBonus;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopProduct;
import com.draritor.ownNgobrol2.module.newtoko.activity.ShopCheckoutTest;
import com.draritor.ownNgobrol2.module.udin.mvp.Wallet;
import com.ralretra.shop.ShopPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

    /** The user pulls the list down: the spinner shows and the list's listener runs, until the reply stops it. */
    private static void pullDown(SwipeRefreshLayout pull) throws Exception {
        // setRefreshing(true) alone does not call the refresh listener, so the private mListener
        // field is read by reflection to call onRefresh as a swipe would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on before the listener runs; otherwise the wait below could pass
        // at once, before any reply arrived.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // Returns only once the reply handling has turned the spinner off.
        ShopUser.waitFor(() -> !pull.isRefreshing());
    }

    @Test
    public void registersSyncsTheCatalogueAndTakesANewPriceOnPullToRefresh() throws Exception {
        Act_Home home = ShopUser.openShop("6281311110004");
        String shown = ShopUser.shown(home);
        assertTrue(shown, shown.contains("Pulsa") && shown.contains("Tagihan Listrik") && shown.contains("Asuransi"));
        // A loaded catalogue and banner list show that registration and the first sync ran before
        // the price changes.
        assertEquals(2, ShopUser.list(home, R.id.list_horizontal).getAdapter().getItemCount());  // banners

        // The server now quotes TRI10 at 11250, a price the app can only learn through the
        // pull-to-refresh that follows.
        ShopUser.http("POST", ShopUser.API + "/_standin/shop/price", "{\"product_id\": \"TRI10\", \"price\": 11250}");
        pullDown(Fragment_Toko.getInstance().swipeRefreshLayout);

        ShopUser.tap(ShopUser.list(home, R.id.list_shop_categories), 0);
        Act_ShopProduct pulsa = ShopUser.next();
        ((android.widget.EditText) pulsa.findViewById(R.id.headerInputText)).setText("089612345678");
        // 11250 with a dot as thousands separator reads "Rp 11.250", so this text proves the
        // refreshed price reached the product page.
        ShopUser.waitFor(() -> ShopUser.shown(pulsa).contains("Rp 11.250"));
    }

    @Test
    public void picksTheActiveWalletFromTheListAndOpensTheBonusPageAndScreen() throws Exception {
        ShopUser.login("6281200000001");
        ShopPreference.getInstance(RuntimeEnvironment.getApplication()).setActiveWallet(1);  // PayPro was active
        Act_Home home = ShopUser.openShop();
        assertTrue(ShopUser.shown(home).contains("PayPro"));

        // A long click on the first header entry opens the wallet chooser, rather than the wallet
        // itself.
        ShopUser.layOut(ShopUser.list(home, R.id.list_shop_header)).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Intent started = LaunchApp.nextStarted(5000);
        Activity wallets = LaunchApp.start(started);
        RecyclerView list = ShopUser.list(wallets, R.id.list_wallet);
        // Two wallets are listed, including the one that was active before, which can no longer be
        // picked.
        assertEquals(2, list.getAdapter().getItemCount());
        ShopUser.tap(list, 1);                              // PayPro can no longer be picked
        // Tapping the disabled row keeps the chooser open, so nothing is returned yet.
        assertFalse(wallets.isFinishing());
        ShopUser.tap(list, 0);
        ShopCheckoutTest.finish(home, started, wallets);  // Act_Home hands the result to the shop tab
        // The picked row's index 0 replaces the stored index 1 once the result reaches the shop
        // tab.
        assertEquals(0, ShopPreference.getInstance(home).getActiveWallet());
        assertTrue(ShopUser.shown(home).contains("Udin"));

        ShopUser.tap(ShopUser.list(home, R.id.list_shop_header), 1);                      // Bonus
        Intent bonus = LaunchApp.nextStarted(5000);
        // The Bonus header entry opens the app's generic web view, not a shop screen.
        assertEquals(Act_WebView.class.getName(), bonus.getComponent().getClassName());
        Activity page = LaunchApp.start(bonus);
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The bonus page URL ends with the user's phone prefixed by U, so the same URL is fetched
        // directly below to read the expected figures.
        assertTrue(url, url.endsWith("/bonus/U6281200000001"));
        assertTrue(ShopUser.http("GET", url, null).contains("Bonus Anda: Rp "));
        page.finish();

        // a bonus notice from the chat's transaction sender; its row in the notices opens the bonus screen
        NgobrolNotification.notificationTransaction(home, TransactionMessageJSON.convertFromJSON(
                "{\"trx_id\":\"B1\",\"status_type\":2,\"description\":\"Bonus Rp 500\",\"list_type\":2}"), false);
        shadowOf(home).clickMenuItem(R.id.action_2);
        Activity notices = ShopUser.next();
        // Waits until the notices list holds exactly the one notice just raised.
        ShopUser.waitFor(() -> ShopUser.list(notices, R.id.list_notification).getAdapter().getItemCount() == 1);
        ShopUser.tap(ShopUser.list(notices, R.id.list_notification), 0);
        Act_ShopBonus screen = ShopUser.next();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout);
        // Captures the level 1 and level 2 downline counts from the bonus page's HTML as groups 1
        // and 2.
        java.util.regex.Matcher totals = java.util.regex.Pattern.compile("level 1: (\\d+)</p><p>Downline level 2: (\\d+)")
                .matcher(ShopUser.http("GET", url, null));
        // find must succeed before group is called, or group throws.
        assertTrue(totals.find());
        TextView level1 = (TextView) screen.findViewById(R.id.total_downline_1);
        // Refreshing the bonus screen must load the same two totals the page shows.
        pullDown(pull);
        assertEquals(totals.group(1), level1.getText().toString());
        assertEquals(totals.group(2), ((TextView) screen.findViewById(R.id.total_downline_2)).getText().toString());

        String friend = Wallet.newPhone();  // another wallet user takes this user's referral code
        Wallet.account(friend, "Teman", "5678", 10000);
        // The new wallet user registers this user's referral code, adding one level 1 downline.
        Wallet.post("/hit_c/validate_referral_code", "data={\"userID\":\"" + friend + "\",\"referralUplink\":\"BUDI01\"}");
        pullDown(pull);
        // If the page showed 3 level 1 downlines, the refreshed screen must now show "4".
        assertEquals(String.valueOf(Integer.parseInt(totals.group(1)) + 1), level1.getText().toString());
    }
}
