package com.draritor.ownNgobrol2.module.newtoko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.toko.Fragment_Toko;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** A user as onboarding leaves one (logged in, name and phone in the prefs) who opens the shop tab. */
public final class ShopUser {

    public static final String API = "https://api.shopservice.example";

    private ShopUser() {
    }

    /** Creates and resumes the next screen the app starts. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next() {
        return (A) LaunchApp.start(LaunchApp.nextStarted(10000));
    }

    /** The visible texts of a screen once it has been laid out. */
    public static String shown(Activity a) {
        View root = a.getWindow().getDecorView();
        for (int i = 0; i < 50 && (i < 3 || root.isLayoutRequested()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return LaunchApp.describe(a);
    }

    /** Starts home as a logged-in user with this phone (62...) and shows the shop tab, synced. */
    public static Act_Home openShop(String phone) throws Exception {
        login(phone);
        return openShop();
    }

    /** A fresh install logged in with this phone (62...). */
    public static void login(String phone) throws Exception {
        for (Class<?> c : new Class<?>[]{Shop_Presenter.class, ShopDatabase.class, ShopPreference.class}) {
            Field f = c.getDeclaredField("instance");  // a fresh process has none yet
            f.setAccessible(true);
            f.set(null, null);
        }
        Pref pref = App.getContext().pref;
        pref.setIsLoggedIn(true);
        pref.setName("Shop " + phone.substring(phone.length() - 4));
        pref.setPhone(phone);
        pref.setPhoneCode("62");
    }

    public static Act_Home openShop() {
        Act_Home home = (Act_Home) LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), Act_Home.class));
        home.getTabLayout().getTabAt(Act_Home.SHOP_IDX_TAB).select();
        waitFor(() -> Fragment_Toko.getInstance() != null && list(home, com.draritor.ownNgobrol2.R.id.list_shop_categories).getAdapter().getItemCount() > 0);
        return home;
    }

    public static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    /** Taps the row at position of a list, laying the list out first. */
    public static void tap(RecyclerView list, int position) {
        layOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
        LaunchApp.settle();
    }

    public static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(() -> condition.getAsBoolean() ? true : null, 20000);
    }

    /** Runs the main looper until the supplier gives a value, for at most millis. */
    public static <T> T waitFor(Supplier<T> value, long millis) {
        long end = System.currentTimeMillis() + millis * LaunchApp.SLOW;
        for (T v = value.get(); ; v = value.get()) {
            if (v != null) {
                return v;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + millis + " ms");
            }
            LaunchApp.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A purchase the user made earlier, paid on the bank's page when paid: its transaction id. */
    public static String bought(String phone, String product, long price, String number, boolean paid) throws Exception {
        String api = API, acc = "\"account\": \"U" + phone + "\"";
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"trx_id\": \"(\\w+)\"").matcher(http("POST", api + "/checkout/",
                "{" + acc + ", \"product_id\": \"" + product + "\", \"product_price\": " + price + ", \"subscriber_id\": \"" + number + "\"}"));
        m.find();
        http("POST", api + "/checkout/" + m.group(1) + "/payment/", "{" + acc + ", \"payment_id\": 2}");
        if (paid) {
            http("POST", api + "/pay/" + m.group(1), "");
        }
        return m.group(1);
    }

    /** What the user's browser or the shop's back office sends to the stand-in: the reply body. */
    public static String http(String method, String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }
}
