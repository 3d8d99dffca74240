package com.draritor.ownNgobrol2.module.insurance.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopSubCategory;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.SubCategory;

import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * State the shop jobs leave for the insurance screens: a shop account in ShopPreference, paid
 * insurance purchases on the stand-in, and the synced insurance subcategories the user opens.
 */
final class Policies {

    private static final String SHOP = "https://api.shopservice.example";

    static JsonObject call(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(body == null ? "GET" : "POST");
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStreamReader in = new InputStreamReader(c.getResponseCode() < 400 ? c.getInputStream()
                : c.getErrorStream(), StandardCharsets.UTF_8);
        return c.getContentType().contains("json") ? JsonParser.parseReader(in).getAsJsonObject() : null;
    }

    /** Registers a shop account for a fresh phone number and stores it as the shop's prefs do. */
    static String account() throws Exception {
        String phone = "0857" + (System.nanoTime() % 100000000L + 100000000L);
        String id = call(SHOP + "/register", "{\"phone\":\"" + phone + "\",\"name\":\"Rina\"}")
                .getAsJsonObject("response").get("user_id").getAsString();
        ShopPreference.getInstance(App.getContext()).setUserId(id);
        return id;
    }

    /** Buys an insurance product for a plate, paid on the bank payment page; gives the trx id. */
    static String buy(String account, String product, String plate) throws Exception {
        String order = "{\"account\":\"" + account + "\",\"product_id\":\"" + product + "\",\"subscriber_id\":\""
                + plate + "\",\"period\":0,\"product_price\":";
        JsonObject r = call(SHOP + "/checkout", order + "0}");
        r = call(SHOP + "/checkout", order + r.getAsJsonObject("response").get("new_price") + "}");
        String trx = r.getAsJsonObject("response").get("trx_id").getAsString();
        call(SHOP + "/checkout/" + trx + "/payment", "{\"account\":\"" + account + "\",\"payment_id\":2}");
        call(SHOP + "/checkout/" + trx + "/confirm", "{\"account\":\"" + account + "\"}");
        call(SHOP + "/pay/" + trx, "");
        return trx;
    }

    /** Opens the insurance category's subcategory screen and taps the row with the given name. */
    static Activity openFromShop(String name) {
        Shop_Presenter.getInstance(App.getContext()); // builds the shop tables as the shop tab does
        ShopDatabase db = ShopDatabase.getInstance(App.getContext());
        List<SubCategory.SubCategoryItem> subs = new ArrayList<>();
        String[][] rows = {{"61", "Asuransi Motor", "prepaid"}, {"62", "Polis Saya", "list"}, {"63", "Bantuan", "help"}};
        for (String[] row : rows) {
            SubCategory.SubCategoryItem s = new SubCategory.SubCategoryItem();
            s.catId = 6;
            s.id = Integer.parseInt(row[0]);
            s.name = row[1];
            s.title = row[1] + " Asuransi";
            s.type = row[2];
            s.isActive = true;
            s.status = "";
            subs.add(s);
        }
        db.newSubCategories(subs);
        Category.CategoryItem category = new Category.CategoryItem();
        category.id = 6;
        category.title = "Asuransi Kendaraan";
        Activity shop = LaunchApp.start(new Intent(App.getContext(), Act_ShopSubCategory.class)
                .putExtra("catItem", category));
        tap((RecyclerView) shop.findViewById(R.id.list_subcat), name);
        return LaunchApp.start(LaunchApp.nextStarted(5000));
    }

    /** Waits up to 10 s, running the main looper, for what background work brings about. */
    static void await(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); LaunchApp.settle()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** Taps a view that starts an activity for a result, and hands that activity's result back. */
    static Activity answer(Activity caller, int view, Consumer<Activity> user) {
        caller.findViewById(view).performClick();
        Intent request = LaunchApp.nextStarted(5000);
        Activity child = LaunchApp.start(request);
        user.accept(child);
        shadowOf(caller).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        LaunchApp.settle();
        return child;
    }

    /** Taps the row of a list that shows the text. */
    static void tap(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (LaunchApp.texts(row).contains(text)) {
                row.performClick();
                LaunchApp.settle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + LaunchApp.texts(list));
    }
}
