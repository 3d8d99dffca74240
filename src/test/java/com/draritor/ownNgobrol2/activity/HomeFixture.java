package com.draritor.ownNgobrol2.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolID;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolIDProvider;
import com.draritor.ownNgobrol2.service.MyFirebaseMessagingService;
import com.draritor.ownNgobrol2.service.XmppService;
import com.google.firebase.messaging.RemoteMessage;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * The state the onboarding jobs leave behind (a logged-in user, its phone book) and the other
 * people on the chat server, for the home-area tests.
 */
public final class HomeFixture {
    private static final Random RANDOM = new Random();

    private HomeFixture() {
    }

    /** A phone number no other test uses, in the app's stored form (62...). */
    public static String newPhone() {
        return "62899" + (10000000 + RANDOM.nextInt(89999999));
    }

    /**
     * What onboarding leaves: prefs (logged in, phone, XMPP credentials, first contact sync to do),
     * the tables Act_Publish creates, the permissions the splash asked for. The app registers the
     * XMPP account in band (NgobrolConnectionListener) when Act_Home connects.
     */
    public static Pref loggedIn(String phone, String name) {
        resetXmpp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_SMS);
        Pref pref = Onboarding.finished(phone, name);
        pref.setPhoneCode("62");
        pref.setPassword("pw" + phone);
        pref.setStatus("Hello");
        pref.setIsFirstUser(true);
        App app = App.getContext();
        Onboarding.tables();
        app.dbUser.addUser(name, "Hello", phone, 1000000);
        return pref;
    }

    /** Static XMPP state of an earlier test (the app keeps one XmppCore per process). */
    private static void resetXmpp() {
        try {
            XmppCore.isLogout = true; // the old session must not reconnect when closed
            if (XmppService.xmppCore != null) {
                XmppService.xmppCore.getConnection().disconnect();
            }
            XmppService.xmppCore = null;
            XmppService.setIsOnline(false);
            for (String name : new String[]{"xmppCore", "isconnecting"}) {
                Field f = XmppCore.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, name.equals("xmppCore") ? null : Boolean.FALSE);
            }
            XmppCore.isLogout = false;
            NgobrolIDProvider.done = false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the home screen as the system would, including the XmppService it starts and binds
     * (Robolectric itself only records service intents).
     */
    public static Act_Home startHome(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<XmppService> service = Robolectric.buildService(XmppService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, XmppService.class),
                service.get().onBind(null));
        Act_Home home = (Act_Home) LaunchApp.start(intent);
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (XmppService.class.getName().equals(started.getComponent().getClassName())) {
                service.withIntent(started).startCommand(0, 1);
            }
        }
        return home;
    }

    /** Opens a drawer item of the home screen and returns the screen it starts. */
    public static Activity drawer(Act_Home home, int item) {
        ((RecyclerView) home.findViewById(R.id.list_navigation)).findViewHolderForAdapterPosition(item)
                .itemView.performClick();
        return LaunchApp.start(LaunchApp.nextStarted(3000));
    }

    /** A chat push from the given number arrives (Firebase calls the app's messaging service). */
    public static void push(String from, String content) {
        Map<String, String> data = new HashMap<>();
        data.put("jid", from + "@" + ConfigCore.SERVICE_NAME);
        data.put("body", "{\"id\":\"m1\",\"type\":\"personal\",\"content\":\"" + content + "\"}");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Another user of the app: registered on the chat server with a nickname, an avatar (when
     * given) and a status. The returned session stays online and accepts subscriptions.
     */
    public static XMPPTCPConnection otherUser(String phone, String nickname, String status, boolean avatar)
            throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(ConfigCore.SERVICE_NAME).setHost(ConfigCore.HOST).setPort(ConfigCore.XMPP_PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).setSendPresence(false).build());
        Roster.getInstanceFor(c).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        c.connect();
        AccountManager.getInstance(c).createAccount(phone, "pw" + phone);
        c.login(phone, "pw" + phone);
        c.sendStanza(new Presence(Presence.Type.available, status, 0, Presence.Mode.available));
        Bitmap picture = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        NgobrolID profile = avatar ? new NgobrolID(ImageCoder.encodeToString(picture), nickname, "set")
                : new NgobrolID(nickname, "set");
        profile.setType(IQ.Type.set);
        profile.setTo(ConfigCore.NGOBROLID_SERVICENAME);
        c.createPacketCollectorAndSend(profile).nextResult(5000);
        return c;
    }

    /**
     * Answers the image chooser the host started with a picture of the given colour, crops it on
     * the app's crop screen (Act_NewAvatar) and hands the crop screen's result back to the host.
     */
    public static void pickAvatar(Activity host, int color) throws Exception {
        File file = new File(host.getCacheDir(), "picked" + color + ".png");
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent chooser = lastStarted(host);
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = lastStarted(host);
        Activity cropScreen = LaunchApp.start(crop);
        cropScreen.findViewById(R.id.menu_crop).performClick();
        await("the crop", 5000, cropScreen::isFinishing);
        shadowOf(host).receiveResult(crop, shadowOf(cropScreen).getResultCode(), null);
        LaunchApp.settle();
    }

    /** The latest activity the host started (Robolectric hands the newest first; older ones are dropped). */
    public static Intent lastStarted(Activity host) {
        ShadowActivity.IntentForResult latest = shadowOf(host).getNextStartedActivityForResult();
        while (shadowOf(host).getNextStartedActivityForResult() != null) {
            // older starts
        }
        return latest == null ? null : latest.intent;
    }

    /** Taps the item with this title in the popup menu on screen. */
    public static void popupItem(String title) {
        LaunchApp.settle();
        ListView list = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(null, i, i);
                LaunchApp.settle();
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device's phone book, as the contacts provider serves it. */
    public static final class PhoneBook extends ContentProvider {
        static final List<String[]> ROWS = new ArrayList<>();

        public static void install(String... nameNumberPairs) {
            ROWS.clear();
            for (int i = 0; i < nameNumberPairs.length; i += 2) {
                ROWS.add(new String[]{nameNumberPairs[i], nameNumberPairs[i + 1]});
            }
            ProviderInfo info = new ProviderInfo();
            info.authority = ContactsContract.AUTHORITY;
            Robolectric.buildContentProvider(PhoneBook.class).create(info);
        }

        /** The user saves a contact in the system contacts app. */
        public static void add(String name, String number) {
            ROWS.add(new String[]{name, number});
            App.getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_LOOKUP_URI, null);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean lookup = uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString());
            String wanted = lookup ? uri.getLastPathSegment().replaceAll("[^0-9]", "") : null;
            MatrixCursor c = new MatrixCursor(new String[]{"_id", ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (int i = 0; i < ROWS.size(); i++) {
                if (wanted == null || ROWS.get(i)[1].replaceAll("[^0-9]", "").equals(wanted)) {
                    c.addRow(new Object[]{i + 1, ROWS.get(i)[0], ROWS.get(i)[1]});
                }
            }
            return c;
        }

        // read only: saving a contact is the system contacts app's part (add)
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Runs the main looper until the condition holds, failing after the given time. */
    public static void await(String what, long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis * LaunchApp.SLOW;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            LaunchApp.settle();
        }
    }
}
