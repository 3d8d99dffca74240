/*
 * Shows the recent-chat list of the home screen and the actions around it. Each onResume reloads
 * dataChats from dbChat through getData and refreshes recentChatAdapter. Other code can push
 * row-level changes in through updateListChats, the typing-status methods and getPositionOfPhone,
 * which all index the same dataChats list. A tap opens the chatroom, and a long press shows a
 * bottom overlay whose clear and end actions edit the database and then the list. A static
 * instance, guarded by a flag on App, lets code elsewhere reach the live fragment, which also
 * resends stored unsent text messages over XmppService and fills the banner pager from
 * BannerManager callbacks.
 */
package com.draritor.ownNgobrol2.fragment.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_NewChat;
import com.draritor.ownNgobrol2.activity.Act_SearchResults;
import com.draritor.ownNgobrol2.adapter.home.RecentChatAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.model.CustomItemAnimator;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.module.belibayarwebview.adapter.BannerPagerAdapter;
import com.draritor.ownNgobrol2.module.belibayarwebview.model.BannerModel;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.ViewPagerIndicator;
import com.draritor.ownNgobrol2.module.general.AppController;
import com.draritor.ownNgobrol2.module.general.interfaces.OnCallBannerManagerAPI;
import com.draritor.ownNgobrol2.module.general.manager.BannerManager;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.Anim;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class Fragment_Chats extends Fragment implements OnCallBannerManagerAPI {
    /**
     * Holds the newest fragment. setInstance and onDestroy keep it pointing at the live one when a
     * new fragment is created before the old one is destroyed.
     */
    private static Fragment_Chats instance;
    /**
     * True between onResume and onPause. Because it is static, it tracks whichever instance last
     * resumed or paused.
     */
    public static boolean isInHome = false;
    public View rootView;
    public RecyclerView listChats;
    public LinearLayout imgNochat;

    /**
     * The adapter was built with this list, so getData clears and refills this same list object
     * rather than replacing it.
     */
    public ArrayList<NgobrolRecentChat> dataChats;
    public RecentChatAdapter recentChatAdapter;

    @Bind(R.id.dialog_clear_chat)
    LinearLayout lCC;
    @Bind(R.id.dialog_end_chat)
    LinearLayout lEC;
    @Bind(R.id.dialog_listchat)
    FrameLayout dialogMenuChat;
    /**
     * Slide-in used for the long-press menu. Its end listener darkens the overlay background.
     */
    private Animation animView;
    @Bind(R.id.rl_root_fragment_chat)
    RelativeLayout parentAnimator;
    @Bind(R.id.banner_layout)
    FrameLayout bannerLayout;
    @Bind(R.id.banner_pager)
    ViewPager bannerPager;
    @Bind(R.id.indicator)
    ViewPagerIndicator vpIndicator;
    @Bind(R.id.b_close_image)
    ImageView bCloseImage;
    private BannerPagerAdapter bannerPagerAdapter;
    private AlertDialog dialog;
    private AlertDialog dialogLogin;
    private List<String> officialAcountContactList = new ArrayList<>();

    /**
     * If an instance already exists, the flag is cleared so the older fragment's onDestroy keeps
     * the new reference. Trace: creating A sets instance to A; creating B clears the flag and sets
     * B; destroying A sees the flag false, leaves B and sets the flag back; destroying B then
     * nulls it.
     */
    public void setInstance(Fragment_Chats obj) {
        if (instance != null) {
            App.getContext().isInstanceValidToDestroy = false;
        }
        instance = obj;
    }

    public static Fragment_Chats getInstance() {
        return instance;
    }

    public boolean isInHome() {
        return isInHome;
    }

    /**
     * Runs in onCreate, before any view exists, so the adapter and its list are ready when
     * onCreateView attaches them to the RecyclerView.
     */
    private void init() {
        dataChats = new ArrayList<NgobrolRecentChat>();
        recentChatAdapter = new RecentChatAdapter(getActivity(), dataChats);
        animView = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
    }

    private void initFunction() {
        ItemClickSupport.addTo(listChats).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The clicked adapter position indexes dataChats directly.
                final NgobrolRecentChat chat = dataChats.get(position);
                String targetID = chat.targetId;
                // Before leaving, the chat is registered with dbChat and its id is saved as the
                // current chat in preferences.
                App.getContext().dbChat.newChat(targetID);

                // Save current chat ID
                App.getContext().pref.setCurrentChatId(targetID);

                Intent i;
                // Only the personal and group room types open Act_Chatroom. Any other roomType
                // stops after the database and preference updates. unread_count is parsed from the
                // count string that getData writes as a decimal number.
                switch (chat.roomType) {
                    case "chat_personal":
                        i = new Intent(getContext(), Act_Chatroom.class);
                        i.putExtra("roomtype", "chat_personal");
                        i.putExtra("unread_count", Integer.parseInt(chat.getCountNotif()));
                        i.putExtra("targetId", targetID);
                        // Request code 1. The fragment receives the result because it starts the
                        // activity itself.
                        Fragment_Chats.this.startActivityForResult(i, 1);
                        break;
                    case "chat_group":
                        i = new Intent(getContext(), Act_Chatroom.class);
                        i.putExtra("roomtype", "chat_group");
                        i.putExtra("unread_count", Integer.parseInt(chat.getCountNotif()));
                        i.putExtra("targetId", targetID);
                        Fragment_Chats.this.startActivityForResult(i, 1);
                        // A group opened for the first time gets its new-group badge updated, and
                        // the contacts fragment reloads its groups.
                        if (App.getContext().dbGroup.isNewGroup(targetID)) {
                            App.getContext().dbGroup.updateGroupBadgeNew(targetID);
                            Fragment_Contacts.getInstance().loadGroups();
                        }
                        break;
                }
            }
        });


        ItemClickSupport.addTo(listChats).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClicked(RecyclerView recyclerView, final int position, View v) {
                final NgobrolRecentChat recentChat = dataChats.get(position);
                dialogMenuChat.setVisibility(View.VISIBLE);
                dialogMenuChat.startAnimation(animView);

                // Broadcast users get no end-chat action, only clear.
                if (App.getContext().dbUserBroadcast.isUserBroadcast(recentChat.targetId)) {
                    lEC.setVisibility(View.GONE);
                } else {
                    lEC.setVisibility(View.VISIBLE);
                }

                lCC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recentChat.targetId == null) {
                            Toast.makeText(getActivity(), "please try again", Toast.LENGTH_SHORT).show();
                        } else {
                            // Clearing keeps the row. The list refresh and menu hiding happen only
                            // when Act_Home has an instance.
                            App.getContext().dbChat.clearChat(recentChat.targetId);
                            Act_Home home = Act_Home.getInstance();
                            if (home != null) {
                                home.getUnreadChat();
                                // The list is reloaded and only the pressed row, found again by id,
                                // is rebound; if it is gone (-1) the whole list is redrawn.
                                updateListChats(getPositionOfPhone(recentChat.targetId));
                                onHideDialogMenu();
                            }
                        }
                    }
                });

                lEC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recentChat.targetId == null) {
                            Toast.makeText(getActivity(), "please try again", Toast.LENGTH_SHORT).show();
                        } else {
                            // Ending clears the messages and then ends the chat in dbChat. The row
                            // is then removed locally instead of reloading the whole list.
                            App.getContext().dbChat.clearChat(recentChat.targetId);
                            App.getContext().dbChat.endChat(recentChat.targetId);
                            int pos = getPositionOfPhone(recentChat.targetId);
                            if (pos != -1) {
                                dataChats.remove(pos);

                                recentChatAdapter.notifyItemRemoved(pos);

                                // When the removed row was the last one, the new last row is
                                // rebound. Example: with 4 rows, removing position 3 leaves a
                                // count of 3, so row 2 is notified. The pos != 0 guard keeps this
                                // from notifying position -1 when the only row is removed.
                                if (pos != 0) {
                                    if (pos == recentChatAdapter.getItemCount()) {
                                        recentChatAdapter.notifyItemChanged(pos - 1);
                                    }
                                }
                            }

                            // The empty-list view follows the new size whether or not a row was
                            // found.
                            if (dataChats.size() > 0) {
                                imgNochat.setVisibility(View.GONE);
                            } else {
                                imgNochat.setVisibility(View.VISIBLE);
                            }

                            Act_Home home = Act_Home.getInstance();
                            if (home != null) {
                                home.getUnreadChat();
                                onHideDialogMenu();
                            }
                        }
                    }
                });

                return true;
            }
        });

        animView.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the slide-in finishes, the overlay gets its dark tint. onHideDialogMenu
                // resets it to transparent, so the next opening starts undimmed.
                dialogMenuChat.setBackgroundResource(R.color.transparent_dark_25);
            }
        });
    }

    @OnClick(R.id.btn_newchat)
    void newChat() {
        // Shared by the button and the options menu. It starts Act_NewChat from the host activity
        // with a slide-in-from-right transition.
        getActivity().startActivity(new Intent(getActivity(), Act_NewChat.class));
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
    }

    @OnClick(R.id.dialog_listchat)
    void onHideDialogMenu() {
        // Clears the tint first, then hides the overlay and sets a slide-out animation on it.
        dialogMenuChat.setBackgroundResource(R.color.transparent);
        dialogMenuChat.setVisibility(View.GONE);
        dialogMenuChat.setAnimation(Anim.slideOutBottom(getContext()));
    }

    private void getData() {
        try {
            // Rebuilds dataChats from the recent-chat cursor, and a null cursor leaves the list
            // unchanged. Any exception is logged and ends the reload, leaving the list filled as
            // far as it got.
            Cursor c = App.getContext().dbChat.getRecentChat();
            if (c != null) {
                if (dataChats.size() > 0) {
                    dataChats.clear();
                }

                while (c.moveToNext()) {
                    int count;
                    String db_id = c.getString(c.getColumnIndex("id"));
                    String db_memberId = c.getString(c.getColumnIndex("memberid"));
                    String db_roomtype = c.getString(c.getColumnIndex("roomtype"));
                    String db_type = c.getString(c.getColumnIndex("type"));
                    String db_content = c.getString(c.getColumnIndex("content"));
                    String db_timestamp = c.getString(c.getColumnIndex("timestamp"));

                    // Rows with null content are skipped. Each kept row gets its unread count from
                    // dbChat, stored as a string.
                    if (db_content != null) {

                        count = App.getContext().dbChat.getUnreadChat(db_id);
                        NgobrolRecentChat rc = new NgobrolRecentChat(db_id, db_memberId, db_roomtype, db_type, db_content, db_timestamp);
                        rc.setCountNotif(count + "");

                        dataChats.add(rc);
                    }
                }

                c.close();

                if (dataChats.size() > 0) {
                    imgNochat.setVisibility(View.GONE);
                } else {
                    // With no chats, the home tab badge is hidden and the launcher icon badge is
                    // removed through ShortcutBadger. Both steps are skipped when Act_Home has no
                    // instance.
                    imgNochat.setVisibility(View.VISIBLE);
                    final Act_Home home = Act_Home.getInstance();
                    if (home == null) {
                        return;
                    }

                    home.badge_Chats.setVisibility(View.GONE);
                    ShortcutBadger.removeCount(home);
                }
            }
        } catch (Exception e) {
            Log.d(AppController.TAG, e.getMessage());
        }
    }

    /**
     * Rebinds every row, then redraws the list view.
     */
    private void notifyData() {
        recentChatAdapter.notifyDataSetChanged();
        listChats.invalidate();
    }

    /**
     * Full refresh: reload from the database, then redraw all rows.
     */
    public void getListChat() {
        getData();
        notifyData();
    }

    /**
     * Reloads all the data but rebinds just one row when a position is given, and -1 falls back to
     * the full refresh. A position therefore has to be valid in the reloaded list.
     */
    public void updateListChats(int position) {
        getData();
        if (position != -1) {
            recentChatAdapter.notifyItemChanged(position);
        } else {
            notifyData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int id = item.getItemId();

        switch (id) {
            case R.id.action_newchat:
                newChat();
                break;

            case R.id.action_search:
                startActivity(new Intent(getActivity(), Act_SearchResults.class));
                // Zero transition ids open search with no animation.
                getActivity().overridePendingTransition(0, 0);
                break;
        }
        // Returns true for every item, so the two known items and any other count as handled here.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHasOptionsMenu lets onOptionsItemSelected receive the menu items. setInstance runs
        // here, so the static handle is set before any view exists.
        setHasOptionsMenu(true);
        setInstance(this);
        init();

        if (officialAcountContactList.size() > 0) {
            officialAcountContactList.clear();
        }
        // The official-account list is replaced by the one read from dbContact.
        officialAcountContactList = App.getContext().dbContact.getOfficialAccountContact();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chats, container, false);
        // The ButterKnife fields are bound right after inflation, before any of them is used
        // below.
        ButterKnife.bind(this, rootView);
        final LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The list and empty view are found by hand rather than bound. The list reuses the adapter
        // built in init.
        listChats = (RecyclerView) rootView.findViewById(R.id.list_contact);
        listChats.setLayoutManager(lm);
        listChats.setHasFixedSize(true);
        listChats.setAdapter(recentChatAdapter);
        listChats.setItemAnimator(new CustomItemAnimator());

        imgNochat = (LinearLayout) rootView.findViewById(R.id.nochat);
        // The banner area starts hidden.
        bannerLayout.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back closes the long-press menu and is consumed while the menu is visible. Otherwise the
        // key passes on.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialogMenuChat.getVisibility() == View.VISIBLE) {
                        onHideDialogMenu();
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        // Listeners are set up here because they need listChats and the bound overlay views from
        // onCreateView.
        initFunction();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // When the fragment is on screen but being hidden from the user, the home tab layout is
        // shown again.
        if (isVisible() && !isVisibleToUser) {
            Act_Home home = Act_Home.getInstance();
            if (home != null) {
                home.getTabLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isInHome = true;
        // Each resume resets the adapter's start-motion state and reloads the whole list, so chats
        // changed while away appear.
        recentChatAdapter.resetVariablesForStartMotion();
        getListChat();
    }

    @Override
    public void onPause() {
        super.onPause();
        isInHome = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // See setInstance for how the flag decides whether the static handle is cleared. unbind
        // runs in both cases.
        if (App.getContext().isInstanceValidToDestroy) {
            instance = null;
        } else {
            App.getContext().isInstanceValidToDestroy = true;
        }
        ButterKnife.unbind(this);

    }

    /**
     * Linear scan for the first row whose targetId equals the given id. Returns -1 if none, which
     * callers treat as not in the list.
     */
    public int getPositionOfPhone(String targetId) {
        int ret = -1;
        for (int i = 0; i < dataChats.size(); i++) {
            if (dataChats.get(i).targetId.equals(targetId)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Both typing-status methods take a dataChats position, switch the adapter's state for it and
     * rebind only that row.
     */
    public void unshowTypingStatusInList(int position) {
        recentChatAdapter.switchToNotTypingStatus(position);
        recentChatAdapter.notifyItemChanged(position);
    }

    public void showTypingStatusInList(int position) {
        recentChatAdapter.switchToTypingStatus(position);
        recentChatAdapter.notifyItemChanged(position);
    }

    /**
     * For each listed chat, fetches its unsent messages from dbChat and resends them. Chats not in
     * dataChats are not checked.
     */
    public void resentUnsentChat() {
        for (NgobrolRecentChat recentChat : dataChats) {
            List<NgobrolChat> unsentChats = App.getContext().dbChat.getUnsentChat(recentChat.targetId);
            if (unsentChats.size() > 0) {
                resendChats(unsentChats);
            }
        }
    }

    /**
     * Only messages of type txt are resent. A non-null memberId marks a group message, and the
     * stored timestamp serves as the message id. output only collects the messages for the final
     * log line.
     */
    private void resendChats(List<NgobrolChat> list) {
        String output = "";
        for (NgobrolChat chat : list) {
            output = output + chat + ", ";
            if (chat.memberId != null) {
                Log.d(AppController.TAG, "resend chat GROUPCHAT!");
            } else {
                Log.d(AppController.TAG, "resend chat BIASA!");
            }

            if (chat.typeChat.equals("txt")) {
                resendChatToTarget(chat.targetId, chat.content, chat.timestamp, chat.memberId != null);
            }

        }
        Log.d(AppController.TAG, "print list : " + output);
    }

    public void resendChatToTarget(String targetId, String msgContent, String msgId, boolean isGroupChat) {
        if (isGroupChat) {
            resendChatToGroup(targetId, msgContent, msgId);
        } else {
            resendChatToContact(targetId, msgContent, msgId);
        }
    }

    /**
     * Addressed to the group service rather than to the group. The group id goes in the message id
     * field, and the stored id is passed separately to sendGroupMessage. Returns false when no
     * XMPP core exists or sending fails.
     */
    public boolean resendChatToGroup(String targetId, String msgContent, String id) {
        NgobrolMessage message = new NgobrolMessage();
        message.setSender(XmppCore.getUsername());
        message.setReceiver(ConfigCore.GROUP_SERVICENAME);
        message.setMessagesType("groupchat");
        message.setMessagesID(targetId);
        message.setMessages(msgContent);

        if (XmppService.xmppCore != null) {
            if (XmppService.xmppCore.sendGroupMessage(message, id)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // ========================================= //
    // ======== CHAT SINGLE | PERSONAL ========= //
    // ========================================= //
    public void resendChatToContact(String targetId, String msgContent, String msgId) {
        // Sent directly to the contact, with the stored id as the message id. With no XMPP core,
        // nothing is sent and nothing is reported.
        NgobrolMessage message = new NgobrolMessage();
        message.setSender(XmppCore.getUsername());
        message.setReceiver(targetId);
        message.setMessagesType("chat");
        message.setMessagesID(msgId);
        message.setMessages(msgContent);

        if (XmppService.xmppCore != null) {
            XmppService.xmppCore.sendMessage(message);
        }
    }

    public void showLoginAlert() {
        // Built and shown only once per fragment, since dialogLogin is not cleared here. It cannot
        // be cancelled, and OK dismisses it and logs out through Act_Home.
        if (dialogLogin == null) {
            dialogLogin = new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setTitle("Alert")
                    .setMessage("Nomor ini sudah login di device lain, aplikasi ini akan logout secara otomatis")
                    .setNeutralButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (Act_Home.getInstance() != null) {
                                Act_Home.getInstance().doLogout();
                            }
                        }
                    }).show();
        }
    }

    private void callBannerAPI() {
        // BannerManager reports back to this fragment through the two callbacks below.
        BannerManager bannerManager = new BannerManager(this);
        bannerManager.callBanner();
    }

    @Override
    public void onCallBannerManagerAPISuccess(List<BannerModel> listBanner) {
        // Builds the banner adapter over parentAnimator, hooks the indicator to the pager and
        // starts automatic sliding.
        bannerPagerAdapter = new BannerPagerAdapter(getContext(), getActivity(),
                parentAnimator, listBanner);
        bannerPager.setAdapter(bannerPagerAdapter);
        vpIndicator.setPager(bannerPager);
        vpIndicator.automaticSlideBanner(bannerPagerAdapter, bannerPager);
    }

    /**
     * It will called when banner api is failed.
     *
     * @param errorMsg
     */
    @Override
    public void onCallBannerManagerAPIFailed(String errorMsg) {
        // Uses a single placeholder banner with the same adapter setup, so the pager still gets
        // one page.
        List<BannerModel> listBanner = new ArrayList<>();
        BannerModel bannerModel = new BannerModel();
        bannerModel.setUrlBanner("noUri");
        bannerModel.setUrlDetailBanner("noDetail");
        listBanner.add(bannerModel);

        bannerPagerAdapter = new BannerPagerAdapter(getContext(), getActivity(),
                parentAnimator, listBanner);
        bannerPager.setAdapter(bannerPagerAdapter);
        vpIndicator.setPager(bannerPager);
        vpIndicator.automaticSlideBanner(bannerPagerAdapter, bannerPager);
    }
}
