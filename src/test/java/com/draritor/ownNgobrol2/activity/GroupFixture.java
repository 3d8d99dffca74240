package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupListener;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.service.XmppService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * A logged-in user as onboarding leaves it (prefs, tables, XMPP account registered in band by the
 * app's XmppCore when its service starts), at home, with member accounts (other devices, plain
 * smack) that are its contacts. Phones are unique per run; the user's sorts after its members'.
 */
public class GroupFixture {
    private static final AtomicInteger RUN = new AtomicInteger();
    public final String me;
    public final List<Member> members = new ArrayList<>();
    public final Act_Home home;

    public GroupFixture(String... names) throws Exception {
        String base = "628" + (System.currentTimeMillis() % 100000000L) + RUN.incrementAndGet();
        me = base + "9";
        for (int i = 0; i < names.length; i++) {
            members.add(new Member(base + (i + 1)));
        }
        resetXmppCore();
        Pref pref = Onboarding.finished(me, "Me");
        pref.setPassword("pw" + me);
        pref.setStatus("here");
        pref.setNgobrolJID(false);
        pref.setHasSyncFirstLogin(true);
        App app = App.getContext();
        Onboarding.tables();
        app.dbUser.addUser("Me", "here", me, 0);
        for (int i = 0; i < names.length; i++) {
            app.dbContact.newContact(names[i], "status", members.get(i).phone);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        home = (Act_Home) LaunchApp.start(new Intent(app, Act_Home.class));
        Robolectric.buildService(XmppService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> XmppService.isOnlineToServer() && Fragment_Contacts.getInstance().contactList.size() == names.length);
    }

    /**
     * The app's core is one per process and each test is a new process: the last test's goes,
     * disconnected without reconnecting.
     */
    private static void resetXmppCore() throws ReflectiveOperationException {
        XmppCore.isLogout = true;
        if (XmppService.xmppCore != null) {
            XmppService.xmppCore.getConnection().disconnect();
        }
        for (String name : new String[]{"xmppCore", "isconnecting"}) {
            Field field = XmppCore.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("isconnecting") ? false : null);
        }
        XmppService.xmppCore = null;
        XmppService.setIsOnline(false);
        XmppCore.isLogout = false;
    }

    public void close() throws ReflectiveOperationException {
        for (Member m : members) {
            m.conn.disconnect();
        }
        resetXmppCore();
    }

    /** Answers the image pick the screen started with a picture and crops it, as a user does. */
    public static void pickAndCropAvatar(Activity screen) throws IOException {
        File picked = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Intent cropping = shadowOf(screen).getNextStartedActivity();
        Activity crop = LaunchApp.start(cropping);
        crop.findViewById(R.id.menu_crop).performClick();
        waitFor(crop::isFinishing);
        shadowOf(screen).receiveResult(cropping, shadowOf(crop).getResultCode(), null);
    }

    /** The group's members and roles as the app stored them. */
    public static Map<String, String> members(String groupId) {
        Map<String, String> roles = new TreeMap<>();
        if (App.getContext().dbGroup.checkTable(groupId)) {
            Cursor c = App.getContext().dbGroup.getGroupMember(groupId);
            while (c.moveToNext()) {
                roles.put(c.getString(0), c.getString(1));
            }
            c.close();
        }
        return roles;
    }

    /** Runs the main looper (its clock too) until the condition holds, for at most 30 s (times LaunchApp.SLOW). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000 * LaunchApp.SLOW;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The row at this position of a list, scrolled to. */
    public static android.view.View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** Another user's device: its own connection, the same group requests. */
    public static class Member {
        public final String phone;
        public final XMPPTCPConnection conn;
        public final LinkedBlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        public final LinkedBlockingQueue<String> receipts = new LinkedBlockingQueue<>();

        Member(String phone) throws Exception {
            this.phone = phone;
            conn = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setServiceName(ConfigCore.SERVICE_NAME).setHost(ConfigCore.HOST).setPort(ConfigCore.XMPP_PORT)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required).setResource("phone").build());
            conn.connect();
            AccountManager.getInstance(conn).createAccount(phone, "pw");
            conn.login(phone, "pw");
            conn.addSyncStanzaListener(s -> inbox.add((Message) s), s -> s instanceof Message && ((Message) s).getType() == Message.Type.groupchat
                    && ((Message) s).getBody() != null);
            conn.addAsyncStanzaListener(s -> receipts.add(((DeliveryReceipt) s.getExtension(DeliveryReceipt.ELEMENT,
                    DeliveryReceipt.NAMESPACE)).getId()), s -> s.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE) != null);
        }

        /** Sends a group request and waits for its answer; a create answers with the new group's id. */
        public String ask(IQ iq) throws Exception {
            iq.setTo(ConfigCore.GROUP_SERVICENAME);
            iq.setType(IQ.Type.set);
            conn.createPacketCollectorAndSend(iq).nextResultOrThrow(10000 * LaunchApp.SLOW);
            return NgobrolGroupListener.groupID;
        }

        /** The body of the next group message this member gets, within 10 s (times LaunchApp.SLOW). */
        public String next() throws InterruptedException {
            Message m = inbox.poll(10 * LaunchApp.SLOW, TimeUnit.SECONDS);
            assertTrue("no message for " + phone, m != null);
            return m.getBody();
        }
    }
}
