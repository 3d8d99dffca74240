/*
 * Android service that owns the static XmppCore connection shared with the rest of the app.
 * onStartCommand takes one of two paths: with onProfileCheck and non-blank credentials in the
 * intent, it connects, waits up to TIMEOUT_XMPP_AUTH seconds for authentication, fetches the
 * profile through ProfileChecker once authenticated, and then disconnects. Otherwise it connects
 * with the credentials stored in Pref and stays connected. Binding also connects, and the binder's
 * getService reconnects with stored credentials. The static helpers send subscription presences
 * and copy roster status into the contact database, but only while the flag set through
 * setIsOnline is true.
 */
package com.draritor.ownNgobrol2.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.ProfileChecker;
import com.draritor.ownNgobrol2.core.XmppCore;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;

public class XmppService extends Service {

    // LOGTAG
    private static final String TAG = XmppService.class.getSimpleName();

    // SERVICE INFO
    private static final String HOST = ConfigCore.HOST;
    /**
     * Domain appended to bare IDs when subscribeTo and updateContactStatus build JIDs.
     */
    private static final String SERVICE_NAME = ConfigCore.SERVICE_NAME;

    // XMPP CORE OBJECT
    public static XmppCore xmppCore;
    /**
     * Only setIsOnline writes this flag; the service itself never sets it, so subscribeTo and
     * updateContactStatus do nothing until other code reports the connection online.
     */
    private static Boolean isOnline = false;

    private final IBinder binder = new XmppBinder();

    // DISCONNECT AFTER X SEC IF COULDNT AUTH / PROFILE CHECKER
    private int TIMEOUT_XMPP_AUTH = 5;
    /**
     * Becomes true when authentication has not finished within TIMEOUT_XMPP_AUTH seconds (5 s, so
     * 5000 ms); both the delayed task and the wait loop can set it, and it ends that loop.
     */
    private boolean isSkipAuth = false;
    private Runnable taskSkipAuth;

    /**
     * Assigned only on the stored-credentials start path.
     */
    protected Pref pref;

    @Override
    public void onCreate() {
        super.onCreate();
    }
    /**
     * Start connection to XMPP server; on a profile check only retrieve the profile, then disconnect
     * */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Without an intent both credentials stay null and onProfileCheck stays false, which sends
        // control to the stored-credentials path.
        String username=null, password=null;
        boolean onProfileCheck = false;
        if (intent!=null) {
            username = intent.getStringExtra("username");
            password = intent.getStringExtra("password");
            onProfileCheck = intent.getBooleanExtra("onProfileCheck", false);
        }
        // Both credentials must be non-null and contain a non-whitespace character; for example a
        // password of "  " fails the trim check, so even with onProfileCheck true the start falls
        // back to stored credentials.
        if (onProfileCheck && username!=null && username.trim().length()>0 && password!=null && password.trim().length()>0) {
            // Replaces the shared static core, so connect, disconnect and the static helpers all
            // use this profile-check connection from here on.
            xmppCore = XmppCore.getInstance(XmppService.this, SERVICE_NAME, HOST, username, password);

            // Offline messages are not fetched during a profile check; getService sets this back
            // to true.
            XmppCore.retrieveOffline = false;

            // CONNECT TO CHAT SERVER
            connect();

            // SKIP AUTH AFTER X SECOND
            isSkipAuth = false;
            // The Handler binds to the looper of the thread running onStartCommand, which is the
            // main thread for a service, so its task can run only after that thread is free again.
            final Handler handlerDisconnectAuth = new Handler();
            taskSkipAuth = new Runnable() {
                @Override
                public void run() {
                    // The skip flag is set only when there is no core, or when the connection is
                    // still unauthenticated at the timeout.
                    isSkipAuth = (xmppCore==null || !xmppCore.getConnection().isAuthenticated()) ? true : false;
                }
            };
            handlerDisconnectAuth.postDelayed(taskSkipAuth, TIMEOUT_XMPP_AUTH*1000);

            // CHECK AFTER AUTH COMPLETED
            synchronized(this) {
                final long authDeadline = System.currentTimeMillis() + TIMEOUT_XMPP_AUTH * 1000;
                // Spins without sleeping, so it can exit early only when another thread completes
                // authentication; otherwise it exits once the 5000 ms deadline passes.
                while(!xmppCore.getConnection().isAuthenticated() && !isSkipAuth) {
                    // this thread blocks the delayed task, so check the timeout here as well
                    if (System.currentTimeMillis() > authDeadline) {
                        isSkipAuth = true;
                    }
                }
                // Removing the pending task stops it from setting the flag later, after this check
                // has already finished.
                handlerDisconnectAuth.removeCallbacks(taskSkipAuth);
                // On timeout the service stops itself and no profile is fetched; the connection is
                // still closed below.
                if (isSkipAuth) {
                    stopSelf();
                } else {
                    ProfileChecker profileChecker = new ProfileChecker(xmppCore);
                    profileChecker.retrieveProfile();
                }
                // Runs on both branches, so a profile check never leaves its session open.
                xmppCore.getConnection().disconnect();
            }

        } else {
            try {
                // If reading stored credentials throws, the stack trace is printed and getInstance
                // is still called with whatever values were read before the failure, possibly
                // null.
                pref = App.getContext().pref;
                username = pref.getUsername();
                password = pref.getPassword();
            } catch (Exception e) {
                e.printStackTrace();
            }
            xmppCore = XmppCore.getInstance(this, SERVICE_NAME, HOST, username, password);

            connect();
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it unless a
        // new start command arrives.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopSelf();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // stopSelf here also ends a started service once every client has unbound.
        stopSelf();
        return super.onUnbind(intent);
    }

    /**
     * Binding service with Activity
     * */
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind triggers a connection attempt on the current core; nothing happens if no start
        // command has created one yet.
        connect();
        return binder;
    }

    public class XmppBinder extends Binder {
        public XmppService getService() {
            // Return this instance of XmppService, so clients can call public methods
            // RECONNECT WITH STORED CREDENTIALS AND RETRIEVE OFFLINE MESSAGES

            if (xmppCore!=null && xmppCore.getConnection().isConnected()) {
                // Runs only on an already connected core: it swaps in the stored credentials,
                // replacing any from a profile check, and reconnects with offline retrieval
                // enabled.
                XmppCore.retrieveOffline = true;
                XmppCore.setUsername(App.getContext().pref.getUsername());
                XmppCore.setPassword(App.getContext().pref.getPassword());
                xmppCore.connect();
            }
            return XmppService.this;
        }
    }

    /**
     * Disconnect from chat server
     * */
    public void disconnect() {
        if (xmppCore!=null && xmppCore.getConnection().isConnected()) {
            xmppCore.disconnect();
        }
    }

    /**
     * Connect to XMPP Server
     * */
    public void connect() {
        if (xmppCore!=null) {
            xmppCore.connect();
        }
    }

    /**
     * Check if user still online to server
     * */
    public static boolean isOnlineToServer() {
        return isOnline;
    }

    public static void setIsOnline(boolean isOnlineToServer) {
        isOnline = isOnlineToServer;
    }

    public static void subscribeTo(String receiverPhone) {
        Presence presence = new Presence(Presence.Type.subscribe);
        // A bare ID becomes a JID on SERVICE_NAME, e.g. "123" becomes "123@" + ConfigCore.SERVICE_NAME.
        presence.setTo(receiverPhone + "@" + SERVICE_NAME);
        // Nothing is sent unless the flag is set and the core reports a service; a
        // NotConnectedException is printed, not rethrown.
        if (isOnlineToServer() && xmppCore.getXmppService() != null) {
            try {
                xmppCore.getConnection().sendStanza(presence);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void updateContactStatus(String receiverPhone) {
        if (isOnlineToServer()) {
            String jid = receiverPhone + "@" + SERVICE_NAME;
            // Reads the roster's cached presence; a contact's stored status is overwritten only
            // when that presence carries status text.
            Roster roster = Roster.getInstanceFor(xmppCore.getConnection());
            Presence p = roster.getPresence(jid);
            if (p != null && p.getStatus() != null) {
                App.getContext().dbContact.updateStatus(receiverPhone, p.getStatus());
            }
        }
    }

}
