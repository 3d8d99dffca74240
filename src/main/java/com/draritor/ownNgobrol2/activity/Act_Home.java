package com.draritor.ownNgobrol2.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.home.NavigationAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Layout;
import com.draritor.ownNgobrol2.config.Pref;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.SyncContact;
import com.draritor.ownNgobrol2.core.events.ngobrolID.IQ_SyncUsersList;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolID;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolIDProvider;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;
import com.draritor.ownNgobrol2.core.listener.NgobrolIDAvatarListener;
import com.draritor.ownNgobrol2.core.listener.NgobrolNotification;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.model.NavigationMenu;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.general.activity.AboutActivity;
import com.draritor.ownNgobrol2.module.general.activity.FAQActivity;
import com.draritor.ownNgobrol2.module.toko.Fragment_Toko;
import com.draritor.ownNgobrol2.module.udin.mvp.transfer.TransferUdinActivity;
import com.draritor.ownNgobrol2.mvp.Insurance_Presenter;
import com.draritor.ownNgobrol2.mvp.Shop_Presenter;
import com.draritor.ownNgobrol2.service.FloatingChatService;
import com.draritor.ownNgobrol2.service.MyFirebaseMessagingService;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralretra.insurance.InsuranceDatabase;
import com.ralretra.insurance.InsurancePreference;
import com.ralretra.shop.ShopDatabase;
import com.ralretra.shop.ShopPreference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;

/**
 * Home screen: shop, recent chats and contacts tabs with the drawer. It binds XmppService for the
 * session, makes the NgobrolID requests (user existence, nickname, avatar) and wipes the account
 * on logout. Other screens reach it through getInstance.
 */
public class Act_Home extends Act_Base {
    public static final int SHOP_IDX_TAB = 0;
    public static final int RECENT_CHAT_IDX_TAB = 1;
    public static final int CONTACT_IDX_TAB = 2;
    public static final int REQUEST_QR_READER = 200;
    public static final int REQUEST_WALLET_LIST = 90;
    /** Longest wait for a NgobrolID reply, in ms. */
    private static final long ID_REPLY_TIMEOUT = 10000;
    private static final String[] FCM_PAYLOADS = {"jid", "msg", "group", "type", "targetName", "id"};

    /** Wallet screen that PasscodeActivity opens after a successful passcode: 1 buy, 2 pay, 3 wallet. */
    public static int navNo;

    private static Act_Home instance;

    public ViewPager viewPager;
    public boolean isInHome;
    public boolean isChatHeadServiceBounded;
    public ProgressDialog progressSyncContact;
    public TextView badge_Chats;

    private TabLayout tabLayout;
    private DrawerLayout drawerLayout;
    private FloatingActionButton fabMainContact;
    private LinearLayout layoutConnection;
    private ProgressBar progressConnection;
    private TextView textConnection, navName, navPhone;
    private CircleImageView navAvatar;
    private List<NavigationMenu> navigationMenus;

    private XmppService xmppService;
    private boolean isXmppBound;
    private boolean isNetwork;
    private boolean userLeaving;
    private SyncContact syncContact;
    private ProgressDialog pdLogout;

    private final ServiceConnection xmppConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof XmppService.XmppBinder) {
                xmppService = ((XmppService.XmppBinder) service).getService();
            }
            // A first login that authenticated before this screen existed gets its welcome sync here.
            if (App.getContext().pref.isFirstUser() && XmppService.isOnlineToServer()) {
                syncContacts(true, "welcome", null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            xmppService = null;
        }
    };

    private FloatingChatService floatingChatService;
    private final ServiceConnection floatingConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            floatingChatService = ((FloatingChatService.FloatingChatBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isChatHeadServiceBounded = false;
            floatingChatService = null;
        }
    };

    /** The chat head while it is bound, which incoming messages reach. */
    public FloatingChatService getFloatingChatService() {
        return isChatHeadServiceBounded ? floatingChatService : null;
    }

    public static Act_Home getInstance() {
        return instance;
    }

    public XmppService getXmppService() {
        return xmppService;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.act_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.home_drawer_open, R.string.home_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        layoutConnection = (LinearLayout) findViewById(R.id.layout_connection);
        progressConnection = (ProgressBar) findViewById(R.id.progress_connection);
        textConnection = (TextView) findViewById(R.id.text_connection);
        fabMainContact = (FloatingActionButton) findViewById(R.id.fab_main_contact);
        fabMainContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Act_Home.this, Act_NewChat.class));
            }
        });

        progressSyncContact = new ProgressDialog(this);
        progressSyncContact.setCancelable(false);
        progressSyncContact.setMessage(getString(R.string.home_sync_contacts));
        syncContact = new SyncContact(this);
        isNetwork = NetworkUtils.isDeviceOnline(this);

        initDrawer();
        initTabs();

        // The service owns the connection; binding keeps it for this screen's lifetime.
        Intent xmpp = new Intent(this, XmppService.class);
        startService(xmpp);
        isXmppBound = bindService(xmpp, xmppConnection, Context.BIND_AUTO_CREATE);

        forwardNotification(getIntent());
    }

    private void initTabs() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        final String[] titles = {getString(R.string.home_tab_shop), getString(R.string.home_tab_chats),
                getString(R.string.home_tab_contacts)};
        // Fragment_Toko comes first: Fragment_Contacts uses its refresh spinner when its view is made.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case SHOP_IDX_TAB:
                        return new Fragment_Toko();
                    case RECENT_CHAT_IDX_TAB:
                        return new Fragment_Chats();
                    default:
                        return new Fragment_Contacts();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(RECENT_CHAT_IDX_TAB);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(Layout.ITEM_TAB_LAYOUT);
        }

        badge_Chats = new TextView(this);
        badge_Chats.setBackgroundResource(R.drawable.rounded_view_orange);
        badge_Chats.setTextColor(getResources().getColor(R.color.white));
        badge_Chats.setGravity(Gravity.CENTER);
        badge_Chats.setVisibility(View.GONE);
        ((ViewGroup) tabLayout.getTabAt(RECENT_CHAT_IDX_TAB).getCustomView()).addView(badge_Chats);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidateOptionsMenu();
                if (position == CONTACT_IDX_TAB) {
                    showFabMainContact();
                } else {
                    hideFabMainContact();
                }
            }
        });
        hideFabMainContact();
    }

    private void initDrawer() {
        navName = (TextView) findViewById(R.id.nav_name);
        navPhone = (TextView) findViewById(R.id.nav_phone);
        navAvatar = (CircleImageView) findViewById(R.id.nav_avatar);

        navigationMenus = new ArrayList<>();
        navigationMenus.add(new NavigationMenu(R.drawable.ic_profile, getString(R.string.home_nav_profile)));
        navigationMenus.add(new NavigationMenu(android.R.drawable.ic_menu_preferences, getString(R.string.home_nav_settings)));
        navigationMenus.add(new NavigationMenu(android.R.drawable.ic_menu_help, getString(R.string.home_nav_help)));
        navigationMenus.add(new NavigationMenu(android.R.drawable.ic_menu_info_details, getString(R.string.home_nav_faq)));
        navigationMenus.add(new NavigationMenu(android.R.drawable.ic_dialog_info, getString(R.string.home_nav_about)));
        navigationMenus.add(new NavigationMenu(android.R.drawable.ic_lock_power_off, getString(R.string.button_logout)));

        RecyclerView listNavigation = (RecyclerView) findViewById(R.id.list_navigation);
        listNavigation.setLayoutManager(new LinearLayoutManager(this));
        listNavigation.setAdapter(new NavigationAdapter(navigationMenus));
        ItemClickSupport.addTo(listNavigation).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                switch (position) {
                    case 0:
                        startActivity(new Intent(Act_Home.this, Act_EditProfile.class));
                        break;
                    case 1:
                        startActivity(new Intent(Act_Home.this, Act_Settings.class));
                        break;
                    case 2:
                        startActivity(new Intent(Act_Home.this, Act_Help.class));
                        break;
                    case 3:
                        startActivity(new Intent(Act_Home.this, FAQActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(Act_Home.this, AboutActivity.class));
                        break;
                    default:
                        new AlertDialog.Builder(Act_Home.this)
                                .setMessage(R.string.home_logout_confirm)
                                .setPositiveButton(R.string.button_logout, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        doLogout();
                                    }
                                })
                                .setNegativeButton(R.string.button_cancel, null)
                                .show();
                        break;
                }
            }
        });
    }

    private void updateDrawerHeader() {
        navName.setText(App.getContext().pref.getName());
        navPhone.setText("+" + App.getContext().pref.getPhone());
        Bitmap avatar = ImageCoder.loadUserAvatar();
        if (avatar != null) {
            navAvatar.setImageBitmap(avatar);
        } else {
            navAvatar.setImageResource(R.drawable.ic_profile);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("targetId") || intent.hasExtra("fcm_jid_payload")) {
            viewPager.setCurrentItem(RECENT_CHAT_IDX_TAB);
        }
        forwardNotification(intent);
    }

    /**
     * A tapped push notification lands here with the fcm_*_payload extras; the chat it names is
     * opened with the same values under fcm_*_payload_home, which Act_Chatroom reads.
     */
    private void forwardNotification(Intent intent) {
        if (intent.getStringExtra("fcm_jid_payload") == null) {
            return;
        }
        Intent chat = new Intent(this, Act_Chatroom.class);
        for (String payload : FCM_PAYLOADS) {
            chat.putExtra("fcm_" + payload + "_payload_home", intent.getStringExtra("fcm_" + payload + "_payload"));
            // Removed so a recreated screen does not open the chat again.
            intent.removeExtra("fcm_" + payload + "_payload");
        }
        startActivity(chat);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInHome = true;
        updateDrawerHeader();
        getUnreadChat();

        Pref pref = App.getContext().pref;
        if (pref.isMultipleLogin()) {
            pref.setMultipleLoginState(false);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.info)
                    .setMessage(ConfigCore.FCM_DIALOG_MESSAGE_MULTIPLELOGIN + pref.getMultipleLoginResource())
                    .setPositiveButton(R.string.button_ok, null)
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInHome = false;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        userLeaving = true;
    }

    /**
     * Leaving the app from home (not for another screen of it, which marks the app active) shows
     * the floating chat head, when overlays are allowed. Resuming a screen of the app unbinds it
     * again (App.setActive).
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (userLeaving && !App.getContext().getActive() && !isChatHeadServiceBounded
                && App.getContext().pref.isLoggedIn()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            isChatHeadServiceBounded = bindService(new Intent(this, FloatingChatService.class),
                    floatingConnection, Context.BIND_AUTO_CREATE);
        }
        userLeaving = false;
    }

    public void unbindFloatingWidgetService() {
        if (isChatHeadServiceBounded) {
            isChatHeadServiceBounded = false;
            unbindService(floatingConnection);
        }
    }

    @Override
    protected void onDestroy() {
        unbindFloatingWidgetService();
        if (isXmppBound) {
            isXmppBound = false;
            unbindService(xmppConnection);
        }
        if (progressSyncContact.isShowing()) {
            progressSyncContact.dismiss();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Items for the current tab; the tab's fragment handles them in its onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int tab = viewPager.getCurrentItem();
        if (tab == SHOP_IDX_TAB) {
            menu.add(Menu.NONE, R.id.action_1, 0, R.string.activity_history);
            menu.add(Menu.NONE, R.id.action_2, 1, R.string.activity_notification);
        } else {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.action_search, 0, R.string.home_search),
                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
            if (tab == RECENT_CHAT_IDX_TAB) {
                menu.add(Menu.NONE, R.id.action_newchat, 1, R.string.home_new_chat);
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_QR_READER) {
            // A transfer QR gives the receiver's wallet id and phone.
            Intent transfer = new Intent(this, TransferUdinActivity.class);
            transfer.putExtra("udinid", data.getStringExtra("udinid"));
            transfer.putExtra("phone", data.getStringExtra("phone"));
            startActivity(transfer);
        } else if (requestCode == REQUEST_WALLET_LIST && Fragment_Toko.getInstance() != null) {
            Fragment_Toko.getInstance().setActiveWallet(data.getIntExtra("selected", 0));
        }
    }

    public void showFabMainContact() {
        fabMainContact.show();
    }

    public void hideFabMainContact() {
        fabMainContact.hide();
    }

    //------------------------------------------ CONNECTION STATE ------------------------------------------//

    public void connectingNetwork() {
        layoutConnection.setVisibility(View.VISIBLE);
        progressConnection.setVisibility(View.VISIBLE);
        textConnection.setText(R.string.home_connecting);
    }

    /**
     * 1 connected (bar hidden), 2 not connected to the chat server yet, 3 no network at all.
     */
    public void setProgressBarConnection(int state) {
        switch (state) {
            case 1:
                layoutConnection.setVisibility(View.GONE);
                break;
            case 2:
                layoutConnection.setVisibility(View.VISIBLE);
                progressConnection.setVisibility(View.VISIBLE);
                textConnection.setText(R.string.home_not_connected);
                break;
            default:
                layoutConnection.setVisibility(View.VISIBLE);
                progressConnection.setVisibility(View.GONE);
                textConnection.setText(R.string.no_connection);
                break;
        }
    }

    public void setIsNetwork(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    public boolean isNetworkConnected() {
        return isNetwork;
    }

    /**
     * Total of unread incoming messages over the recent chats, shown on the chats tab and on the
     * launcher icon.
     */
    public void getUnreadChat() {
        int unread = 0;
        try {
            Cursor c = App.getContext().dbChat.getRecentChat();
            while (c.moveToNext()) {
                unread += App.getContext().dbChat.getUnreadChat(c.getString(c.getColumnIndex("id")));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        badge_Chats.setText(String.valueOf(unread));
        badge_Chats.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        if (unread > 0) {
            ShortcutBadger.applyCount(this, unread);
        } else {
            ShortcutBadger.removeCount(this);
        }
    }

    //------------------------------------------ CONTACT SYNC ------------------------------------------//

    /**
     * fromServer checks the phone book against the server (new contacts, avatars, groups); otherwise
     * only local renames and deletions are applied. Fragment_Contacts then reloads for updateFrom
     * ("welcome", "contacts" or "chatroom", the last one refreshing the chat of phone).
     */
    @SuppressLint("StaticFieldLeak")
    public void syncContacts(final boolean fromServer, final String updateFrom, final String phone) {
        if ("welcome".equals(updateFrom)) {
            if (progressSyncContact.isShowing() || isFinishing()) {
                return;
            }
            progressSyncContact.show();
            if (Fragment_Contacts.getInstance() != null && Fragment_Contacts.getInstance().getView() != null) {
                Fragment_Contacts.getInstance().syncContactFirstTime();
            }
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (fromServer) {
                    syncContact.syncContactFromAll();
                } else {
                    syncContact.syncContactLocalAndDB();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if ("welcome".equals(updateFrom)) {
                    App.getContext().pref.setHasSyncFirstLogin(true);
                }
                Fragment_Contacts contacts = Fragment_Contacts.getInstance();
                if (contacts != null) {
                    contacts.loadContacts(updateFrom, phone, false, 0);
                } else if (progressSyncContact.isShowing()) {
                    progressSyncContact.dismiss();
                }
                if (Fragment_Chats.getInstance() != null && Fragment_Chats.getInstance().isVisible()) {
                    Fragment_Chats.getInstance().updateListChats(-1);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the numbers of users that the NgobrolID service knows. Blocks until it answers.
     */
    public static List<String> syncToServer(List<String> users) {
        List<String> exist = new ArrayList<>();
        if (users == null || users.isEmpty()) {
            return exist;
        }
        IQ_SyncUsersList iq = new IQ_SyncUsersList();
        iq.setUsersList(users);
        iq.setType(IQ.Type.get);
        iq.setTo(ConfigCore.NGOBROLID_SERVICENAME);
        synchronized (SyncAvatar.getInstance()) {
            if (sendAndWait(iq)) {
                exist.addAll(NgobrolIDAvatarListener.userList);
            }
        }
        return exist;
    }

    /**
     * Whether the NgobrolID service knows this number. Blocks until it answers.
     */
    public static boolean searchContactOnServer(String phone) {
        NgobrolID iq = new NgobrolID();
        iq.search(phone);
        iq.setType(IQ.Type.get);
        iq.setTo(ConfigCore.NGOBROLID_SERVICENAME);
        synchronized (SyncAvatar.getInstance()) {
            return sendAndWait(iq) && NgobrolIDAvatarListener.isUserExist;
        }
    }

    /**
     * Sends the stored nickname to the NgobrolID service, off the calling thread.
     */
    public void getUploadNickname() {
        final String nickname = App.getContext().pref.getName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                NgobrolID iq = new NgobrolID(nickname, "set");
                iq.setType(IQ.Type.set);
                iq.setTo(ConfigCore.NGOBROLID_SERVICENAME);
                synchronized (SyncAvatar.getInstance()) {
                    sendAndWait(iq);
                }
            }
        }).start();
    }

    /**
     * Uploads the saved user avatar with the nickname. Blocks; true when the server stored it.
     */
    public boolean getUploadingMethod() {
        String avatar = ImageCoder.encodeToStringFromFile(getApplicationInfo().dataDir + "/app_user/user");
        if (avatar == null) {
            return false;
        }
        NgobrolID iq = new NgobrolID(avatar, App.getContext().pref.getName(), "set");
        iq.setType(IQ.Type.set);
        iq.setTo(ConfigCore.NGOBROLID_SERVICENAME);
        synchronized (SyncAvatar.getInstance()) {
            return sendAndWait(iq) && NgobrolIDAvatarListener.isUploadingSuccess;
        }
    }

    /**
     * NgobrolIDProvider parses the reply into NgobrolIDAvatarListener and raises its done flag.
     * False when not logged in, offline or unanswered within ID_REPLY_TIMEOUT.
     */
    private static boolean sendAndWait(IQ iq) {
        if (XmppService.xmppCore == null || !XmppService.xmppCore.getConnection().isAuthenticated()) {
            return false;
        }
        NgobrolIDProvider.done = false; // a reply nobody waited for must not answer this request
        try {
            XmppService.xmppCore.getConnection().sendStanza(iq);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            return false;
        }
        long deadline = System.currentTimeMillis() + ID_REPLY_TIMEOUT;
        while (!NgobrolIDProvider.done) {
            if (!XmppService.isOnlineToServer() || System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.yield();
        }
        NgobrolIDProvider.done = false;
        return true;
    }

    //------------------------------------------ LOGOUT ------------------------------------------//

    /**
     * Ends the chat session and wipes the account from the device, as the splash relogin does:
     * databases, both preference files, shop and insurance data, cached images and the Firebase
     * instance ID. Then the login screen starts in a new task.
     */
    @SuppressLint("StaticFieldLeak")
    public void doLogout() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                pdLogout = new ProgressDialog(Act_Home.this);
                pdLogout.setCancelable(false);
                pdLogout.setMessage(getString(R.string.logging_out));
                pdLogout.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                XmppCore.isLogout = true;
                XmppService.setIsOnline(false);
                if (XmppService.xmppCore != null) {
                    XmppService.xmppCore.getConnection().disconnect();
                }

                App app = App.getContext();
                // Open helpers would keep writing to the deleted files.
                for (Object db : new Object[]{app.dbContact, app.dbOuterContact, app.dbGroup, app.dbChat,
                        app.dbUser, app.dbSticker, app.dbUserBroadcast, app.dbBeliBayar, app.dbBeliBayarFavQuery}) {
                    if (db instanceof SQLiteOpenHelper) {
                        ((SQLiteOpenHelper) db).close();
                    }
                }
                deleteDatabase("db_ngobrol.db");
                deleteDatabase("db_ngobrol_chat.db");
                deleteDatabase("belibayar.db");

                getSharedPreferences(Pref.PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
                PreferenceManager.getDefaultSharedPreferences(Act_Home.this).edit().clear().apply();

                ShopDatabase.getInstance(Act_Home.this).dropAShopTables();
                ShopPreference.getInstance(Act_Home.this).clear();
                InsuranceDatabase.getInstance(Act_Home.this).dropInsuranceTables();
                InsurancePreference.getInstance(Act_Home.this).clear();
                // New presenters create the dropped tables again for the next login's shop and insurance.
                new Shop_Presenter(getApplicationContext());
                new Insurance_Presenter(getApplicationContext());

                ImageCoder.clearImageFiles();
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                pdLogout.dismiss();
                ShortcutBadger.removeCount(Act_Home.this);
                NgobrolNotification.clearAllBarNotification();
                MyFirebaseMessagingService.clearAllBarNotification();

                // Kept after the wipe so the splash does not ask for a relogin again.
                App.getContext().pref.setIsMigration(true);
                App.getContext().pref.setIsMigrationV2(true);
                App.getContext().pref.setIsMigrationV3(true);
                App.getContext().pref.setIsMigrationV4(true);

                unbindFloatingWidgetService();
                if (isXmppBound) {
                    isXmppBound = false;
                    unbindService(xmppConnection);
                }
                stopService(new Intent(Act_Home.this, XmppService.class));

                startActivity(new Intent(Act_Home.this, Act_Login.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        }.execute();
    }
}
