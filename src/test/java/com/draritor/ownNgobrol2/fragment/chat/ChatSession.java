package com.draritor.ownNgobrol2.fragment.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.service.XmppService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Chat test setup: accounts on the XMPP stand-in, the app's user logged in, a second user over smack. */
public final class ChatSession {
    public static final String PASSWORD = "rahasia1";

    /** A phone number no other test uses. */
    public static String newPhone() {
        return "628" + (System.nanoTime() / 1000 % 10000000000L);
    }

    private static XMPPTCPConnection connection(String user) {
        XMPPTCPConnectionConfiguration.Builder b = XMPPTCPConnectionConfiguration.builder()
                .setServiceName(ConfigCore.SERVICE_NAME).setHost(ConfigCore.HOST).setPort(ConfigCore.XMPP_PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setResource(ConfigCore.DEFAULT_RESOURCE_NAME);
        if (user != null) {
            b.setUsernameAndPassword(user, PASSWORD);
        }
        return new XMPPTCPConnection(b.build());
    }

    /** Registers the account, as onboarding did. */
    public static void register(String phone) throws Exception {
        XMPPTCPConnection c = connection(null);
        c.connect();
        AccountManager.getInstance(c).createAccount(phone, PASSWORD);
        c.disconnect();
    }

    /** The second user: registered, logged in, every message it gets queued. */
    public static class Peer {
        public final String phone = newPhone();
        public final XMPPTCPConnection conn;
        public final BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();

        public Peer() throws Exception {
            register(phone);
            conn = connection(phone);
            conn.addAsyncStanzaListener(s -> inbox.add((Message) s), s -> s instanceof Message);
            conn.connect();
            conn.login();
        }

        public String jid() {
            return phone + "@" + ConfigCore.SERVICE_NAME;
        }

        /** Sends a chat message to the app's user, as that user's app would. */
        public Message send(String to, String id, String body) throws Exception {
            Message m = new Message(to + "@" + ConfigCore.SERVICE_NAME + "/" + ConfigCore.DEFAULT_RESOURCE_NAME, Message.Type.chat);
            m.setStanzaId(id);
            m.setBody(body);
            conn.sendStanza(m);
            return m;
        }

        public void send(Stanza s) throws Exception {
            conn.sendStanza(s);
        }

        /** The next message whose XML contains the text, within ten seconds. */
        public Message next(String contains) throws Exception {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                LaunchApp.settle();
                Message m = inbox.poll(100, TimeUnit.MILLISECONDS);
                if (m != null && m.toXML().toString().contains(contains)) {
                    return m;
                }
            }
            fail("no message with " + contains);
            return null;
        }
    }

    /**
     * Logs the app's user in as a previous session left it (registered JID, stored credentials),
     * as in a fresh process, and opens the home screen, starting XmppService as the system would.
     */
    public static Act_Home login(String phone) throws Exception {
        register(phone);
        freshProcess();
        Pref pref = App.getContext().pref;
        pref.setIsMigration(true);
        pref.setIsMigrationV2(true);
        pref.setIsMigrationV3(true);
        pref.setIsMigrationV4(true);
        pref.setIsSawIntro(true);
        pref.setIsLoggedIn(true);
        pref.setIsFirstUser(false);
        pref.setHasSyncFirstLogin(true);
        pref.setNgobrolJID(true);
        pref.setPhone(phone);
        pref.setName("Saya");
        pref.setUsername(phone);
        pref.setPassword(PASSWORD);
        App a = App.getContext(); // the tables the publish step made
        a.dbContact.createTableContact();
        a.dbUser.createTableUser();
        a.dbUser.addUser("Saya", "", phone, 1000000);
        a.dbChat.createTableRecentChat();
        a.dbGroup.createListGroupTable();
        a.dbOuterContact.createTableOuterContact();
        a.dbContact.createTableOfficialContact();
        a.dbUserBroadcast.createTableUserBroadcast();
        a.dbSticker.createTableSticker();
        homeScreen = Robolectric.buildActivity(Act_Home.class, new Intent(App.getContext(), Act_Home.class)).setup();
        Act_Home home = homeScreen.get();
        LaunchApp.settle();
        Dummy.loadSticker(home);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(XmppService.class, service).create().startCommand(0, 1);
        until("logged in", () -> XmppService.isOnlineToServer() && XmppService.xmppCore.getConnection().isAuthenticated());
        return home;
    }

    private static ActivityController<Act_Home> homeScreen;

    /** Opens a screen over the home screen, which the system pauses and stops first. */
    public static android.app.Activity overHome(Intent intent) {
        homeScreen.pause().stop();
        return LaunchApp.start(intent);
    }

    /** Static state of a previous test's session, which a new process would not have. */
    private static void freshProcess() throws Exception {
        if (XmppService.xmppCore != null) {
            XmppService.xmppCore.getConnection().disconnect();
            XmppService.xmppCore = null;
        }
        for (String name : new String[]{"xmppCore", "isconnecting"}) {
            Field f = XmppCore.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("xmppCore") ? null : false);
        }
        XmppCore.isLogout = false;
        XmppService.setIsOnline(false);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            LaunchApp.settle();
        }
    }
}
