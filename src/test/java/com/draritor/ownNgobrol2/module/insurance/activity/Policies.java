package com.draritor.ownNgobrol2.module.insurance.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopSubCategory;
import com.draritor.ownNgobrol2.mvp.Insurance_Presenter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralretra.insurance.model.data.Customer;
import com.ralretra.insurance.model.data.Vehicle;
import com.ralretra.insurance.model.request.RequestRegister;
import com.ralretra.insurance.model.request.RequestUpload;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;
import com.ralretra.shop.model.response.Category;
import com.ralretra.shop.model.response.SubCategory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * State the shop jobs leave for the insurance screens: a shop account in ShopPreference, paid
 * insurance purchases on the stand-in, and the synced insurance subcategories the user opens.
 */
final class Policies {

    private static final String SHOP = "https://api.shopservice.example";

    /** Builds the app's insurance presenter, as its screens would, before the shop account is made. */
    static void start() {
        new Insurance_Presenter(App.getContext());
    }

    static JsonObject call(String method, String url, String body) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (body != null) request.method(method, RequestBody.create(MediaType.parse("application/json"), body));
        try (Response r = new OkHttpClient().newCall(request.build()).execute()) {
            return r.body().contentType().toString().contains("json") ? JsonParser.parseString(r.body().string()).getAsJsonObject() : null;
        }
    }

    static JsonObject call(String url, String body) throws Exception {
        return call("POST", url, body);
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

    /** Registers the policy of a purchase as the register form does: the form, then four photos. */
    static void register(String account, String trx, String plate) throws Exception {
        String api = "https://api.backend.example/insurances/register/";
        RequestRegister form = new RequestRegister();
        form.trx_id = trx;
        form.customer = new Customer();
        form.customer.name = "Rina Wati";
        form.customer.email = "rina@mail.example";
        form.customer.mobileNumber = "081234567890";
        form.customer.dob = String.valueOf(new GregorianCalendar(1990, Calendar.MAY, 17).getTimeInMillis());
        form.customer.occupation = "Guru";
        form.customer.city = "Bandung";
        form.customer.address = "Jl. Merdeka 10";
        form.customer.idType = 2;
        form.customer.idNumber = "3273011705900001";
        form.vehicle = new Vehicle();
        form.vehicle.registration_plate = plate;
        form.vehicle.brand = "Honda";
        form.vehicle.series = "Beat";
        form.vehicle.year = 2021;
        form.vehicle.transmission = "AT";
        form.vehicle.color = "Merah";
        form.vehicle.frameNumber = "MH1JF";
        form.vehicle.engineNumber = "JF51E";
        call(api + "account/" + account, new Gson().toJson(form));
        for (String type : new String[]{"CustomerId", "RegistrationNumber", "ChassisNumber", "Vehicle"}) {
            RequestUpload photo = new RequestUpload();
            photo.trx_id = trx;
            photo.type = type;
            photo.image = new RequestUpload.Image();
            photo.image.base64 = java.util.Base64.getEncoder().encodeToString(type.getBytes());
            photo.image.checksum = ImageCoder.generateMD5(photo.image.base64);
            call("PATCH", api + "image/account/" + account, new Gson().toJson(photo));
        }
    }

    /** Opens the insurance category's subcategory screen and taps the row with the given name. */
    static Activity openFromShop(String name) {
        Shop_Presenter.getInstance(App.getContext()); // builds the shop tables as the shop tab does
        ShopDatabase db = ShopDatabase.getInstance(App.getContext());
        List<SubCategory.SubCategoryItem> subs = new ArrayList<>();
        String[][] rows = {{"61", "Asuransi Motor", "Asuransi Motor", "prepaid"},
                {"62", "Polis Saya", "Polis Asuransi Saya", "list"}, {"63", "Bantuan", "Bantuan Asuransi", "help"}};
        for (String[] row : rows) {
            SubCategory.SubCategoryItem s = new SubCategory.SubCategoryItem();
            s.catId = 6;
            s.id = Integer.parseInt(row[0]);
            s.name = row[1];
            s.title = row[2];
            s.type = row[3];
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

    /** Waits up to 20 s (times LaunchApp.SLOW), running the main looper, for what background work brings about. */
    static void await(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000 * LaunchApp.SLOW; !condition.getAsBoolean(); LaunchApp.settle()) {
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

    /** The first view of the type in the tree, showing the text when one is given. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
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
