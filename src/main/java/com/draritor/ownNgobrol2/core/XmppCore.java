/*
 * Manages one shared Smack XMPP connection over TCP: it connects, logs in, retries with a growing
 * delay and sends one-to-one and group chat messages. getInstance creates the single instance. Its
 * constructor stores the server and credentials and calls init, which builds the connection and
 * registers the stanza, connection, ping and IQ handlers. connect opens the socket on an AsyncTask
 * and then logs in on a worker thread. A not-authorized login asks the REST API for new
 * credentials, and the answer returns through onResponse or onFailure. Connection, credentials and
 * status flags are static, so every caller shares them.
 */
package com.draritor.ownNgobrol2.core;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.api.NgobrolChatApi;
import com.draritor.ownNgobrol2.core.events.NgobrolStanzaFilter;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupListener;
import com.draritor.ownNgobrol2.core.events.groupChatHandler.NgobrolGroupProvider;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolID;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolIDProvider;
import com.draritor.ownNgobrol2.core.listener.GroupMessageListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolChatManagerListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolChatStateImp;
import com.draritor.ownNgobrol2.core.listener.NgobrolConnectionListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolIDAvatarListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolMessageListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolPacketListener;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.model.api.SelfCredentialRequest;
import com.draritor.ownNgobrol2.model.api.SelfCredentialResponse;
import com.draritor.ownNgobrol2.service.XmppService;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateManager;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the Retrofit callback so that the credential request started in login delivers its
 * result to this instance.
 */
public class XmppCore implements Callback<SelfCredentialResponse> {

    private static final String TAG = "XmppCore";
    /**
     * Shared by every send, connect and login path. It is replaced by initialiseConnection and
     * setNewConnection.
     */
    private static XMPPTCPConnection connection;
    /**
     * The instance created by the first getInstance call.
     */
    private static XmppCore xmppCore;
    /**
     * Created in the constructor and bound to that thread's Looper. login uses it to schedule the
     * next connect attempt.
     */
    private static Handler handler;
    /**
     * Set by the constructor. setIsLoggedin reads shared preferences through it.
     */
    private static XmppService context;

    /**
     * These start from ConfigCore values. The constructor overwrites the service name and host,
     * but the port always keeps its configured value.
     */
    private static String ServiceName = ConfigCore.SERVICE_NAME;
    private static String host = ConfigCore.HOST;
    private static int xmppPort = ConfigCore.XMPP_PORT;
    /**
     * Set by init just before initialiseConnection puts it into the connection configuration.
     */
    private static String xmppResource;

    private static String username; // khusus login jabber ID

    private static String password;

    /**
     * Base retry unit in seconds. getDelayTime multiplies it by the counter i.
     */
    private static int delayTime;

    private static boolean xmppCoreCreated = false;

    /**
     * Stops connect from starting a second AsyncTask while one is between its background step and
     * onPostExecute.
     */
    private static boolean isconnecting = false;

    private static boolean isconnected = false;

    private static boolean ischatCreated = false;

    private static boolean isLoggedin = false;

    private static Roster roster;

    /**
     * Multiplier for the retry delay, changed only by increaseDelayTime and resetDelayTime.
     */
    private static int i = 1;
    private static int retryOnExistRegister = 1;

    /*  receiver */
    private NgobrolMessageListener ngobrolMessageListener;
    private NgobrolPacketListener ngobrolPacketListener;
    private NgobrolChatStateImp chatStateListener;
    private NgobrolStanzaFilter ngobrolStanzaFilter;
    private NgobrolConnectionListener ngobrolConnectionListener;
    private NgobrolChatManagerListener ngobrolChatManagerListener;
    private GroupMessageListener groupMessageListener;

    /**
     * Hold the Chat created by the most recent send. Each send replaces it.
     */
    private Chat singleChat, singleChatWithState;

    private ChatStateManager chatStateManager;

    private PingManager pingManager;


    /**
     * When true, a failed login disconnects instead of scheduling a retry.
     */
    public static boolean isLogout = false;

    /**
     * Decides whether presence is sent at login. init sets it to false only when preferences
     * report a first-time user.
     */
    public static boolean retrieveOffline = false;

    public PingManager getPingManager() {
        return pingManager;
    }

    public static boolean getIsConnected() {
        return isconnected;
    }
    public static boolean getIsChatCreated() {
        return ischatCreated;
    }
    public boolean getIsLoggedIn() {
        return isLoggedin;
    }

    public static String getUsername() {
        return username;
    }
    public static String getPassword() {
        return password;
    }
    public static String getXmppResource() {
        return xmppResource;
    }

    public static void setUsername(String user) {
        username = user;
    }
    public static void setPassword(String pass) {
        password = pass;
    }
    /**
     * Swaps the shared connection. The listeners that initialiseConnection registered stay on the
     * connection it created.
     */
    public static void setNewConnection(XMPPTCPConnection conn) {  connection = conn;  }
    public static void setRoster(Roster newRoster) {roster = newRoster;}

    /**
     * Besides storing the flag, a true value asks the chat list to resend unsent chats, unless the
     * preference disables this. connect calls it when the connection is already authenticated.
     */
    public static void setIsLoggedin(boolean isLogin)
    {
        isLoggedin = isLogin;
        // The preference defaults to true when it has never been written.
        boolean isAutoSendFailedChat = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("auto_send_failed_chat", true);
        if (isAutoSendFailedChat && isLoggedin)
        {
            Fragment_Chats fragment = Fragment_Chats.getInstance();
            if (fragment != null)
            {
                fragment.resentUnsentChat();
            }
        }
    }

    public XmppService getXmppService() {
        return (context != null)? context : null;
    }

    public XMPPTCPConnection getConnection() {  return connection; }

    public NgobrolChatManagerListener getNgobrolChatManagerListener() {
        return ngobrolChatManagerListener;
    }

    public NgobrolMessageListener getNgobrolMessageListener() {
        return ngobrolMessageListener;
    }

    /**
     * The arguments take effect only on the first call. Later calls return the existing instance
     * and ignore them.
     */
    public static XmppCore getInstance(XmppService context, String ServiceName, String host, String username, String password) {
        if (xmppCore == null) {
            xmppCore = new XmppCore(context, ServiceName, host, username, password);
            xmppCoreCreated = true;
        }
        return xmppCore;
    }

    /**
     * Being public, it can also be called directly. That creates another instance which overwrites
     * the shared static fields without becoming the singleton.
     */
    public XmppCore(XmppService ctx, String serviceName, String hostName, String user, String pass) {
        ServiceName = serviceName;
        host = hostName;
        username = user;
        password = pass;
        context = ctx;
        delayTime = ConfigCore.TIMEOUT_RETRY;
        // new Handler() requires a Looper on the constructing thread, for example the main thread.
        handler = new Handler();

        init();
    }

    public void init() {
                if (App.getContext() != null)
                {
                    retrieveOffline = !App.getContext().pref.isFirstUser();
                }
                xmppResource = ConfigCore.BRAND_RESOURCE;
                initialiseConnection();
    }

    private void initialiseConnection() {
        ReconnectionManager.getInstanceFor(connection);
        ReconnectionManager.setEnabledPerDefault(true);
        // TLS is required, presence is sent at login only when retrieveOffline is true, and the
        // connect timeout is 20 seconds (1000 * 20 ms).
        XMPPTCPConnectionConfiguration Builderconfig = XMPPTCPConnectionConfiguration.builder()
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setServiceName(ServiceName) // xmpp service name
                .setHost(host) // xmpp host
                .setPort(xmppPort) // xmpp port nya
                .setResource(xmppResource)
                .setSendPresence(retrieveOffline)
                .setDebuggerEnabled(false)
                .setUsernameAndPassword(username, password)
                .setConnectTimeout(1000 * 20).build();

        connection = new XMPPTCPConnection(Builderconfig);
        roster = Roster.getInstanceFor(connection);
        // The roster is not fetched automatically on login.
        roster.setRosterLoadedAtLogin(false);

        // One chat state listener is shared by the message, packet and group listeners.
        chatStateListener = new NgobrolChatStateImp();
        ngobrolChatManagerListener = new NgobrolChatManagerListener(this);
        ngobrolMessageListener = new NgobrolMessageListener(chatStateListener);
        ngobrolStanzaFilter = new NgobrolStanzaFilter();
        ngobrolPacketListener = new NgobrolPacketListener(chatStateListener);
        ngobrolConnectionListener = new NgobrolConnectionListener(this);
        groupMessageListener = new GroupMessageListener(chatStateListener);


        // invoked when connection to XMPP server around
        connection.addAsyncStanzaListener(ngobrolPacketListener, ngobrolStanzaFilter);
        connection.addConnectionListener(ngobrolConnectionListener);

        // The filter accepts every Message stanza of any type, so one-to-one messages reach this
        // listener as well as group messages.
        connection.addAsyncStanzaListener(groupMessageListener, new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                return (stanza instanceof Message);
            }
        });

        pingManager =  PingManager.getInstanceFor(connection);
        // A failed server ping marks the service offline and starts connect. connect does nothing
        // if a connect task is already in progress.
        pingManager.registerPingFailedListener(new PingFailedListener() {
            @Override
            public void pingFailed() {
                XmppService.setIsOnline(false);
                XmppCore.this.connect ();
            }
        });

        NgobrolIDAvatarListener ngobrolIDAvatarListener = new NgobrolIDAvatarListener();
        // ProviderManager is static, so these IQ parsers, keyed by the element name "query" and a
        // namespace, apply to the whole process and not just this connection.
        ProviderManager.addIQProvider("query", ConfigCore.NGOBROLID_NAMESPACE_GLOBAL, new NgobrolIDProvider(ngobrolIDAvatarListener));

        NgobrolGroupListener ngobrolGroupListener = new NgobrolGroupListener();
        ProviderManager.addIQProvider("query", ConfigCore.GROUP_NAMESPACE, new NgobrolGroupProvider(ngobrolGroupListener));

        // Used only by the send overload that takes a chat state.
        chatStateManager = ChatStateManager.getInstance(connection);
        // The manager for the new connection is created after reconnection was enabled by default,
        // so automatic reconnection is on for it.
        ReconnectionManager.getInstanceFor(connection);
        ReconnectionManager.setEnabledPerDefault(true);
    }

    /**
     * Clears the login and connected flags at once. The socket closes about one second later on a
     * dedicated thread, which ends when its Looper quits.
     */
    public void disconnect() {
            isLoggedin = false;
            isconnected = false;

            // disconnect one second later on a separate looper thread
            Thread t = new Thread() {
                public synchronized void run() {
                    // Without its own Looper, the new Handler() on this thread would throw.
                    Looper.prepare();

                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        public synchronized void run() {
                            connection.disconnect();
                            h.removeCallbacks(this);
                            Looper.myLooper().quit();
                        }
                    }, 1000);
                    // Blocks until the delayed runnable quits the Looper after disconnecting.
                    Looper.loop();
                }
            };
            t.start();
    }

    /**
     * true disconnects synchronously and then starts a new connect. false takes the delayed path
     * of disconnect().
     */
    public void disconnect(boolean fromExistingRegisterUser) {
        if (fromExistingRegisterUser) {
            connection.disconnect();
            connect();
        }
        else {
            disconnect();
        }
    }


    /**
     * Connects in the AsyncTask background step, then onPostExecute on the main thread starts
     * login on a new thread or marks the user logged in.
     */
    public void connect() {
        AsyncTask<Boolean, Integer, Boolean> xmppThread = new AsyncTask<Boolean, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Boolean... state) {
                // If already connected, the background step does nothing, but onPostExecute still
                // runs.
                if (!connection.isConnected()) {
                    isconnecting = true;
                    try {
                        // A failure here is only printed and isconnected stays unchanged.
                        // onPostExecute then still starts login, whose failure leads to the retry
                        // path.
                        connection.connect();
                        DeliveryReceiptManager drm = DeliveryReceiptManager.getInstanceFor(connection);
                        // Every incoming receipt request is answered automatically. The receipt
                        // listener added below ignores receipts that arrive.
                        drm.setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
                        drm.addReceiptReceivedListener(new ReceiptReceivedListener() {
                            @Override
                            public void onReceiptReceived(String fromJid, String toJid, String receiptId, Stanza receipt) {

                            }
                        });
                        isconnected = true;


                    } catch (SmackException | IOException | XMPPException e) {
                        e.printStackTrace();
                    }

                    Log.d(TAG, "on connect background finish");
                }
                // The result is always false, so onPostExecute clears isconnecting and a later
                // connect can run again.
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result)  {
                super.onPostExecute(result);
                isconnecting = result;

                // Runs on the main thread after the background step. It starts login on a worker
                // thread when not yet authenticated. Otherwise it marks the user logged in, which
                // may resend unsent chats.
                if (!connection.isAuthenticated()) {
                    new Thread() {
                        public void run() {
                            login();
                        }
                    }.start();

                } else {
                    setIsLoggedin(true);
                }
            }
        };
        // Skipped while a previous task is still running.
        if (!isconnecting) {
            xmppThread.execute();
        }
    }

    public void resetDelayTime()
    {
        // Back to one base unit, so the next retry after increaseDelayTime waits two units.
        i = 1;
        delayTime = ConfigCore.TIMEOUT_RETRY;
    }

    /**
     * For example, with a base of 60, the first failure moves i from 1 to 2 (120 s). i = 60 gives
     * 3600, which is not above the limit, so i becomes 61 (3660 s). The next call finds 3660 >
     * 3600, resets i to 1 and raises it to 2, back to 120 s.
     */
    public void increaseDelayTime()
    {
        if(getDelayTime()>3600)
            i = 1;
        i++;
    }

    /**
     * The result is in seconds. login multiplies it by 1000 for the handler delay.
     */
    public static int getDelayTime()
    {
        return i*delayTime;
    }
    /**
     * Blocking call, which connect runs on its own thread. A success sets the flag directly, not
     * through setIsLoggedin, so it does not trigger the resend of unsent chats.
     */
    public void login() {
        try {
            connection.login(username, password);

            isLoggedin = true;


        } catch (XMPPException | SmackException | IOException e1) {
            e1.printStackTrace();
            // Only an exception message exactly equal to this text starts a credential request.
            // The request goes out 300 ms later on the main Looper and is skipped while an earlier
            // one is still pending.
            if("SASLError using SCRAM-SHA-1: not-authorized".equals(e1.getMessage())) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!isRequesting) {
                            isRequesting = true;
                            SelfCredentialRequest request = new SelfCredentialRequest();
                            // The request carries the stored phone, the brand resource and the
                            // stored push token. Retrofit hands the reply to onResponse or
                            // onFailure on this instance.
                            request.setUserID(App.getContext().pref.getPhone());
                            request.setResource(ConfigCore.BRAND_RESOURCE);
                            request.setToken(App.getContext().pref.getTokenFcm());
                            request.setType("ANDROID");
                            request.setVersion("2.9.0");

                            NgobrolChatApi ngobrolChatApi = App.getContext().getNgobrolChatApi();
                            if (ngobrolChatApi != null)
                                ngobrolChatApi.fetchSelfCredentialChat(request, XmppCore.this);
                        }
                        handler.removeCallbacks(this);
                    }
                }, 300);
            }

            // A retry is scheduled only when the user is not logging out and the JID-created
            // preference is false. Otherwise the connection is dropped. A not-authorized failure
            // can both request credentials and schedule a retry.
            if(!isLogout && !App.getContext().pref.isNgobrolJIDCreated())
            {
                increaseDelayTime();

                // No retry is scheduled when the server reports that this client is already logged
                // in.
                if (!"Client is already logged in".equals(e1.getMessage())) {
                    // This is the static handler from the constructor, because the local one above
                    // exists only inside the earlier if block. The delay is read after
                    // increaseDelayTime has already raised it.
                    handler.postDelayed(new Runnable() {
                        public synchronized void run() {
                            // If the service already reports being online when the timer fires,
                            // nothing happens.
                            if (!XmppService.isOnlineToServer()) {
                                if (retryOnExistRegister > 100) {
                                    retryOnExistRegister = 50;
                                }
                                connect();
                                handler.removeCallbacks(this);
                            }
                        }
                    }, getDelayTime() * 1000);
                }
            } else {
                this.disconnect();
            }
        }
    }

    /**
     * Resolves which resources to send to and sends one stanza per resource. For example, a stored
     * value "phone,tablet" sends twice, and only the result of the last send is returned. An
     * official account with no stored resource gets the bare JID. Any other contact with no
     * resource in either table falls back to DEFAULT_RESOURCE_NAME.
     */
    public boolean sendMessage(final NgobrolMessage chatMessage, ChatState chatState) {

        boolean isSent = false;

        String bareJID = chatMessage.getReceiver();
        DB_Contact dbContact = App.getContext().dbContact;


        if (chatMessage.getReceiver() != null) {
            if (dbContact != null) {
                String currentResources = dbContact.getCurrentResourcesByPhone(bareJID);
                // The outer contact table is checked only for contacts that are not official
                // accounts and have no resource in the main table.
                if (currentResources == null && !dbContact.isOfficialAccountContact(bareJID)) {
                    currentResources = App.getContext().dbOuterContact.getCurrentResourcesByPhone(bareJID);
                    if (currentResources == null) {
                        currentResources = ConfigCore.DEFAULT_RESOURCE_NAME;
                    }
                }
                if (currentResources != null) {
                    if (currentResources.contains(",")) {
                        String[] resources = currentResources.split(",");
                        for (String resource : resources) {
                            isSent = sendMessageToAllResources(chatMessage, chatState, bareJID, resource);
                        }
                    }
                    else {
                        isSent = sendMessageToAllResources(chatMessage, chatState, bareJID, currentResources);
                    }

                }
                else {
                    isSent = sendMessageToAllResources(chatMessage, chatState, null, null);
                }
            }
            else {
                // Without a contact database the message goes to the bare address.
                isSent = sendMessageToAllResources(chatMessage, chatState, null, null);
            }
        }
        return isSent;
    }

    /**
     * Same resource resolution as the overload above, but without chat state. It is synchronized
     * on this instance, so it waits while onResponse's reconnect thread holds the same lock.
     */
    public synchronized boolean sendMessage(final NgobrolMessage chatMessage) {

        boolean isSent = false;
        String bareJID = chatMessage.getReceiver();
        DB_Contact dbContact = App.getContext().dbContact;


        if (chatMessage.getReceiver() != null) {
            if (dbContact != null) {
                String currentResources = dbContact.getCurrentResourcesByPhone(bareJID);
                if (!dbContact.isOfficialAccountContact(bareJID) && currentResources == null) {
                    currentResources = App.getContext().dbOuterContact.getCurrentResourcesByPhone(chatMessage.getReceiver());
                    if (currentResources == null) {
                        currentResources = ConfigCore.DEFAULT_RESOURCE_NAME;
                    }
                }
                if (currentResources != null) {
                    if (currentResources.contains(",")) {
                        String[] resources = currentResources.split(",");
                        for (String resource : resources) {
                            isSent = sendMessageToAllResources(chatMessage, bareJID, resource);
                        }
                    }
                    else {
                        isSent = sendMessageToAllResources(chatMessage, bareJID, currentResources);
                    }

                }
                else {
                    isSent = sendMessageToAllResources(chatMessage, null, null);
                }
            }
            else {
                isSent = sendMessageToAllResources(chatMessage, null, null);
            }
        }
        return isSent;
    }

    /**
     * With both parts present the address is bareJID@ServiceName/resource. Otherwise it is
     * receiver@ServiceName. A new Chat is created on every call. The stanza ID is the app's
     * message ID, so delivery receipts refer to the same ID.
     */
    private boolean sendMessageToAllResources(final NgobrolMessage chatMessage, ChatState chatState, String bareJID, String resource) {

        boolean isSent;

        if (bareJID != null && resource != null) {
            singleChatWithState = ChatManager.getInstanceFor(connection).createChat(bareJID + "@" + ServiceName + "/" + resource, ngobrolMessageListener);
        }
        else {
            singleChatWithState = ChatManager.getInstanceFor(connection).createChat(chatMessage.getReceiver() + "@" + ServiceName, ngobrolMessageListener);
        }

        ischatCreated = true;

        Message message = new Message();
        message.setBody(chatMessage.getMessages());
        message.setStanzaId(chatMessage.getMessageID());
        message.setType(Message.Type.chat);


        try {
            //check is the net ready, and we are still online
            if (XmppService.isOnlineToServer()) {

                // The chat state is sent before the message.
                chatStateManager.setCurrentState(chatState, singleChatWithState);
                singleChatWithState.sendMessage(message);
                isSent = true;
            }
            else
            {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        App.getContext().dbChat.updateSingleChatStatus(chatMessage.getReceiver(), chatMessage.getMessageID(), "unsent");


                        Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();

                        if (fragment != null && Act_Chatroom.currentChatId.equals(chatMessage.getReceiver()))
                        {
                            fragment.updateSingleChatStatusFromUI(chatMessage.getMessageID(), "unsent");
                        }
                        handler.removeCallbacks(this);
                    }
                }, 300);
                isSent = false;
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    App.getContext().dbChat.updateSingleChatStatus(chatMessage.getReceiver(), chatMessage.getMessageID(), "unsent");


                    Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();

                    if (fragment != null && Act_Chatroom.currentChatId.equals(chatMessage.getReceiver()))
                    {
                        fragment.updateSingleChatStatusFromUI(chatMessage.getMessageID(), "unsent");
                    }
                    handler.removeCallbacks(this);
                }
            }, 300);
            isSent = false;
        }

        return  isSent;
    }

    /**
     * Same as the overload above, without setting a chat state. It logs the connection and
     * authentication flags before checking.
     */
    private boolean sendMessageToAllResources(final NgobrolMessage chatMessage, String bareJID, String resource) {

        boolean isSent;

        if (bareJID != null && resource != null) {
            singleChat = ChatManager.getInstanceFor(connection).createChat(bareJID + "@" + ServiceName + "/" + resource, ngobrolMessageListener);
        }
        else {
            singleChat = ChatManager.getInstanceFor(connection).createChat(chatMessage.getReceiver() + "@" + ServiceName, ngobrolMessageListener);
        }

        ischatCreated = true;

        Message message = new Message();
        message.setBody(chatMessage.getMessages());
        message.setStanzaId(chatMessage.getMessageID());
        message.setType(Message.Type.chat);


        try {
            Log.d("ngobrol isconnected", connection.isConnected() + "");
            Log.d("ngobrol isauthenticated", connection.isAuthenticated() + "");
            //check is the net ready, and we are still online
            if (XmppService.isOnlineToServer()) {

                singleChat.sendMessage(message);
                isSent = true;
            }
            else
            {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        App.getContext().dbChat.updateSingleChatStatus(chatMessage.getReceiver(), chatMessage.getMessageID(), "unsent");


                        Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();

                        if (fragment != null && Act_Chatroom.currentChatId.equals(chatMessage.getReceiver()))
                        {
                            fragment.updateSingleChatStatusFromUI(chatMessage.getMessageID(), "unsent");
                        }
                        handler.removeCallbacks(this);
                    }
                }, 300);
                isSent = false;
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    App.getContext().dbChat.updateSingleChatStatus(chatMessage.getReceiver(), chatMessage.getMessageID(), "unsent");


                    Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();

                    if (fragment != null && Act_Chatroom.currentChatId.equals(chatMessage.getReceiver()))
                    {
                        fragment.updateSingleChatStatusFromUI(chatMessage.getMessageID(), "unsent");
                    }
                    handler.removeCallbacks(this);
                }
            }, 300);
            isSent = false;
        }

        return  isSent;
    }

    /**
     * The receiver is used as the full room address, without ServiceName added. The stanza goes
     * out through connection.sendStanza, with type groupchat and the timestamp in its thread
     * field. Unlike one-to-one sends, the check here is whether the connection is authenticated.
     */
    public boolean sendGroupMessage(final NgobrolMessage messages, final String timestamp) {
        singleChat = ChatManager.getInstanceFor(connection).createChat(messages.getReceiver(), ngobrolMessageListener);
        ischatCreated = true;
        boolean isSent;

        Message message = new Message();
        message.setBody(messages.getMessages());
        message.setStanzaId(messages.getMessageID());
        message.setType(Message.Type.groupchat);
        message.setTo(messages.getReceiver());
        message.setThread(timestamp);

        try {
            if (connection.isAuthenticated()) {
                connection.sendStanza(message);
                isSent = true;
            }
            else
            {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For group messages the message ID and timestamp are passed as the first
                        // two keys, and the UI row is identified by the timestamp.
                        App.getContext().dbChat.updateSingleChatStatus(messages.getMessageID(), timestamp, "unsent");


                        Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();

                        if (fragment != null && Act_Chatroom.currentChatId.equals(messages.getMessageID()))
                        {
                            fragment.updateSingleChatStatusFromUI(timestamp, "unsent");
                        }
                        handler.removeCallbacks(this);
                    }
                }, 300);
                isSent = false;
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    App.getContext().dbChat.updateSingleChatStatus(messages.getMessageID(), timestamp, "unsent");


                    Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();

                    if (fragment != null && Act_Chatroom.currentChatId.equals(messages.getMessageID()))
                    {
                        fragment.updateSingleChatStatusFromUI(timestamp, "unsent");
                    }
                    handler.removeCallbacks(this);
                }
            }, 300);
            isSent = false;
        }

        return isSent;
    }

    public void sendReceivedMessage(Message message) {
        singleChat = ChatManager.getInstanceFor(connection).createChat(message.getTo() + "@" + ServiceName, ngobrolMessageListener);
        ischatCreated = true;

        try {
            if (connection.isAuthenticated()) {
                singleChat.sendMessage(message);
            }
            else
            {
                if (!connection.isConnected())
                {
                    connection.connect();
                }
                // connect() runs the connected listener, which usually logs in already
                if (!connection.isAuthenticated())
                {
                    // login catches its own failures, so the send below is attempted even when
                    // login fails.
                    login();
                }
                singleChat.sendMessage(message);
            }
        } catch (SmackException | IOException | XMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an IQ set to the ID service with the given user in its password field, then spins
     * until NgobrolIDProvider.done is true. It clears done and returns the flag the avatar
     * listener left. The IQ goes out only when authenticated, but the wait runs either way.
     */
    private synchronized static boolean getLastPasswordFromServer(String user) {
        NgobrolID iqNgobrol_set = new NgobrolID();
        String serviceName = ConfigCore.NGOBROLID_SERVICENAME;
        iqNgobrol_set.setPassword(user);

        iqNgobrol_set.setType(IQ.Type.set);
        iqNgobrol_set.setTo(serviceName);

        if (connection.isAuthenticated()) {
            try {
                connection.createPacketCollectorAndSend(iqNgobrol_set);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }

        // busy-wait until the provider has parsed the reply
        while (!NgobrolIDProvider.done);
        NgobrolIDProvider.done = false;

        return NgobrolIDAvatarListener.isUserExist;
    }

    /**
     * Set before a credential request is sent and cleared when its reply or failure arrives. While
     * it is true, a further not-authorized login failure sends no second request.
     */
    public boolean isRequesting = false;
    /**
     * Clears isRequesting first, so a later not-authorized failure can request again. Success
     * requires a body whose trimmed status equals the success value, ignoring case, and non-null
     * code, user ID and password generator.
     */
    @Override
    public void onResponse(Call<SelfCredentialResponse> call, Response<SelfCredentialResponse> response) {
        isRequesting = false;

        SelfCredentialResponse credentialResponse = response.body();

        if(credentialResponse!=null && credentialResponse.getStatus().trim().equalsIgnoreCase(ConfigCore.RESPON.success.toString())) {
            String code = credentialResponse.getCode();
            String userID = credentialResponse.getUserID();
            credentialResponse.getResource();

            PassGenerator passGenerator = App.getContext().getPassGenerator();

            if (code != null && passGenerator != null  && userID != null) {
                // The new password comes from the server code and user ID. It is stored both in
                // preferences and in the static field.
                String newChatPassword = passGenerator.getPass(code, userID);
                App.getContext().pref.setPassword(newChatPassword);
                password = newChatPassword;


                new Thread() {
                    public void run() {
                        // Holding this instance's lock keeps the synchronized sendMessage overload
                        // waiting until disconnect, connect and login have finished.
                        synchronized (XmppCore.this) {
                            try {
                                XmppService.xmppCore.getConnection().disconnect();
                                setPassword(App.getContext().pref.getPassword());
                                XmppService.xmppCore.getConnection().connect();
                                // Username and password here are read from preferences, not from
                                // the static fields.
                                XmppService.xmppCore.getConnection().login(App.getContext().pref.getUsername(),
                                        App.getContext().pref.getPassword());
                                // Marks the service online but does not change isLoggedin.
                                XmppService.setIsOnline(true);
                            } catch (XMPPException | IOException | SmackException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();

            }
            else {

                Log.d(TAG, " response failed to fetch self credentials ");

                // A missing body, a non-success status or missing credential parts all lead to the
                // same login alert.
                Fragment_Chats fragment = Fragment_Chats.getInstance();
                if (fragment != null) {
                    fragment.showLoginAlert();
                }
            }
        }
        else {

            Log.d(TAG, " response failed to fetch self credentials ");

            Fragment_Chats fragment = Fragment_Chats.getInstance();
            if (fragment != null) {
                fragment.showLoginAlert();
            }
        }
    }

    @Override
    public void onFailure(Call<SelfCredentialResponse> call, Throwable t) {
        isRequesting = false;
        Log.d(TAG, "NGOBROL API self credentials Failed to connect server Ngobrol API Server "
                + " --> throwable : " + t.getMessage());
        Fragment_Chats fragment = Fragment_Chats.getInstance();
        if (fragment != null) {
            fragment.showLoginAlert();
        }
    }
}
