package com.draritor.ownNgobrol2.fragment.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.model.NgobrolChat;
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
import java.util.List;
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
        public final String phone;
        public final XMPPTCPConnection conn;
        public final BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();

        public Peer() throws Exception {
            this(newPhone());
        }

        /** A fixed account (a bot, a service) may exist from an earlier run of the servers. */
        public Peer(String phone) throws Exception {
            this.phone = phone;
            try {
                register(phone);
            } catch (org.jivesoftware.smack.XMPPException.XMPPErrorException exists) {
                // registered before, with the same password
            }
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

        /** A chat state (typing, paused) to the app's user. */
        public void state(String to, org.jivesoftware.smackx.chatstates.ChatState state) throws Exception {
            Message m = new Message(to + "@" + ConfigCore.SERVICE_NAME + "/" + ConfigCore.DEFAULT_RESOURCE_NAME, Message.Type.chat);
            m.addExtension(new org.jivesoftware.smackx.chatstates.packet.ChatStateExtension(state));
            conn.sendStanza(m);
        }

        public void send(Stanza s) throws Exception {
            conn.sendStanza(s);
        }

        /** The next message whose XML or body contains the text, within ten seconds. */
        public Message next(String contains) throws Exception {
            long end = System.currentTimeMillis() + 10000;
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

    /**
     * Logs the app's user in as a previous session left it (registered JID, stored credentials),
     * as in a fresh process, and opens the home screen, starting XmppService as the system would.
     */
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

    /** The home screen of the registered user, before XmppService runs; seed adds what a previous session left. */
    public static Act_Home home(String phone, Runnable seed) throws Exception {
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
        if (seed != null) {
            seed.run();
        }
        homeScreen = Robolectric.buildActivity(Act_Home.class, new Intent(App.getContext(), Act_Home.class)).setup();
        Act_Home home = homeScreen.get();
        LaunchApp.settle();
        Dummy.loadSticker(home);
        return home;
    }

    private static ActivityController<Act_Home> homeScreen;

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

    /** Static state of a previous test's session, which a new process would not have. */
    public static void freshProcess() throws Exception {
        XmppCore.isLogout = true; // the old process's listeners must not reconnect
        if (XmppService.xmppCore != null) {
            XmppService.xmppCore.getConnection().disconnect();
            XmppService.xmppCore = null;
        }
        set(XmppCore.class, "xmppCore", null);
        set(XmppCore.class, "isconnecting", false);
        for (Class<?> c : new Class<?>[]{Fragment_Chats.class, Fragment_Chatroom.class, Act_Chatroom.class,
                com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts.class, Act_Home.class}) {
            set(c, "instance", null);
        }
        XmppCore.isLogout = false;
        XmppService.setIsOnline(false);
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs what is due on the main looper, then lets background work go on a little. */
    public static void step() throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Thread.sleep(20);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            step();
        }
    }

    public static NgobrolChat last(String type) {
        List<NgobrolChat> list = Fragment_Chatroom.getInstance().getArraylist();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).type.equals(type)) return list.get(i);
        }
        return null;
    }

    /** How many rows of the open chat have this type (1 own, 0 the contact's). */
    public static int count(String type) {
        int n = 0;
        for (NgobrolChat c : Fragment_Chatroom.getInstance().getArraylist()) {
            if (c.type.equals(type)) n++;
        }
        return n;
    }

    public static Act_Chatroom openFromChatList() throws Exception {
        RecyclerView chats = (RecyclerView) Fragment_Chats.getInstance().getView().findViewById(R.id.list_contact);
        until("chat in list", () -> chats.getChildCount() > 0);
        chats.getChildAt(0).performClick();
        Intent open = LaunchApp.nextStarted(5000);
        return (Act_Chatroom) overHome(open);
    }

    public static void type(String text) {
        ((EditText) Fragment_Chatroom.getInstance().getView().findViewById(R.id.input_message)).setText(text);
        LaunchApp.settle();
    }

}
