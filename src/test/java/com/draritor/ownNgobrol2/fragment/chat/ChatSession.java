package com.draritor.ownNgobrol2.fragment.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.activity.Onboarding;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.service.XmppService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Chat test setup: accounts on the XMPP stand-in, the app's user logged in, a second user over smack. */
public final class ChatSession {
    public static final String PASSWORD = "rahasia1";
    private static ActivityController<Act_Home> homeScreen;

    /** A phone number no other test uses. */
    public static String newPhone() {
        return "628" + (System.nanoTime() / 1000 % 10000000000L);
    }

    private static XMPPTCPConnection connection(String user) {
        XMPPTCPConnectionConfiguration.Builder b = XMPPTCPConnectionConfiguration.builder()
                .setServiceName(ConfigCore.SERVICE_NAME).setHost(ConfigCore.HOST).setPort(ConfigCore.XMPP_PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required).setResource(ConfigCore.DEFAULT_RESOURCE_NAME);
        if (user != null) b.setUsernameAndPassword(user, PASSWORD);
        return new XMPPTCPConnection(b.build());
    }

    /** Registers the account, as onboarding did. */
    public static void register(String phone) throws Exception {
        XMPPTCPConnection c = connection(null);
        c.connect();
        AccountManager.getInstance(c).createAccount(phone, PASSWORD);
        c.disconnect();
    }

    /** The second user: registered, logged in, every message it gets queued in the order it arrives. */
    public static class Peer {
        public final String phone;
        public final XMPPTCPConnection conn;
        public final BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();

        public Peer() throws Exception {
            this(newPhone());
        }

        /** A fixed account (a bot, a service) may be registered already by an earlier run of the servers. */
        public Peer(String phone) throws Exception {
            this.phone = phone;
            try {
                register(phone);
            } catch (XMPPException.XMPPErrorException exists) {
                // same password
            }
            conn = connection(phone);
            conn.addSyncStanzaListener(s -> inbox.add((Message) s), s -> s instanceof Message);
            conn.connect();
            conn.login();
        }

        /** A chat message to the app's user, as that user's app addresses it. */
        public static Message to(String me) {
            return new Message(me + "@" + ConfigCore.SERVICE_NAME + "/" + ConfigCore.DEFAULT_RESOURCE_NAME, Message.Type.chat);
        }

        public void send(String me, String id, String body) throws Exception {
            Message m = to(me);
            m.setStanzaId(id);
            m.setBody(body);
            conn.sendStanza(m);
        }

        /** A body-less message with a chat state or a receipt. */
        public void send(String me, ExtensionElement extension) throws Exception {
            Message m = to(me);
            m.addExtension(extension);
            conn.sendStanza(m);
        }

        /** The next message whose XML or body contains the text, within ten seconds (times LaunchApp.SLOW). */
        public Message next(String contains) throws Exception {
            long end = System.currentTimeMillis() + 10000 * LaunchApp.SLOW;
            while (System.currentTimeMillis() < end) {
                step();
                Message m = inbox.poll(20, TimeUnit.MILLISECONDS);
                if (m != null && (m.toXML().toString().contains(contains) || m.getBody() != null && m.getBody().contains(contains))) {
                    return m;
                }
            }
            fail("no message with " + contains);
            return null;
        }
    }

    /** The user logged in as a previous session left it, home screen open and XmppService connected. */
    public static Act_Home login(String phone) throws Exception {
        Act_Home home = home(phone, null);
        connect();
        return home;
    }

    /** Starts XmppService as the system does for the home screen, and waits for the login. */
    public static void connect() throws Exception {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(XmppService.class, service).create().startCommand(0, 1);
        until("logged in", () -> XmppService.isOnlineToServer() && XmppService.xmppCore.getConnection().isAuthenticated());
    }

    /** The registered user's home screen in a fresh process, before XmppService runs; seed adds what a previous session left. */
    public static Act_Home home(String phone, Runnable seed) throws Exception {
        register(phone);
        freshProcess();
        Pref pref = Onboarding.finished(phone, "Saya");
        pref.setIsFirstUser(false);
        pref.setHasSyncFirstLogin(true);
        pref.setNgobrolJID(true);
        pref.setPassword(PASSWORD);
        App a = App.getContext();
        Onboarding.tables();
        a.dbUser.addUser("Saya", "", phone, 1000000);
        a.dbSticker.createTableSticker();
        if (seed != null) seed.run();
        homeScreen = Robolectric.buildActivity(Act_Home.class, new Intent(a, Act_Home.class)).setup();
        LaunchApp.settle();
        Dummy.loadSticker(homeScreen.get());
        return homeScreen.get();
    }

    /** The user presses the device's home button on the home screen. */
    public static void leaveApp() {
        homeScreen.userLeaving().pause().stop();
        LaunchApp.settle();
    }

    /** Opens a screen over the home screen, which the system pauses and stops first. */
    public static android.app.Activity overHome(Intent intent) {
        homeScreen.pause().stop();
        return LaunchApp.start(intent);
    }

    /** Drops a previous test's session, which a new process would not have. */
    public static void freshProcess() throws Exception {
        XmppCore.isLogout = true; // the old listeners must not reconnect
        if (XmppService.xmppCore != null) {
            XmppService.xmppCore.getConnection().disconnect();
            XmppService.xmppCore = null;
        }
        set(XmppCore.class, "xmppCore", null);
        set(XmppCore.class, "isconnecting", false);
        for (Class<?> c : new Class<?>[]{Fragment_Chats.class, Fragment_Chatroom.class, Act_Chatroom.class, Fragment_Contacts.class, Act_Home.class}) {
            set(c, "instance", null);
        }
        Act_Chatroom.currentChatId = null;
        XmppCore.isLogout = false;
        XmppService.setIsOnline(false);
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs what is due on the main looper as 20 ms pass, while background work goes on. */
    public static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds (times LaunchApp.SLOW). */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000 * LaunchApp.SLOW;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for: " + what);
            step();
        }
    }

    /** The newest row of the open chat of this type (1 own, 0 the contact's). */
    public static NgobrolChat last(String type) {
        NgobrolChat last = null;
        for (NgobrolChat c : Fragment_Chatroom.getInstance().getArraylist()) {
            if (c.type.equals(type)) last = c;
        }
        return last;
    }

    public static int count(String type) {
        int n = 0;
        for (NgobrolChat c : Fragment_Chatroom.getInstance().getArraylist()) {
            if (c.type.equals(type)) n++;
        }
        return n;
    }

    /** Taps the first chat of the home screen's chat list and opens it. */
    public static Act_Chatroom openFromChatList() throws Exception {
        RecyclerView chats = (RecyclerView) Fragment_Chats.getInstance().getView().findViewById(R.id.list_contact);
        until("chat in list", () -> chats.getChildCount() > 0);
        chats.getChildAt(0).performClick();
        return (Act_Chatroom) overHome(LaunchApp.nextStarted(5000));
    }

    public static void type(String text) {
        ((EditText) Fragment_Chatroom.getInstance().getView().findViewById(R.id.input_message)).setText(text);
        LaunchApp.settle();
    }
}
