/*
 * Reacts to XMPP connection lifecycle events. It registers the account on the first connect, logs
 * in, sends the saved status presence, enables automatic reconnection, and reconnects after drops
 * unless the user has logged out. State is shared through XmppCore's static logout and logged-in
 * flags, XmppService's online flag and the preferences. The connection state is shown in the home
 * screen and the open chatroom through their static instances. A session whose user part is
 * "register" is treated as temporary: it is disconnected and replaced by a normal login.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.service.XmppService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.search.ReportedData;
import org.jivesoftware.smackx.search.UserSearchManager;
import org.jivesoftware.smackx.xdata.Form;

public class NgobrolConnectionListener implements ConnectionListener {
    private static final String TAG = NgobrolConnectionListener.class.getSimpleName();
    private XmppCore xmppCore;
    /**
     * Static, so every instance shares the account manager and preferences of the most recently
     * constructed listener.
     */
    private static AccountManager accountManager;
    private static Pref pref;


    public NgobrolConnectionListener(XmppCore context) {
        xmppCore = context;
        pref = new Pref(xmppCore.getXmppService());
        // Bound to the connection that XmppCore holds at construction time.
        accountManager = AccountManager.getInstance(context.getConnection());
        accountManager.sensitiveOperationOverInsecureConnection(false);
    }

    /**
     * Queries the user search service at "search.<service name>" and returns true only if a
     * returned row holds a value exactly equal to valueSearch in the chosen field. rowNumber 1, 2
     * or 3 searches Username, Name or Email. Any other value enables all three search fields but
     * matches only against the Username column. For example, rowNumber 3 with "a@b" enables only
     * Email and returns true if some row's Email value equals "a@b". Errors are logged and yield
     * false.
     */
    public boolean checkExistingUser(XMPPTCPConnection conn, int rowNumber, String valueSearch) {
        UserSearchManager search = new UserSearchManager(conn);
        Boolean isUsernameCheck = false;
        Boolean isNameCheck = false;
        Boolean isEmailCheck = false;
        Boolean isExist = false;
        String fieldname;

        String searchForm = "search." + conn.getServiceName();

        if (rowNumber == 1) {
            isUsernameCheck = true;
            fieldname = "Username";
        } else if (rowNumber == 2) {
            isNameCheck = true;
            fieldname = "Name";
        } else if (rowNumber == 3) {
            isEmailCheck = true;
            fieldname = "Email";
        } else {
            fieldname = "Username";
            isUsernameCheck = true;
            isNameCheck = true;
            isEmailCheck = true;
        }

        try {
            Form userAnswer = search.getSearchForm(searchForm).createAnswerForm();
            userAnswer.setAnswer("search", valueSearch);
            userAnswer.setAnswer("Username", isUsernameCheck);
            userAnswer.setAnswer("Name", isNameCheck);
            userAnswer.setAnswer("Email", isEmailCheck);

            ReportedData reportedData = search.getSearchResults(userAnswer, searchForm);
            // A null row list skips the scan, leaving the result false.
            if (reportedData.getRows() != null) {
                for (ReportedData.Column col : reportedData.getColumns()) {

                    //Check column
                    if (col == null || !col.getVariable().equals(fieldname)) {
                        continue;
                    }

                    //Check row
                    for (ReportedData.Row row : reportedData.getRows()) {
                        List<String> rowvalues = row.getValues(col.getVariable());
                        if (rowvalues != null) {
                            for (String rowvalue : rowvalues) {
                                Log.d(TAG, " __ " + rowvalue + " __ ");
                                // The server's results are re-checked here: only exact,
                                // case-sensitive equality counts.
                                if (rowvalue.equals(valueSearch)) {
                                    isExist = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        return isExist;
    }

    /**
     * Runs once the socket is connected. While the JID flag is unset and the user has not logged
     * out, it registers and logs in if needed. Then, once authenticated as a real user found on
     * the server, it marks the JID created, triggers the home screen's upload calls, sends the
     * saved status and starts the first contact sync. Otherwise it only resends the status and
     * replaces a "register" session. It ends by retrying if still unauthenticated, or by enabling
     * reconnection.
     */
    @Override
    public void connected(final XMPPConnection xmppConnection) {
        final XMPPTCPConnection conn = (XMPPTCPConnection) xmppConnection;

        // if JID not created yet AND not logged out
        if (!pref.isNgobrolJIDCreated() && !XmppCore.isLogout) {
            if (!xmppCore.getIsLoggedIn()) {
                // Registration errors are only logged, so login is attempted even if the account
                // exists or creation failed.
                RegisterNewUser(XmppCore.getUsername(), XmppCore.getPassword());
                xmppCore.login();
            }

            if (conn.isAuthenticated()) {
                // Compares the part of the full JID before "@"; a "register" session must not set
                // the JID flag.
                if (!conn.getUser().split("@")[0].trim().equals("register")) {
                    if (Act_Home.getInstance() != null && Act_Home.searchContactOnServer(pref.getUsername())) {
                        pref.setNgobrolJID(true);

                        if (Act_Home.getInstance() != null) {
                            Act_Home.getInstance().getUploadingMethod();
                            Act_Home.getInstance().getUploadNickname();
                        }

                        // Presence carries the saved status text with priority 0, and is sent only
                        // for a non-first user with a non-empty status.
                        if (!pref.isFirstUser() && (pref.getStatus() != null && !pref.getStatus().equals(""))) {
                            Presence p = new Presence(Presence.Type.available, pref.getStatus(),
                                    0,
                                    Presence.Mode.available);
                            try {
                                xmppCore.getConnection().sendStanza(p);
                            } catch (SmackException.NotConnectedException e) {
                                e.printStackTrace();
                            }
                        }

                        if (!pref.hasSyncFirstLogin()) {
                            // The contact sync touches the UI, so it is posted to the home
                            // activity's UI thread.
                            Act_Home.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Act_Home.getInstance().syncContacts(true, "welcome", null);
                                }
                            });
                        }
                    }
                    else{
                        // Clearing the flag makes the next connect take this registration path
                        // again.
                        pref.setNgobrolJID(false);
                    }
                }
            }

        } else {

            if ((pref.getStatus() != null && !pref.getStatus().equals(""))
                    && conn.isAuthenticated()
                    && !pref.isFirstUser()) {
                Presence p = new Presence(Presence.Type.available, pref.getStatus(),
                        0,
                        Presence.Mode.available);
                try {
                    xmppCore.getConnection().sendStanza(p);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }

            if (conn.isAuthenticated()) {
                // A session still authenticated under the register name is closed and followed by
                // a normal login.
                if (conn.getUser().split("@")[0].trim().equals("register")) {

                    xmppCore.disconnect(true);
                    xmppCore.login();

                }
            }


        }

        // Reached from both branches: if authentication did not happen and the user has not logged
        // out, the connect and login are retried.
        if (!conn.isAuthenticated() && !XmppCore.isLogout) {
            xmppCore.connect();
            xmppCore.login();
        }

        if (conn.isAuthenticated()) {
            // Enabled only after authentication, so later drops are handled through the
            // reconnection callbacks below.
            ReconnectionManager.setEnabledPerDefault(true);
            ReconnectionManager.getInstanceFor(conn).enableAutomaticReconnection();
            XmppService.setIsOnline(true);
        }

    }

    /**
     * Marks the core logged in and adopts this connection as XmppCore's current one. It also
     * registers the chat manager listener so that chats opened remotely get the message listener.
     * A "register" session is dropped; otherwise the service goes online and a first-time user
     * gets the welcome contact sync. In both cases the reconnect delay is reset and the UI is told
     * the network is up.
     */
    @Override
    public void authenticated(final XMPPConnection xmppConnection, boolean b) {

        XmppCore.setIsLoggedin(true);
        XmppCore.setNewConnection((XMPPTCPConnection) xmppConnection);
        ChatManager.getInstanceFor(xmppCore.getConnection()).addChatListener(xmppCore.getNgobrolChatManagerListener());

        synchronized (this) {
            final XMPPTCPConnection conn = (XMPPTCPConnection) xmppConnection;
            if (conn.getUser().split("@")[0].trim().equals("register")) {

                xmppCore.disconnect(true);

            } else {

                XmppService.setIsOnline(true);

                final Act_Home home = Act_Home.getInstance();
                if (pref.isFirstUser() && !XmppCore.isLogout && home != null) {
                    home.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            home.syncContacts(true, "welcome", null);
                        }
                    });
                }

            }

            xmppCore.resetDelayTime();
        }
        isNetworkConnected(true);
    }

    /**
     * On a clean close, clears the logged-in and online flags. Unless the user has logged out, and
     * only if the home screen exists and reports network, it drops the socket and connects again.
     */
    @Override
    public void connectionClosed() {
        XmppCore.setIsLoggedin(false);
        XmppService.setIsOnline(false);


        if (!XmppCore.isLogout) {
            if (Act_Home.getInstance() != null && Act_Home.getInstance().isNetworkConnected()) {
                xmppCore.getConnection().disconnect();
                xmppCore.connect();
            }
        }
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // Flags are cleared first, and the logged-in flag is restored if the connection still
        // reports authentication.
        XmppCore.setIsLoggedin(false);
        XmppService.setIsOnline(false);
        isNetworkConnected(false);

        if (xmppCore.getConnection().isAuthenticated()) {
            XmppCore.setIsLoggedin(true);
        }

        if (!XmppCore.isLogout) {
            // Unlike a clean close, reconnecting after an error also requires the JID flag to be
            // set.
            if (pref.isNgobrolJIDCreated()) {
                if (Act_Home.getInstance() != null && Act_Home.getInstance().isNetworkConnected()) {
                    xmppCore.getConnection().disconnect();
                    xmppCore.connect();
                }
            }
        }
    }

    @Override
    public void reconnectionSuccessful() {
        XmppCore.setIsLoggedin(true);
        isNetworkConnected(true);
    }

    @Override
    public void reconnectingIn(int i) {
        XmppCore.setIsLoggedin(false);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        // A failure whose message is exactly this text leaves the flags and the UI unchanged; only
        // the reconnect below runs.
        if (!"Client is already logged in".equals(e.getMessage())) {

            XmppCore.setIsLoggedin(false);

            XmppService.setIsOnline(false);
            isNetworkConnected(false);

            if (!XmppCore.isLogout) {

                // The socket is dropped only for an established user whose JID exists and who is
                // not a first-time user.
                if (pref.isNgobrolJIDCreated() && !pref.isFirstUser()) {

                    xmppCore.getConnection().disconnect();
                }
            }
        }

        // Runs for every failure, including the already-logged-in case, whenever the user has not
        // logged out and the home screen reports network.
        if (!XmppCore.isLogout) {
            if (Act_Home.getInstance() != null && Act_Home.getInstance().isNetworkConnected()) {
                xmppCore.connect();
            }
        }
    }

    /**
     * Pushes the given state to the UI rather than querying it. For non-first users it sets the
     * home screen's connection progress state (1 when connected, 2 when not) and its network flag.
     * It also passes the state to an open chatroom. Each update runs on its activity's UI thread.
     */
    private void isNetworkConnected(final boolean isConnected) {
        if (!pref.isFirstUser()) {
            final Act_Home actHome = Act_Home.getInstance();
            if (actHome != null) {

                actHome.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        actHome.connectingNetwork();

                        if (isConnected) {
                            actHome.setProgressBarConnection(1);

                            if (!App.getContext().pref.isFirstUser()) {
                                long timestampNOW = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                String timestampLastCheck = App.getContext().getUpdate().getLastUpdate();
                                // Stored values of two characters or fewer are skipped before
                                // parsing.
                                if (timestampLastCheck != null && timestampLastCheck.length() > 2) {
                                    long timestampLastCheckUpdate = Long.valueOf(timestampLastCheck);
                                    // Elapsed time since the last update check, in seconds. For
                                    // example, now 1,000,000 and last 913,600 give 86,400 s, which
                                    // is 24 h, or 1 day.
                                    long delayInSecond = timestampNOW - timestampLastCheckUpdate;
                                    long delayInHour = delayInSecond / 60 / 60;
                                    long delayInDays = delayInHour / 24;
                                }
                            }

                        } else {
                            actHome.setProgressBarConnection(2);
                        }

                        actHome.setIsNetwork(isConnected);
                    }
                });
            }


            if (Fragment_Chatroom.getInstance() != null)
                if (Fragment_Chatroom.getInstance().getActivity() != null) {
                    Fragment_Chatroom.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Fragment_Chatroom.getInstance().isConnected(isConnected);
                        }
                    });
                }


        }
    }

    /**
     * Builds a TCP connection from the core config and the stored credentials, with presence sent
     * at login and compression and the debugger enabled. It hands the connection's roster to
     * XmppCore with roster loading at login turned off.
     */
    private XMPPTCPConnection getNewConnection() {
        XMPPTCPConnectionConfiguration conf =  XMPPTCPConnectionConfiguration.builder()
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setServiceName(ConfigCore.SERVICE_NAME)
                .setHost(ConfigCore.HOST)
                .setPort(ConfigCore.XMPP_PORT)
                .setResource(XmppCore.getXmppResource())
                .setSendPresence(true)
                .setUsernameAndPassword(pref.getUsername(), pref.getPassword())
                .setCompressionEnabled(true)
                .setDebuggerEnabled(true).build();

        XMPPTCPConnection newconn = new XMPPTCPConnection(conf);

        Roster roster = Roster.getInstanceFor(newconn);
        roster.setRosterLoadedAtLogin(false);
        XmppCore.setRoster(roster);

        return newconn;
    }

    /**
     * Creates the account with username, pName and password attributes plus a fixed email.
     * Failures, including an existing account, are only logged.
     */
    private void RegisterNewUser(String newuser, String password) {
        try {
            Map<String, String> attr = new HashMap<>();
            attr.put("username", newuser);
            attr.put("pName", newuser);
            attr.put("password", password);
            attr.put("email", "dummy@company.example");

            accountManager.createAccount(newuser, password, attr);
        } catch (SmackException smackException) {

            smackException.printStackTrace();

        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }
}
