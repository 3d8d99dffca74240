package com.draritor.ownNgobrol2.module.belibayarwebview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.activity.Onboarding;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.Config;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/** A logged-in user (as onboarding leaves the prefs) and the way to the buy and pay screens. */
public final class PayFixture {
    private PayFixture() {
    }

    /** Prefs as Act_Activation and Act_Publish leave them, and the tables Act_Publish creates. */
    public static void loggedIn(String phone) {
        Pref pref = Onboarding.finished(phone, "Pembeli " + phone);
        pref.setPhoneCode("62");
        pref.setPassword("pw" + phone);
        Onboarding.tables();
    }

    /** From the launcher to the shop tab's menu grid, taps the item and opens the screen it starts. */
    public static Activity openMenu(int position) {
        LaunchApp.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.draritor.ownNgobrol"));
        Act_Home home = (Act_Home) LaunchApp.start(LaunchApp.nextStarted(5000));
        home.getTabLayout().getTabAt(Act_Home.SHOP_IDX_TAB).select();
        LaunchApp.settle();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_list_beli_bayar);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return LaunchApp.start(LaunchApp.nextStarted(10000));
    }

    /**
     * An order the user placed earlier (as the web checkout leaves it), paid from the wallet with
     * the PIN unless that is null; gives its transaction id.
     */
    public static String order(String phone, int subgroup, String code, String account, String pin) throws Exception {
        String checkout = WebHost.fetch("https://admin.service.example/payment_c/checkout", "data=" + URLEncoder.encode(
                new JSONObject().put("memberID", phone).put("productSubgroupID", subgroup).put("itemtype", code)
                        .put("accountnumber", account).toString(), "UTF-8"));
        JSONObject data = new JSONObject(checkout).getJSONObject("DATA");
        if (pin != null) {
            String page = WebHost.fetch("https://wallet.chatpay.example/index.php/Udin_Pay/cash_out", "trxid=" + data.getString("trxid"));
            JSONObject pay = new JSONObject(page.split("#")[1]).getJSONObject("DATA");
            WebHost.fetch("https://wallet.chatpay.example/index.php/Udin_Pay/confirm", "data=" + URLEncoder.encode(new JSONObject()
                    .put("userID", phone).put("passcode", pin).put("paymentamount", data.getString("amount"))
                    .put("trxID", data.getString("trxid")).put("sessionid", pay.getString("sess"))
                    .put("token", Config.getToken(phone)).toString(), "UTF-8"));
        }
        return data.getString("trxid");
    }

    /** Types as a user does, one character at a time. */
    public static void type(EditText field, String text) {
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
        LaunchApp.settle();
    }

    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? LaunchApp.texts(d.getWindow().getDecorView()) : "";
    }

    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000 * LaunchApp.SLOW;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            LaunchApp.settle();
        }
    }

    public static Intent next() {
        Intent next = LaunchApp.nextStarted(10000);
        if (next == null) throw new AssertionError("no screen started; " + dialogText());
        return next;
    }

    /**
     * The device's image decoding of a file, which Robolectric's legacy ImageDecoder lacks on SDK
     * 35 (ImageView.setImageURI of a stored screenshot).
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
            return nCreate(new FileInputStream(fd), new byte[8192], animated, src);
        }
    }
}
