package com.draritor.ownNgobrol2.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.model.SMSLoginRequest;
import com.draritor.ownNgobrol2.service.XmppService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Random;
import java.util.Scanner;

/** The host's and the user's part in the onboarding tests. */
public final class Onboarding {

    private Onboarding() {
    }

    /** A phone number no other test uses, as the app stores it (62 8xx...). */
    public static String newPhone() {
        return "628" + (100000000L + new Random().nextInt(899999999));
    }

    /** Talks to the stand-in as the SMS network or a previous screen would; returns the JSON reply. */
    public static JSONObject http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** The last SMS the stand-in sent to the phone: body, sender, code. */
    public static JSONObject sms(String phone) throws Exception {
        return http("GET", "https://api.service.example/stub/sms/" + phone, null);
    }

    /** Sets the update rule the stand-in's configuration service hands out. */
    public static void serverDemands(String forceVersion, String marketUrl) throws Exception {
        http("POST", "https://api.service.example/stub/config", new JSONObject().put("android",
                new JSONObject().put("force_version", forceVersion).put("market_url", marketUrl)).toString());
    }

    public static final String STORE = "https://play.google.com/store/apps/details?id=com.draritor.ownNgobrol";

    /**
     * Signs in as the login and activation screens do, with the code the stand-in texted to the
     * phone; returns what Act_Activation starts next.
     */
    public static Intent activate(String phone) throws Exception {
        SMSLoginRequest request = new SMSLoginRequest();
        request.setUserID(phone);
        request.setResource(ConfigCore.BRAND_RESOURCE);
        String messageId = http("POST", "https://social.chat-service.example/api/v2/login/sms-api",
                request.toString()).getJSONObject("response").getString("messageID");
        App.getContext().pref.setPhone(phone);
        App.getContext().pref.setUsername(phone);
        App.getContext().pref.setMessageIdSms(messageId);
        Activity activation = LaunchApp.start(new Intent(RuntimeEnvironment.getApplication(), Act_Activation.class)
                .putExtra(Act_Login.ACTIVATION_DATA, request).putExtra(Act_Login.MESSAGE_ID, messageId));
        ((EditText) activation.findViewById(R.id.input_code)).setText(sms(phone).getString("code"));
        runStartedService(XmppService.class); // the profile check: registers and logs in
        advance(1000);
        return LaunchApp.nextStarted(10000);
    }

    /** Prefs as onboarding leaves them for this user: migrated, intro seen, logged in. */
    public static Pref finished(String phone, String name) {
        Pref pref = App.getContext().pref;
        pref.setIsMigration(true);
        pref.setIsMigrationV2(true);
        pref.setIsMigrationV3(true);
        pref.setIsMigrationV4(true);
        pref.setIsSawIntro(true);
        pref.setIsLoggedIn(true);
        pref.setPhone(phone);
        pref.setUsername(phone);
        pref.setName(name);
        return pref;
    }

    /** The tables profile setup (Act_Publish) makes. */
    public static void tables() {
        App app = App.getContext();
        app.dbContact.createTableContact();
        app.dbUser.createTableUser();
        app.dbChat.createTableRecentChat();
        app.dbGroup.createListGroupTable();
        app.dbOuterContact.createTableOuterContact();
        app.dbContact.createTableOfficialContact();
        app.dbUserBroadcast.createTableUserBroadcast();
    }

    /** Runs the service the app last started, as the system does (onCreate, onStartCommand). */
    @SuppressWarnings("unchecked")
    public static Service runStartedService(Class<? extends Service> type) {
        long end = System.currentTimeMillis() + 10000 * LaunchApp.SLOW;
        while (System.currentTimeMillis() < end) {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                Service s = Robolectric.buildService(type, i).create().startCommand(0, 1).get();
                LaunchApp.settle();
                return s;
            }
            if (i == null) {
                advance(100);
            }
        }
        throw new AssertionError("the app started no " + type.getSimpleName());
    }

    /** The chat core as a newly started process has it (the JVM runs other tests' sessions before). */
    public static void freshProcess() throws Exception {
        for (String name : new String[]{"xmppCore", "isconnecting", "isLoggedin"}) {
            java.lang.reflect.Field f = XmppCore.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        XmppCore.isLogout = false;
        XmppService.xmppCore = null;
        XmppService.setIsOnline(false);
    }

    /** Lets the main thread's delayed work come due, as time passes for the user. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        LaunchApp.settle();
    }
}
