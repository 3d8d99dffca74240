/*
 * Drives the home screen's contacts tab. It shows three collapsible lists: groups in a horizontal
 * strip, contacts, and official accounts. Each list is filled from the local databases on
 * AsyncTasks, and a tapped group or contact opens a slide-up preview card. That card can be closed
 * by a button, the back key, a tap on its backside or a downward drag. Background work fills the
 * *Reserve lists, and UI-thread callbacks copy them into the lists the adapters display. A
 * ContentObserver diffs the device address book and adds server users it finds. Official accounts
 * and per-contact resource names are fetched from server APIs and stored in the contact database.
 */
package com.draritor.ownNgobrol2.fragment.home;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_ContactDetail;
import com.draritor.ownNgobrol2.activity.Act_CreateGroup;
import com.draritor.ownNgobrol2.activity.Act_GroupDetail;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_SearchResults;
import com.draritor.ownNgobrol2.adapter.ListUserResourceAdapter;
import com.draritor.ownNgobrol2.adapter.home.ContactAdapter;
import com.draritor.ownNgobrol2.adapter.home.GroupAdapter;
import com.draritor.ownNgobrol2.adapter.home.GroupMemberAdapter;
import com.draritor.ownNgobrol2.adapter.home.OfficialAccountAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.api.NgobrolChatApi;
import com.draritor.ownNgobrol2.core.events.SyncContact;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_NewChat;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.model.Group;
import com.draritor.ownNgobrol2.model.UserResourceList;
import com.draritor.ownNgobrol2.model.api.ResourceRequest;
import com.draritor.ownNgobrol2.model.api.ResourceResponse;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.GetOfficialAccountManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallGetOfficialAccountListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.NetworkUtils;
import com.draritor.ownNgobrol2.module.belibayarwebview.utils.StringUtils;
import com.draritor.ownNgobrol2.module.toko.Fragment_Toko;
import com.draritor.ownNgobrol2.officialAccount.OnLoadOAAvaListener;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.Anim;
import com.draritor.ownNgobrol2.ui.Icon;
import com.draritor.ownNgobrol2.ui.ImageBlur;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vicmikhailau.maskededittext.MaskedEditText;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Manages List Contact and List Group of Act_Home
 * Implement touch listener for preview, and Limited use ngobrolID class
 */

public class Fragment_Contacts extends Fragment implements View.OnTouchListener, Callback<ResourceResponse>, OnCallGetOfficialAccountListener, OnLoadOAAvaListener {
    private static final String TAG = "LogX Fragment_Contacts";
    /**
     * Separate log tags let each flow be filtered on its own: TAG_SYNC marks contact-list reload
     * messages and TAG_AVA marks the avatar download result.
     */
    private static final String TAG_SYNC = "NV2001";
    private static final String TAG_AVA = "NV2002";
    private static final String TAG_CO = "NV2003";

    /**
     * Preview overlays: gPreview shows a group, and cPreview shows a contact or an official
     * account. The back key, onPause, setUserVisibleHint and the drag handler all test their
     * visibility to decide what to close.
     */
    public FrameLayout gPreview, cPreview, officialAccountPreview;
    @Bind(R.id.group_card)
    CardView groupCard;
    @Bind(R.id.contact_card)
    RelativeLayout contactCard;
    @Bind(R.id.group_counter)
    TextView groupCounter;
    @Bind(R.id.contact_counter)
    TextView contactCounter;

    @Bind(R.id.header_badge)
    TextView badgeNewHeader;
    @Bind(R.id.pre_names)
    TextView detailContact_Name;
    @Bind(R.id.pre_phone)
    MaskedEditText detailContact_Phone;

    @Bind(R.id.sc_fragment_contact)
    NestedScrollView scrollView;
    @Bind(R.id.arrow_excoll_group)
    ImageView groupHeaderArrow;
    @Bind(R.id.arrow_excoll_contact)
    ImageView contactHeaderArrow;
    @Bind(R.id.arrow_excoll_contact_official_account)
    ImageView officialAccountHeaderArrow;
    @Bind(R.id.content_root)
    LinearLayout contentRoot;
    @Bind(R.id.pre_chat)
    LinearLayout p_Chat;
    @Bind(R.id.pre_detail)
    LinearLayout p_Detail;
    @Bind(R.id.pre_group_chat)
    LinearLayout p_GroupChat;
    @Bind(R.id.pre_resource_list)
    LinearLayout p_ResourceList;
    @Bind(R.id.pre_group_member)
    LinearLayout p_GroupMember;
    @Bind(R.id.pre_group_backside)
    View p_GroupBackSide;
    @Bind(R.id.group_close_preview)
    ImageView closeGroup;
    @Bind(R.id.contact_close_preview)
    ImageView closeContact;
    @Bind(R.id.backside)
    View detailContact_Backside;
    @Bind(R.id.middle_layout)
    FrameLayout detailContact_MidLayout;
    @Bind(R.id.pre_status)
    TextView detailContact_Status;
    @Bind(R.id.pre_group_memberlist)
    RecyclerView p_GroupMemberlist;
    @Bind(R.id.pre_ava)
    CircleImageView detailContact_Ava;
    /**
     * Full-size avatar inside the middle layout. Tapping it hides that layout and re-arms the
     * small avatar's tap-to-enlarge listener.
     */
    public ImageView detailContact_AvaLarge;

    public ImageView prev_Avatar;
    public TextView prev_Name;
    public ContactAdapter contactAdapter;

    public SwipeRefreshLayout swipeRefreshLayout;
    public ProgressBar loadingContact;
    public RecyclerView listGroup;
    public RecyclerView listContact;
    public RecyclerView listOfficialAccount;

    public GroupAdapter groupAdapter;
    public OfficialAccountAdapter officialAccountAdapter;

    private Intent intentToChatroom;

    /**
     * Maps from phone to name and from phone to status. getContacts rebuilds them on every reload,
     * and they include broadcast users that are left out of the visible list. The "chatroom" mode
     * of loadContacts reads them to refresh the open chat's toolbar.
     */
    public HashMap<String, String> contactName;
    public HashMap<String, String> contactStatus;

    private GroupMemberAdapter memberAdapter;
    private List<Bitmap> memberAva;

    /**
     * Each displayed list has a reserve twin. Background work fills the reserve, and UI-thread
     * code clears the displayed list and copies the reserve in, so the adapter only sees changes
     * on the main thread.
     */
    public List<Group> groupList;
    public List<Group> groupListReserve;

    public List<Contact> contactList;
    public List<Contact> contactListReserve;

    public List<Contact> officialAccountList;
    public List<Contact> officialAccountListReserve;

    /**
     * Index of the last tapped group. The member-avatar task reads it in onPreExecute to get that
     * group's name.
     */
    public int groupListPosition;

    /**
     * Mirror the expanded state stored in preferences. getListState restores them, and the header
     * arrows flip them.
     */
    private boolean group_isExpanded, contact_isExpanded, official_account_isExpanded;

    private Context context;

    private Animation animShow;

    /**
     * True while the contact or official-account preview is open. Their item clicks set it, and
     * closing or drag-dismissing cPreview clears it; the group preview never touches it.
     */
    public boolean previewIsVisible = false;
    /**
     * Phone of the contact or official account shown in cPreview. The chat, detail, resource-list
     * and avatar actions all act on it, so an item click must set it before those buttons can
     * work.
     */
    private String cPhone;
    /**
     * Id of the group shown in gPreview. The chat, member and detail actions use it.
     */
    private String groupId;

    /**
     * Number of groups flagged new in the last database read; the header badge shows only when it
     * is above zero.
     */
    public int newCounter = 0;
    private Handler handler;
    /**
     * Sentinel id of the leading create-group tile that getGroupsFromDB inserts. A tapped item
     * with this id opens Act_CreateGroup instead of a preview.
     */
    private final String NEW_GROUP = "123";
    /**
     * Drawable shown in the group preview when the group has no stored avatar.
     */
    private static final int BG_ORANGE = R.drawable.bg_pattern;

    private ListUserResourceAdapter userResourceAdapter;
    private RecyclerView userResourceLayout;
    @Bind(R.id.layout_list_resource)
    LinearLayout layoutListResource;
    /**
     * Current background loads. Starting a new load cancels an earlier task of the same kind, so
     * only the latest one copies into the displayed lists.
     */
    private AsyncTask groupSyncTask, contactSyncTask, officialAccountSyncTask;
    private Presence presence;
    /**
     * Static handle other screens use to reach this fragment. setInstance and onDestroy guard it
     * with a flag on App.
     */
    private static Fragment_Contacts instance;

    /**
     * When a second fragment replaces one already registered, the shared flag is set to false.
     * Then the old fragment's later onDestroy only resets the flag to true instead of nulling out
     * the newer instance.
     */
    private void setInstance(Fragment_Contacts newInstance) {
        if (instance != null) {
            App.getContext().isInstanceValidToDestroy = false;
        }
        instance = newInstance;
    }

    /**
     * Returns null before the first onCreate, or after an onDestroy that found the flag true.
     */
    public static Fragment_Contacts getInstance() {
        return instance;
    }

    public Fragment_Contacts() {
    }

    /**
     * Re-armed on the small avatar after the large view is dismissed. It only reshows the middle
     * layout, so the large image from the earlier tap is shown again without reloading. It
     * detaches itself first, so a second tap does nothing until the large view is closed.
     */
    private View.OnClickListener viewContactAva = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            detailContact_Ava.setOnClickListener(null);
            detailContact_MidLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Posted when a slide-in ends, to darken the backdrop of whichever preview is up. The group
     * overlay is checked first; otherwise the contact overlay is assumed.
     */
    private Runnable pendingAnimation = new Runnable() {
        @Override
        public void run() {
            if (gPreview.getVisibility() == View.VISIBLE) {
                gPreview.setBackgroundResource(R.color.transparent_dark_90);
            } else {
                cPreview.setBackgroundResource(R.color.transparent_dark_90);
            }
        }
    };

    /**
     * Creates the lists, adapters and helpers before any view exists, so onCreateView can attach
     * the adapters at once. It needs getActivity(), so it runs from onCreate.
     */
    private void init() {
        //Group List
        groupListReserve = new ArrayList<>();
        groupList = new ArrayList<>();
        groupAdapter = new GroupAdapter(getActivity(), groupList);
        //Contact List
        contactListReserve = new ArrayList<>();
        contactList = new ArrayList<>();
        contactAdapter = new ContactAdapter(context, contactList, true);

        contactName = new HashMap<>();
        contactStatus = new HashMap<>();

        memberAva = new ArrayList<>();
        memberAdapter = new GroupMemberAdapter(memberAva);

        syncAvatar = SyncAvatar.getInstance();

        // Baseline snapshot of address-book numbers. ContactObserver diffs new snapshots against
        // it and replaces it after each change.
        localContact = SyncContact.fetchLocalContact(getActivity());
        checkLocalContact = new ContactObserver(new Handler());
        // One subscribe stanza, reused by subscribeTo, which only changes its recipient before
        // each send.
        presence = new Presence(Presence.Type.subscribe);

        final DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // screenHeight sets the drag distance that dismisses a preview in onTouch.
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        intentToChatroom = new Intent(getActivity(), Act_Chatroom.class);
        handler = new Handler();

        resourceListName = new ArrayList<>();
        resourceContactToSync = new ArrayList<>();
    }

    /**
     * Wires every listener to the bound views and to the RecyclerViews found in onCreateView. It
     * must therefore run after those lookups; onCreateView calls it before getListState.
     */
    private void initFunction() {
        // Collapsing fades the group strip to transparent over 100 ms, sets it GONE only when the
        // fade ends, and rotates the arrow to 180 degrees. Expanding makes the strip VISIBLE at
        // the start of the fade-in and rotates the arrow back to 0. The arrow is unclickable while
        // a fade runs, so toggles cannot overlap. The flag and preference change at once, not when
        // the fade ends.
        groupHeaderArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group_isExpanded) {
                    listGroup.animate().alpha(0f).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            groupHeaderArrow.setClickable(false);
                            groupHeaderArrow.animate().rotation(180).setDuration(100).start();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            listGroup.setVisibility(View.GONE);
                            groupHeaderArrow.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                    group_isExpanded = false;
                    App.getContext().pref.setStateGroupList(false);
                } else {
                    listGroup.animate().alpha(1f).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            groupHeaderArrow.setClickable(false);
                            groupHeaderArrow.animate().rotation(0).setDuration(100).start();
                            listGroup.setVisibility(View.VISIBLE);
                            // Resets the adapter's entry-motion state and rebinds every item, so
                            // rows run their start motion again as the strip reappears.
                            groupAdapter.resetVariablesForStartMotion();
                            groupAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            groupHeaderArrow.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                    group_isExpanded = true;
                    App.getContext().pref.setStateGroupList(true);
                }

            }
        });

        // Uses the same collapse and expand scheme as the group header, applied to the contact
        // list and its own preference.
        contactHeaderArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact_isExpanded) {
                    listContact.animate().alpha(0f).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            contactHeaderArrow.setClickable(false);
                            contactHeaderArrow.animate().rotation(180).setDuration(100).start();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            listContact.setVisibility(View.GONE);
                            contactHeaderArrow.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                    contact_isExpanded = false;
                    App.getContext().pref.setStateContactList(false);
                } else {
                    listContact.animate().alpha(1f).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            contactHeaderArrow.setClickable(false);
                            contactHeaderArrow.animate().rotation(0).setDuration(100).start();
                            listContact.setVisibility(View.VISIBLE);
                            contactAdapter.resetVariablesForStartMotion();
                            contactAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            contactHeaderArrow.setClickable(true);

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                    contact_isExpanded = true;
                    App.getContext().pref.setStateContactList(true);
                }
            }
        });

        // Uses the same collapse and expand scheme again, for the official-account list and its
        // preference.
        officialAccountHeaderArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (official_account_isExpanded) {
                    listOfficialAccount.animate().alpha(0f).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            officialAccountHeaderArrow.setClickable(false);
                            officialAccountHeaderArrow.animate().rotation(180).setDuration(100).start();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            listOfficialAccount.setVisibility(View.GONE);
                            officialAccountHeaderArrow.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                    official_account_isExpanded = false;
                    App.getContext().pref.setStateOfficialList(false);
                } else {
                    listOfficialAccount.animate().alpha(1f).setDuration(100).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            officialAccountHeaderArrow.setClickable(false);
                            officialAccountHeaderArrow.animate().rotation(0).setDuration(100).start();
                            listOfficialAccount.setVisibility(View.VISIBLE);
                            officialAccountAdapter.resetVariablesForStartMotion();
                            officialAccountAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            officialAccountHeaderArrow.setClickable(true);

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
                    official_account_isExpanded = true;
                    App.getContext().pref.setStateOfficialList(true);
                }
            }
        });

        //SwipeRefresh
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh does nothing until the "welcome" mode of loadContacts clears the
                // first-user flag. After that it shows spinners on this fragment and on
                // Fragment_Toko and reloads groups from the database. If Act_Home exists, it also
                // resyncs contacts in "contacts" mode and refreshes official accounts.
                if (!App.getContext().pref.isFirstUser()) {
                    Fragment_Contacts.this.swipeRefreshLayout.setRefreshing(true);
                    // The Toko spinner is kept in step with this one. onLoadOAAvaSuccess,
                    // onCallGetOfficialAccountFailed or the offline branch of getOAData turn both
                    // off.
                    Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(true);
                    loadGroups();
                    Act_Home home = Act_Home.getInstance();
                    if (home != null) {
                        home.syncContacts(true, "contacts", null);
                        getOAData();
                    }
                }

            }
        });
        // Lets the group card be dragged down to dismiss, handled by onTouch.
        groupCard.setOnTouchListener(this);

        // Stores the group as the current chat before opening its detail screen.
        p_GroupMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getContext().pref.setCurrentChatId(groupId);
                Intent i = new Intent(getActivity(), Act_GroupDetail.class);
                i.putExtra("g_id", groupId);
                getActivity().startActivity(i);
            }
        });

        // A tap on the darkened area behind the card acts exactly like the close button.
        p_GroupBackSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeGroup.performClick();
            }
        });
        // Hides the group overlay at once and plays a slide-out on it. The backside stays
        // unclickable while the animation runs. The main FAB comes back only if the contacts tab
        // is still the visible pager page.
        closeGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gPreview.setBackgroundResource(R.color.transparent);
                gPreview.setVisibility(View.GONE);
                Animation anim = Anim.slideOutBottom(context);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        p_GroupBackSide.setClickable(false);
                        Act_Home actHome = (Act_Home) getActivity();
                        if (actHome.viewPager.getCurrentItem() == actHome.CONTACT_IDX_TAB) {
                            actHome.showFabMainContact();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        p_GroupBackSide.setClickable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                gPreview.startAnimation(anim);
            }
        });

        closeContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing takes two steps when the large avatar is up. The first tap only
                // dismisses the large view through its click handler, and the next tap slides the
                // card out and clears previewIsVisible.
                if (detailContact_MidLayout.getVisibility() == View.VISIBLE) {
                    detailContact_AvaLarge.performClick();
                } else {
                    previewIsVisible = false;
                    cPreview.setVisibility(View.GONE);
                    Animation anim = Anim.slideOutBottom(context);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            detailContact_Backside.setClickable(false);
                            Act_Home actHome = (Act_Home) getActivity();
                            if (actHome.viewPager.getCurrentItem() == actHome.CONTACT_IDX_TAB) {
                                actHome.showFabMainContact();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            detailContact_Backside.setClickable(true);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    cPreview.startAnimation(anim);
                    cPreview.setBackgroundResource(R.color.transparent);
                }
                // An open resource list is written back to the database before it is hidden, so
                // the user's toggles are kept.
                if (layoutListResource.getVisibility() == View.VISIBLE) {
                    onUpdateStatusCurrentResources(cPhone);
                    layoutListResource.setVisibility(View.GONE);
                }
                // Cancelling stops a pending avatar download from running its onPostExecute, which
                // would reload contacts for a card that is now closed.
                if (avatarDownloadTask != null)
                    avatarDownloadTask.cancel(true);
            }
        });

        ItemClickSupport.addTo(listGroup).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                ((Act_Home) getActivity()).hideFabMainContact();
                groupListPosition = position;
                groupId = groupList.get(position).getId();
                if (groupId.equals(NEW_GROUP)) {
                    startActivity(new Intent(getActivity(), Act_CreateGroup.class));
                } else {
                    // Clears the previous group's avatar, name and member strip, so stale content
                    // is not seen while the card slides in.
                    prev_Avatar.setImageBitmap(null);
                    prev_Name.setText(null);
                    p_GroupMemberlist.setVisibility(View.INVISIBLE);

                    gPreview.setOnClickListener(null);
                    gPreview.startAnimation(animShow);
                    gPreview.setVisibility(View.VISIBLE);
                    // Opening a group flagged new clears its flag in the database. The loadGroups
                    // call right after rebuilds the list and the header badge from the updated
                    // rows.
                    if (groupList.get(groupListPosition).isNew())
                        App.getContext().dbGroup.updateGroupBadgeNew(groupId);
                    loadGroups();

                    animShow.setDuration(150);
                    // The shared slide-in animation gets a fresh listener on every tap. The member
                    // avatars are loaded only once the slide-in has finished.
                    animShow.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Log.d(TAG, "1");
                            p_GroupBackSide.setClickable(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            handler.post(pendingAnimation);
                            p_GroupBackSide.setClickable(true);

                            // Builds the member strip off the main thread. It adds one avatar per
                            // member row except the user's own phone, using the cached small
                            // avatar or the default profile icon, and then appends the user's own
                            // avatar last. Example: members A, B and the user give [A, B, user].
                            // It returns the group's big avatar if one is stored, else its small
                            // one.
                            new AsyncTask<Void, Void, Bitmap>() {
                                String groupName;
                                List<Bitmap> avas = new ArrayList<>();

                                @Override
                                protected void onPreExecute() {
                                    // Reads the name on the main thread, where groupList is
                                    // changed, before the background step runs.
                                    groupName = groupList.get(groupListPosition).getName();
                                }

                                @Override
                                protected Bitmap doInBackground(Void... params) {
                                    Cursor c = App.getContext().dbGroup.getGroupMember(groupId);
                                    while (c.moveToNext()) {
                                        String phone = c.getString(c.getColumnIndex("member_phone"));
                                        if (!phone.equals(App.getContext().pref.getPhone())) {
                                            if (ImageCoder.smallAvatarExist(phone))
                                                avas.add(ImageCoder.loadSmallAvatar(phone));
                                            else
                                                avas.add(Icon.ICON_PROFILE_DEFAULT(getResources()));
                                        }
                                    }
                                    c.close();
                                    if (ImageCoder.loadUserSmallAvatar() != null)
                                        avas.add(ImageCoder.loadUserSmallAvatar());
                                    else
                                        avas.add(Icon.ICON_PROFILE_DEFAULT(getResources()));

                                    return ImageCoder.bigAvatarExist(groupId) ? ImageCoder.loadBigAvatar(groupId) : ImageCoder.loadSmallAvatar(groupId);
                                }

                                @Override
                                protected void onPostExecute(Bitmap ava) {
                                    super.onPostExecute(ava);
                                    // A group with no stored avatar shows the pattern drawable
                                    // instead, without the fade-in.
                                    if (ava != null) {
                                        prev_Avatar.setImageBitmap(ava);
                                        prev_Avatar.startAnimation(Anim.fadeIn(getContext()));
                                    } else {
                                        prev_Avatar.setImageResource(BG_ORANGE);
                                    }
                                    prev_Name.setText(groupName);
                                    // memberAva is the list the member adapter holds, so it is
                                    // refilled in place rather than replaced.
                                    memberAva.clear();
                                    memberAva.addAll(avas);
                                    memberAdapter.notifyDataSetChanged();
                                    p_GroupMemberlist.invalidate();
                                    p_GroupMemberlist.setVisibility(View.VISIBLE);
                                }

                            }.execute();
                        }
                    });
                }
            }
        });

        ItemClickSupport.addTo(listContact).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                ((Act_Home) getActivity()).hideFabMainContact();
                // Marks the contact card as open before it is filled; the empty-list guard below
                // can still leave it unshown.
                previewIsVisible = true;
                int pos = position;
                // Broadcast users show their alias in the card instead of the stored name.
                if (contactList.size() > 0) {
                    cPhone = contactList.get(pos).getPhone();
                    String cName = contactList.get(pos).getName();
                    String cStatus = contactList.get(pos).getStatus();

                    if (App.getContext().dbUserBroadcast.isUserBroadcast(cName)) {
                        cName = App.getContext().dbUserBroadcast.getUserBroadcastAlias(cName);
                    }

                    detailContact_Name.setText(cName);
                    detailContact_Status.setSelected(true);
                    detailContact_Status.setText(cStatus);
                    detailContact_Phone.setText(cPhone);

                    Bitmap avatar = contactList.get(pos).getAvatar();
                    // A row without an avatar shows the default icon, and its tap-to-enlarge
                    // listener is removed, so the large view cannot open.
                    if (avatar == null) {
                        detailContact_Ava.setImageBitmap(ImageCoder.loadDefaultAvatar());
                        detailContact_Ava.setImageBitmap(Icon.ICON_PROFILE_DEFAULT(getResources()));
                        detailContact_Ava.setOnClickListener(null);

                        detailContact_Phone.setVisibility(View.VISIBLE);
                    } else {
                        detailContact_Ava.setImageBitmap(contactList.get(pos).getAvatar());
                        // The enlarge listener detaches itself, so repeated taps cannot start
                        // repeated downloads. Dismissing the large view re-arms it through
                        // viewContactAva.
                        detailContact_Ava.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailContact_Ava.setOnClickListener(null);
                                // Until a big avatar is cached, the small one is shown blurred
                                // with radius 2 as a placeholder.
                                if (!ImageCoder.bigAvatarExist(cPhone))
                                    detailContact_AvaLarge.setImageBitmap(ImageBlur.fastblur(context, contactList.get(pos).getAvatar(), 2));
                                else
                                    detailContact_AvaLarge.setImageBitmap(ImageCoder.loadBigAvatar(cPhone));

                                detailContact_MidLayout.setVisibility(View.VISIBLE);

                                // A fresh avatar is fetched only for non-admin contacts while the
                                // XMPP service is online. Any earlier download is cancelled, so
                                // only the latest contact's result is applied.
                                if (!Contact.isAdmin(contactList.get(pos).getPhone())) {
                                    if (XmppService.isOnlineToServer()) {
                                        if (avatarDownloadTask != null)
                                            avatarDownloadTask.cancel(true);
                                        avatarDownloadTask = new AvatarDownloadTask();
                                        avatarDownloadTask.execute(pos);
                                    }
                                }

                            }
                        }
                        );

                        // Admin contacts have their phone row hidden.
                        detailContact_Phone.setVisibility(Contact.isAdmin(contactList.get(pos).getPhone()) ? View.GONE : View.VISIBLE);
                    }
                    // The order matters: the resource names are read from the database first, and
                    // then the ones listed as current for this phone are marked active.
                    onFetchLocalDBResourceList(cPhone);
                    onFetchStatusCurrentResources(cPhone);

                    animShow.setDuration(150);
                    animShow.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Log.d(TAG, "2");
                            detailContact_Backside.setClickable(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            handler.post(pendingAnimation);
                            detailContact_Backside.setClickable(true);
                        }
                    });
                    cPreview.setVisibility(View.VISIBLE);
                    cPreview.startAnimation(animShow);
                }
            }
        });

        ItemClickSupport.addTo(listOfficialAccount).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                ((Act_Home) getActivity()).hideFabMainContact();
                // Handles a tapped official account. The card is filled like a contact's, but the
                // avatar comes from the small-avatar cache by phone instead of the row. The
                // official-account icon is used when no cached avatar exists.
                previewIsVisible = true;
                int pos = position;

                if (officialAccountList.size() > 0) {
                    cPhone = officialAccountList.get(pos).getPhone();
                    String cName = officialAccountList.get(pos).getName();
                    String cStatus = officialAccountList.get(pos).getStatus();

                    if (App.getContext().dbUserBroadcast.isUserBroadcast(cName)) {
                        cName = App.getContext().dbUserBroadcast.getUserBroadcastAlias(cName);
                    }

                    detailContact_Name.setText(cName);
                    detailContact_Status.setSelected(true);
                    detailContact_Status.setText(cStatus);
                    detailContact_Phone.setText(cPhone);

                    Bitmap avatar = ImageCoder.loadSmallAvatar(cPhone);
                    if (avatar == null) {
                        avatar = Icon.ICON_PROFILE_OFFICIAL_ACCOUNT_DEFAULT(getResources());

                        detailContact_Ava.setImageBitmap(ImageCoder.loadDefaultAvatar());
                        detailContact_Ava.setImageBitmap(Icon.ICON_PROFILE_OFFICIAL_ACCOUNT_DEFAULT(getResources()));

                        detailContact_Phone.setVisibility(View.VISIBLE);

                        // Scales the avatar to 480×480 without filtering for the large view. The
                        // tap shows that pre-scaled copy and starts no download.
                        final Bitmap bigAva = Bitmap.createScaledBitmap(avatar, 480, 480, false);
                        detailContact_AvaLarge.setImageBitmap(bigAva);
                        detailContact_Ava.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailContact_Ava.setOnClickListener(null);
                                detailContact_AvaLarge.setImageBitmap(bigAva);

                                detailContact_MidLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        );
                    } else {
                        final Bitmap bigAva = Bitmap.createScaledBitmap(avatar, 480, 480, false);
                        detailContact_Ava.setImageBitmap(avatar);
                        detailContact_Ava.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailContact_Ava.setOnClickListener(null);
                                detailContact_AvaLarge.setImageBitmap(bigAva);

                                detailContact_MidLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        );

                        detailContact_Phone.setVisibility(Contact.isAdmin(officialAccountList.get(pos).getPhone()) ? View.GONE : View.VISIBLE);
                    }
                    onFetchLocalDBResourceList(cPhone);
                    onFetchStatusCurrentResources(cPhone);

                    animShow.setDuration(150);
                    animShow.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            Log.d(TAG, "2");
                            detailContact_Backside.setClickable(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            handler.post(pendingAnimation);
                            detailContact_Backside.setClickable(true);
                        }
                    });
                    cPreview.setVisibility(View.VISIBLE);
                    cPreview.startAnimation(animShow);
                }
            }
        });

        // Lets the contact card be dragged down to dismiss; onTouch only moves it downward.
        contactCard.setOnTouchListener(this);

        detailContact_AvaLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailContact_MidLayout.setVisibility(View.GONE);
                detailContact_Ava.setOnClickListener(viewContactAva);
            }
        });

        // Records the group in new and recent chats and sets it as the current chat, then opens
        // the chatroom with request code 1. 200 ms later the home pager switches to the
        // recent-chats tab, behind the chatroom.
        p_GroupChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*save group to recent*/
                App.getContext().dbChat.newChat(groupId);
                App.getContext().dbChat.recentChat(groupId);
                //set current chat id
                App.getContext().pref.setCurrentChatId(groupId);
                //jumping to chat room
                intentToChatroom.putExtra("roomtype", "chat_group");
                intentToChatroom.putExtra("targetId", groupId);
                startActivityForResult(intentToChatroom, 1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Act_Home actHome = Act_Home.getInstance();
                        if (actHome != null) {
                            actHome.viewPager.setCurrentItem(actHome.RECENT_CHAT_IDX_TAB);
                        }
                    }
                }, 200);
            }
        });
        p_Chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*save to recent*/
                if (layoutListResource.getVisibility() == View.VISIBLE) {
                    onUpdateStatusCurrentResources(cPhone);
                }
                App.getContext().dbChat.newChat(cPhone);
                App.getContext().dbChat.recentChat(cPhone);
                //set current chat Id.
                App.getContext().pref.setCurrentChatId(cPhone);
                intentToChatroom.putExtra("roomtype", "chat_personal");
                intentToChatroom.putExtra("targetId", cPhone);
                startActivityForResult(intentToChatroom, 1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Act_Home actHome = Act_Home.getInstance();
                        if (actHome != null) {
                            actHome.viewPager.setCurrentItem(actHome.RECENT_CHAT_IDX_TAB);
                        }
                    }
                }, 200);

            }
        });

        // Toggles the resource list. Closing it writes the active selection to the database, and
        // the adapter is refreshed either way so the toggles stay in sync.
        p_ResourceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutListResource.getVisibility() == View.GONE) {
                    layoutListResource.setVisibility(View.VISIBLE);
                } else {
                    onUpdateStatusCurrentResources(cPhone);
                    layoutListResource.setVisibility(View.GONE);
                }
                if (userResourceAdapter != null) {
                    userResourceAdapter.notifyDataSetChanged();
                    if (layoutListResource != null)
                        layoutListResource.invalidate();
                }
            }
        });

        p_Detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Act_ContactDetail.class);
                i.putExtra("phone", cPhone);
                getActivity().startActivity(i);
            }
        });

        detailContact_Backside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeContact.performClick();
            }
        });
        // Hides or shows the main FAB after enough scrolling in one direction. Example: moves of
        // 10, 10 and 15 pixels down give a total of 35, which is over 30, so the FAB hides and the
        // total resets. Reaching the top also resets the total.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                deltaYScrollFab += scrollY - oldScrollY;
                Log.d(TAG, deltaYScrollFab + ", " + scrollY + ", " + oldScrollY + ", " + MIN_Y_SCROLL_FAB);
                if (oldScrollY == 0) {
                    deltaYScrollFab = 0;
                } else if (deltaYScrollFab > MIN_Y_SCROLL_FAB) {
                    Log.d(TAG, "3");
                    deltaYScrollFab = 0;
                    ((Act_Home) getActivity()).hideFabMainContact();
                } else if (deltaYScrollFab < -1 * MIN_Y_SCROLL_FAB) {
                    deltaYScrollFab = 0;
                    ((Act_Home) getActivity()).showFabMainContact();
                }
            }
        });
    }

    /**
     * Restores each list's expanded state from preferences. The arrow uses a 10 ms rotation, so it
     * is in place almost at once.
     */
    private void getListState() {
        group_isExpanded = App.getContext().pref.isExpandedGroup();
        if (group_isExpanded) {
            listGroup.setVisibility(View.VISIBLE);
            groupHeaderArrow.animate().rotation(0).setDuration(10).start();
        } else {
            listGroup.setVisibility(View.GONE);
            groupHeaderArrow.animate().rotation(180).setDuration(10).start();
        }
        contact_isExpanded = App.getContext().pref.isExpandedContact();
        if (contact_isExpanded) {
            listContact.setVisibility(View.VISIBLE);
            contactHeaderArrow.animate().rotation(0).setDuration(10).start();
        } else {
            listContact.setVisibility(View.GONE);
            contactHeaderArrow.animate().rotation(180).setDuration(10).start();
        }

        official_account_isExpanded = App.getContext().pref.isExpandedOfficial();
        if (official_account_isExpanded) {
            listOfficialAccount.setVisibility(View.VISIBLE);
            officialAccountHeaderArrow.animate().rotation(0).setDuration(10).start();
        } else {
            listOfficialAccount.setVisibility(View.GONE);
            officialAccountHeaderArrow.animate().rotation(180).setDuration(10).start();
        }
    }

    /**
     * Runs on the AsyncTask's background thread from loadGroups, filling only the reserve list and
     * newCounter. Each list starts with the create-group tile, so its size is one more than the
     * number of stored groups.
     */
    private void getGroupsFromDB() {
        Cursor cursor = null;
        newCounter = 0;
        try {
            cursor = App.getContext().dbGroup.getListGroup();
            groupListReserve.clear();
            // The "new group" tile the list's click handler opens Act_CreateGroup from.
            groupListReserve.add(new Group(null, NEW_GROUP, null));

            while (cursor.moveToNext()) {
                String db_gid = cursor.getString(cursor.getColumnIndex("g_id"));
                String db_name = cursor.getString(cursor.getColumnIndex("g_name"));
                String db_new = cursor.getString(cursor.getColumnIndex("g_new"));
                boolean isNew = false;
                // The new flag is the string "1"; any other value counts as not new.
                if (db_new.equals("1")) {
                    newCounter++;
                    isNew = true;
                }
                Bitmap db_ava = ImageCoder.loadSmallAvatar(db_gid);
                groupListReserve.add(new Group(db_ava, db_gid, db_name, isNew));
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The badge is a view and this method runs off the main thread, so the change is posted to
        // the UI thread; it is skipped if the fragment is detached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (newCounter > 0) {
                        if (badgeNewHeader != null)
                            badgeNewHeader.setVisibility(View.VISIBLE);
                    } else {
                        if (badgeNewHeader != null)
                            badgeNewHeader.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Cancels any earlier group task first. A cancelled AsyncTask gets onCancelled instead of
     * onPostExecute, so only the newest task copies the reserve into groupList.
     */
    public void loadGroups() {
        if (groupSyncTask != null) {
            groupSyncTask.cancel(true);
            groupSyncTask = null;
        }
        groupSyncTask = new AsyncTask<Integer, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Integer... params) {
                if (!isCancelled()) {
                    getGroupsFromDB();
                }
                return (isCancelled() ? false : true);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result == true) {
                    groupList.clear();
                    if (groupListReserve.size() > 0) {
                        groupList.addAll(groupListReserve);
                    }
                    notifyListGroup();
                    // The counter excludes the create-group tile and never goes below zero.
                    // Example: 4 adapter items show "3".
                    groupCounter.setText("" + Math.max(0, groupAdapter.getItemCount() - 1));
                }
            }
        }.execute();
    }

    public void notifyListGroup() {
        groupAdapter.notifyDataSetChanged();
        listGroup.invalidate();
    }

    /**
     * Runs on the background thread of loadContacts. It rebuilds contactListReserve and both
     * lookup maps from the contact table, and it queues phones for the resource API only while a
     * refresh spinner is showing.
     */
    private void getContacts() { // Access from only loadContact-Class
        Cursor cursor = null;
        // The queue is emptied on every read, so a refresh sends only the phones found in this
        // pass.
        if (resourceContactToSync != null && resourceContactToSync.size() > 0) {
            resourceContactToSync.clear();
        }

        try {
            cursor = App.getContext().dbContact.getContact();
            contactListReserve.clear();

            contactName.clear();
            contactStatus.clear();

            while (cursor.moveToNext()) {
                String db_phone = cursor.getString(cursor.getColumnIndex("phone"));
                String db_name = cursor.getString(cursor.getColumnIndex("name"));
                String db_status = cursor.getString(cursor.getColumnIndex("status"));

                String db_current_resource = cursor.getString(cursor.getColumnIndex("current_resource"));

                // Only a pull-to-refresh or a refresh started with the spinner on collects phones,
                // so an ordinary reload makes no resource request.
                if (swipeRefreshLayout.isRefreshing()) {
                    resourceContactToSync.add(db_phone.trim());
                }

                Bitmap bm_ava = ImageCoder.loadSmallAvatar(db_phone);
                Contact contact = new Contact(bm_ava, db_name, db_status, db_phone);

                // A missing current resource becomes the configured default name. A longer one is
                // cut to the configured maximum length and gets " ..." appended.
                if (db_current_resource == null) {
                    db_current_resource = ConfigCore.DEFAULT_RESOURCE_NAME;
                } else {
                    if (db_current_resource.trim().length() > ConfigCore.MAX_LENGTH_RESOURCENAME) {
                        db_current_resource = db_current_resource.substring(0, ConfigCore.MAX_LENGTH_RESOURCENAME) + " ...";
                    }
                }
                contact.setResource(db_current_resource);

                // Broadcast users are matched by name with a leading "+" removed. They are left
                // out of the visible list but still put in the name and status maps.
                String userBroadcastName = contact.getName();
                if (userBroadcastName.startsWith("+")) {
                    userBroadcastName = StringUtils.removeFirstCharacter(contact.getName());
                }

                if (!App.getContext().dbUserBroadcast.isUserBroadcast(userBroadcastName)) {
                    contactListReserve.add(contact);
                }

                contactName.put(db_phone, db_name);
                contactStatus.put(db_phone, db_status);
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reloads contacts in the background, then applies the result by mode: "welcome" for the first
     * sync, "contacts" for a refresh or an avatar update at position, and "chatroom" to refresh
     * the open chat's toolbar. updateFrom must not be null, since a switch on a null String throws
     * NullPointerException; any other value only gets the final adapter refresh.
     */
    public void loadContacts(final String updateFrom, final String phone, final boolean isAvaUpdate, final int position) {
        // Only a task still running is cancelled; a finished or pending one is just replaced.
        if (contactSyncTask != null && contactSyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            contactSyncTask.cancel(true);
            contactSyncTask = null;
        }
        contactSyncTask = new AsyncTask<Integer, Void, Void>() {

            @Override
            protected Void doInBackground(Integer... params) {
                if (!isCancelled()) {
                    getContacts();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void contacts) {
                super.onPostExecute(contacts);

                // Sends the phones queued by getContacts to the resource API. It also applies the
                // one-time default resource to them.
                fetchResourcesNameFromServerByList();

                if (loadingContact.getVisibility() == View.VISIBLE)
                    loadingContact.setVisibility(View.GONE);
                if (contactListReserve.size() >= 0) {
                    switch (updateFrom) {
                        // First sync: it clears the first-user flag, which also enables
                        // pull-to-refresh, and dismisses Act_Home's sync dialog. It fills the list
                        // only if it is still empty, then announces presence so that offline
                        // messages are retrieved.
                        case "welcome":
                            App.getContext().pref.setIsFirstUser(false);
                            if (Act_Home.getInstance() != null) {
                                Act_Home.getInstance().progressSyncContact.dismiss();
                            }

                            if (contactList.size() == 0) {
                                contactList.addAll(contactListReserve);
                                if (contactAdapter == null) {
                                    contactAdapter = new ContactAdapter(getActivity(), contactList, true);
                                    listContact.setAdapter(contactAdapter);
                                } else {
                                    contactAdapter.notifyDataSetChanged();
                                    listContact.invalidate();
                                }
                            }
                            retreiveOfflineMessage();
                            break;
                        case "contacts":
                            Log.d(TAG_SYNC, "onPostExecute(status) -> Update from Fragment_Contacts");
                            // An avatar update only swaps the preview images and rebinds that one
                            // row. position must still index the same contact in contactList.
                            if (isAvaUpdate) { // update for ava
                                Log.d(TAG_SYNC, "onPostExecute(status) -> Update from detail contacts");
                                detailContact_Ava.setImageBitmap(ImageCoder.loadSmallAvatar(contactList.get(position).getPhone()));
                                detailContact_AvaLarge.setImageBitmap(ImageCoder.loadBigAvatar(contactList.get(position).getPhone()));
                                contactAdapter.notifyItemChanged(position);
                            } else { // update from swipeRefresh
                                // A refresh replaces the whole list. It also updates the new-chat
                                // picker's static contact list when that fragment has one.
                                Log.d(TAG_SYNC, "onPostExecute(status) -> Update from swipeRefresh");
                                contactList.clear();
                                contactList.addAll(contactListReserve);

                                contactAdapter.notifyDataSetChanged();

                                // update for list of contact for fab new chat
                                if (Fragment_NewChat.contactList != null && Fragment_NewChat.adapter != null) {
                                    Fragment_NewChat.contactList.clear();
                                    Fragment_NewChat.contactList.addAll(contactListReserve);
                                    Fragment_NewChat.adapter.notifyDataSetChanged();
                                    Fragment_NewChat.listContacts.invalidate();
                                }
                            }
                            listContact.invalidate();
                            break;
                        case "chatroom":
                            if (contactAdapter != null) {
                                contactAdapter.notifyDataSetChanged();
                                listContact.invalidate();
                            }
                            if (Act_Chatroom.getInstance() != null)
                                Act_Chatroom.getInstance().updateToolbar(contactName.get(phone), contactStatus.get(phone));
                            break;
                    }
                } else {
                    Log.d(TAG_SYNC, "Sync Contacts failed.");
                }

                // Runs in every mode: it ensures the list has an adapter, refreshes it and updates
                // the counter with the number of shown contacts.
                if (contactAdapter == null) {
                    contactAdapter = new ContactAdapter(getActivity(), contactList, true);
                    listContact.setAdapter(contactAdapter);
                    contactCounter.setText("" + contactAdapter.getItemCount());
                } else {
                    contactAdapter.notifyDataSetChanged();
                    listContact.invalidate();
                    if (contactCounter != null)
                        contactCounter.setText("" + contactAdapter.getItemCount());
                }

            }
        }.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        switch (id) {
            case R.id.action_search:
                startActivity(new Intent(getActivity(), Act_SearchResults.class));
                // Opens search with both transition animations disabled.
                getActivity().overridePendingTransition(0, 0);

                break;
        }
        return true;
    }

    /**
     * Sets the static instance, records network state and Picasso, and creates the
     * official-account state before the other lists. It then starts watching the address book,
     * which needs the activity's content resolver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInstance(this);

        isDeviceOnline = NetworkUtils.isDeviceOnline(getActivity());
        picasso = Picasso.with(getActivity());
        initOA();
        init();
        setHasOptionsMenu(true);
        context = getContext();
        register_checkContact();
    }

    /**
     * Binds the views, attaches the adapters made in onCreate and starts the first loads.
     * initFunction runs only after every view it wires has been looked up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        ButterKnife.bind(this, rootView);

        listGroup = (RecyclerView) rootView.findViewById(R.id.list_group);
        listGroup.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        listGroup.setHasFixedSize(true);
        listGroup.setAdapter(groupAdapter);
        listGroup.setNestedScrollingEnabled(false);

        listContact = (RecyclerView) rootView.findViewById(R.id.list_contact);
        listContact.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listContact.setHasFixedSize(true);
        listContact.setAdapter(contactAdapter);
        listContact.setNestedScrollingEnabled(false);

        listOfficialAccount = (RecyclerView) rootView.findViewById(R.id.list_contact_official_account);
        listOfficialAccount.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listOfficialAccount.setHasFixedSize(true);
        listOfficialAccount.setAdapter(officialAccountAdapter);
        listOfficialAccount.setNestedScrollingEnabled(false);

        p_GroupMemberlist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        p_GroupMemberlist.setHasFixedSize(true);
        p_GroupMemberlist.setAdapter(memberAdapter);

        gPreview = (FrameLayout) rootView.findViewById(R.id.group_preview);
        cPreview = (FrameLayout) rootView.findViewById(R.id.contact_preview);
        officialAccountPreview = (FrameLayout) rootView.findViewById(R.id.contact_official_account_preview);

        prev_Avatar = (ImageView) gPreview.findViewById(R.id.avatar_group);
        prev_Name = (TextView) gPreview.findViewById(R.id.pre_name);
        prev_Name.setSelected(true);

        detailContact_AvaLarge = (ImageView) rootView.findViewById(R.id.preview_avatar);

        // Formats the previewed phone number with this fixed mask as it is set.
        detailContact_Phone.addTextChangedListener(new MaskedWatcher("+## ### ##########"));

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        loadingContact = (ProgressBar) rootView.findViewById(R.id.loading_contact);

        animShow = Anim.slideInBottom(context);

        // Official-account lists are emptied on every view creation and then fetched again, with
        // both spinners on until the fetch finishes.
        if (officialAccountList.size() > 0) {
            officialAccountList.clear();
        }

        if (officialAccountListReserve.size() > 0) {
            officialAccountListReserve.clear();
        }

        if (officialAccountList.size() == 0 && officialAccountListReserve.size() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(true);

            getOAData();
        }

        // The back key closes an open group preview first, else an open contact preview, and
        // reports the key as handled. Otherwise it passes the key on.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (gPreview.getVisibility() == View.VISIBLE) {
                        closeGroup.performClick();
                        return true;
                    } else if (cPreview.getVisibility() == View.VISIBLE) {
                        closeContact.performClick();
                        return true;
                    }
                }
                return false;
            }
        });


        ItemClickSupport.addTo(p_GroupMemberlist).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Only a tap on the member-strip item at index 4 opens the group detail screen;
                // other taps do nothing.
                if (position == 4) {
                    App.getContext().pref.setCurrentChatId(groupId);
                    Intent i = new Intent(getActivity(), Act_GroupDetail.class);
                    i.putExtra("g_id", groupId);
                    getActivity().startActivity(i);
                }
            }
        });
        initFunction();
        getListState();
        // Before the first sync finishes nothing is loaded here. Afterwards groups load if their
        // list is empty, and contacts reload if either the contact or the official-account list is
        // empty.
        if (App.getContext().pref.isFirstUser() == false) {
            if (groupList.size() == 0)
                loadGroups();
            if (contactList.size() == 0 || officialAccountList.size() == 0) {
                swipeRefreshLayout.setRefreshing(true);
                Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(true);

                loadContacts("contacts", null, false, 0);
            }
        }

        // The resource adapter wraps resourceListName itself, so the fetch and update methods
        // change what it shows without a new adapter.
        userResourceAdapter = new ListUserResourceAdapter(resourceListName);
        userResourceLayout = (RecyclerView) rootView.findViewById(R.id.list_resource_friends);
        userResourceLayout.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        userResourceLayout.setHasFixedSize(true);
        userResourceLayout.setAdapter(userResourceAdapter);
        userResourceLayout.setNestedScrollingEnabled(false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Groups are reloaded on every resume, so new groups and cleared badges appear after
        // returning from other screens.
        loadGroups();
    }

    @Override
    public void onDestroy() {
        // The static instance is cleared only if no newer fragment has registered, as setInstance
        // records. The handler's pending runnables, the delayed tab switches and the backdrop
        // darkening, are removed so they cannot touch a destroyed view.
        super.onDestroy();
        if (App.getContext().isInstanceValidToDestroy) {
            instance = null;
        } else {
            App.getContext().isInstanceValidToDestroy = true;
        }

        unregister_checkContact();
        ButterKnife.unbind(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() keeps this from touching views before they exist. When the page is swiped
        // away, open previews are closed, the large avatar is hidden first so one close is enough,
        // and the tab bar is shown again.
        if (isVisible()) {
            if (!isVisibleToUser) {
                if (gPreview.getVisibility() == View.VISIBLE) {
                    closeGroup.performClick();
                }
                if (cPreview.getVisibility() == View.VISIBLE) {
                    detailContact_MidLayout.setVisibility(View.GONE);
                    closeContact.performClick();
                }
                Act_Home home = Act_Home.getInstance();
                if (home != null) {
                    home.getTabLayout().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen closes any open preview the same way as paging away does, and makes
        // the tab bar visible.
        super.onPause();
        if (gPreview.getVisibility() == View.VISIBLE) {
            closeGroup.performClick();
        }
        if (cPreview.getVisibility() == View.VISIBLE) {
            detailContact_MidLayout.setVisibility(View.GONE);
            closeContact.performClick();
        }

        if (Act_Home.getInstance() != null) {
            Act_Home.getInstance().getTabLayout().setVisibility(View.VISIBLE);
        }
    }

    /*checking new contact synchronization*/
    boolean isContactObserverRegister;

    /**
     * The flag prevents a second registration for the same observer. The observer watches the
     * contacts lookup URI and its descendants.
     */
    private void register_checkContact() {
        if (!isContactObserverRegister) {
            getActivity().getContentResolver()
                    .registerContentObserver(ContactsContract.Contacts.CONTENT_LOOKUP_URI, true, checkLocalContact);
            isContactObserverRegister = true;
        }
    }

    private void unregister_checkContact() {
        if (isContactObserverRegister) {
            getActivity().getContentResolver().unregisterContentObserver(checkLocalContact);
            isContactObserverRegister = false;
        }
    }

    ContentObserver checkLocalContact;

    /**
     * Reacts to address-book changes. The platform's two-argument onChange calls the one-argument
     * form from its super call, so on each change the full resync runs first and the per-number
     * diff after it.
     */
    private class ContactObserver extends ContentObserver {
        ContactObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Resyncs contacts in "contacts" mode, refreshes the recent-chats list and reloads
            // members if a group detail screen is on top.
            Act_Home.getInstance().syncContacts(false, "contacts", null);
            if (Fragment_Chats.getInstance() != null) {
                if (Fragment_Chats.getInstance().recentChatAdapter != null)
                    Fragment_Chats.getInstance().updateListChats(-1);
            }
            Activity act = App.getContext().getCurrentActivity();
            if (act instanceof Act_GroupDetail) {
                ((Act_GroupDetail) act).getMemberList();
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            // Compares a fresh snapshot with the stored baseline. Each number reported as changed
            // is checked against the server, added to the contact table if found, and followed by
            // a resync.
            Collection<String> newLocalContact = SyncContact.fetchLocalContact(getActivity());
            Collection<String> whatIsChanges = SyncContact.compareContact(newLocalContact, localContact);
            if (whatIsChanges != null) {
                for (String ph : whatIsChanges) {
                    boolean isUserExist = false;
                    // Without an authenticated connection the server check is skipped, so the
                    // number counts as absent and is not added.
                    if (XmppService.xmppCore.getConnection().isAuthenticated()) {
                        isUserExist = Act_Home.searchContactOnServer(ph);
                    }

                    String name = SyncContact.getLocalContactNameByNumber(getActivity(), ph);
                    // If no name matches, it retries with the first two characters replaced by
                    // "0". Example: "12345" becomes "0345".
                    if (name.trim().isEmpty() || name.equals("")) {
                        String bare_ph = "0" + ph.substring(2, ph.length());
                        name = SyncContact.getLocalContactNameByNumber(getActivity(), bare_ph);
                    }

                    if (isUserExist && ph != null && name != null) {
                        if (App.getContext().dbContact != null) {
                            // A found user is subscribed to and saved with their roster status or
                            // the default status. They are removed from the outer-contact table if
                            // present there, then recent chats refresh and their small avatar and
                            // status are fetched.
                            subscribeTo(ph);
                            String status = getStatusNewContact(ph);
                            App.getContext().dbContact.newContact(name, status, ph);
                            if (App.getContext().dbOuterContact.isOuterContact(ph)) {
                                App.getContext().dbOuterContact.deleteContact(ph);
                            }
                            if (Fragment_Chats.getInstance() != null) {
                                if (Fragment_Chats.getInstance().recentChatAdapter != null) {
                                    Fragment_Chats.getInstance().updateListChats(-1);
                                }
                            }
                            syncAvatar.getSmallAvatar(ph);
                            saveStatusToContact(ph);
                        }
                    }
                    Act_Home.getInstance().syncContacts(false, "contacts", null);
                }
            }

            // The new snapshot becomes the baseline, so the next change is diffed only against
            // this state.
            localContact = SyncContact.fetchLocalContact(getActivity());
        }
    }

    Collection<String> localContact;
    private SyncAvatar syncAvatar;
    private AvatarDownloadTask avatarDownloadTask;

    /**
     * Downloads the avatar of the contact at the given list position. A non-empty result reloads
     * contacts in avatar mode to swap the preview and row images; otherwise an already-cached big
     * avatar is shown.
     */
    private class AvatarDownloadTask extends AsyncTask<Integer, Boolean, String> {
        private int position;

        @Override
        protected String doInBackground(Integer... params) {
            // The position is kept for onPostExecute, which must read the same contactList entry.
            position = params[0];
            String update = syncAvatar.getAvatar(contactList.get(position).getPhone());
            return update;
        }

        @Override
        protected void onPostExecute(String update) {
            super.onPostExecute(update);
            if (update != null && update.length() > 0) { // update for ava
                loadContacts("contacts", null, true, position);
            } else {
                if (ImageCoder.bigAvatarExist(contactList.get(position).getPhone())) {
                    Log.d(TAG_AVA, "Big Avatar is exist !");
                    detailContact_AvaLarge.setImageBitmap(ImageCoder.loadBigAvatar(contactList.get(position).getPhone()));
                }
            }
        }
    }

    public void subscribeTo(String to) {
        // The bare phone is turned into an XMPP address at the configured service. The shared
        // subscribe stanza is sent only while connected; a disconnect during the send is only
        // logged.
        presence.setTo(to + "@" + ConfigCore.SERVICE_NAME);
        if (XmppService.isOnlineToServer() && XmppService.xmppCore.getXmppService() != null) {
            try {
                XmppService.xmppCore.getConnection().sendStanza(presence);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the roster's presence status for this user into the contact table, only when online
     * and a status exists.
     */
    public void saveStatusToContact(String to) {
        if (XmppService.isOnlineToServer()) {
            String s = to + "@" + ConfigCore.SERVICE_NAME;
            Presence p = Roster.getInstanceFor(XmppService.xmppCore.getConnection()).getPresence(s);
            if (p != null && p.getStatus() != null) {
                App.getContext().dbContact.updateStatus(to, p.getStatus());
            }
        }
    }

    /**
     * Returns the roster status, or the configured default when none is known. It returns null
     * while the service is offline.
     */
    public String getStatusNewContact(String to) {
        String status = null;
        if (XmppService.isOnlineToServer()) {
            String s = to + "@" + ConfigCore.SERVICE_NAME;
            Presence p = Roster.getInstanceFor(XmppService.xmppCore.getConnection()).getPresence(s);
            if (p != null && p.getStatus() != null) {
                status = p.getStatus();
            } else {
                status = ConfigCore.STATUS_DEFAULT;
            }
        }
        return status;
    }

    //----------------------------------------------------------------------------------//

    //----------------------------------Preview Contact/Group Swipe function----------------------------//
    private int screenHeight, screenWidth;
    /**
     * Drag state shared by the group and contact cards: the card's starting y, the finger's
     * starting raw y and the current offset.
     */
    private float initY = 0, dY = 0, initYView = 0;
    private int deltaYScrollFab = 0;
    /**
     * Pixels of net scrolling in one direction needed before the FAB is hidden or shown again.
     */
    private final int MIN_Y_SCROLL_FAB = 30;

    /**
     * Drags the group or contact card vertically and dismisses it if it is released far enough
     * down; otherwise it snaps back. Handled actions return true so the card keeps receiving the
     * gesture, while other actions such as cancel return false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the card's y and the finger's raw y, so moves are measured from the
                // touch-down point.
                initYView = view.getY();
                initY = event.getRawY();
                if (view.equals(groupCard)) {
                    Log.d(TAG, "view that is being touched is groupCard");

                } else if (view.equals(contactCard)) {
                    Log.d(TAG, "view that is being touched is contactCard");
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "action up for the dragging, dy : " + dY + ", screen height : " + screenHeight);
                // The dismiss threshold is a ninth of the screen height, using integer division.
                // Example: 1920 pixels gives 213, so a 250-pixel drag dismisses the card and a
                // 150-pixel drag snaps back.
                if (dY > screenHeight / 9) {
                    ViewPropertyAnimator animation = view.animate()
                            .translationY(screenHeight)
                            .setInterpolator(new LinearInterpolator())
                            .setDuration(200);
                    animation.setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            Log.d(TAG, "animation starts");
                            p_GroupBackSide.setClickable(false);
                            detailContact_Backside.setClickable(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // After the card slides off, whichever overlay is up is hidden and its
                            // backdrop cleared. The card is then put back at its original y, so
                            // the next open starts in place.
                            if (gPreview.getVisibility() == View.VISIBLE) {
                                Log.d(TAG, "gPreview visible");
                                gPreview.setBackgroundResource(R.color.transparent);
                                gPreview.setVisibility(View.GONE);
                            }
                            if (cPreview.getVisibility() == View.VISIBLE) {
                                Log.d(TAG, "cPreview visible");
                                previewIsVisible = false;
                                cPreview.setVisibility(View.GONE);
                                cPreview.setBackgroundResource(R.color.transparent);
                            }
                            view.setRotation(0f);
                            view.setY(initYView);
                            p_GroupBackSide.setClickable(true);
                            detailContact_Backside.setClickable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    animation.start();
                } else {
                    // Reset the y position
                    ViewPropertyAnimator animation = view.animate()
                            .translationY(0)
                            .setInterpolator(new LinearInterpolator())
                            .setDuration(100);
                    animation.start();
                    animation.setListener(null);
                    Log.d(TAG, "animation back");
                }
                // The offset is cleared so a tap without moving can never count as a dismissing
                // drag.
                dY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dY = event.getRawY() - initY;
                // The contact card follows the finger only downward, while the group card moves
                // both ways.
                if (view.equals(contactCard)) {
                    if (dY > 0)
                        view.setY(initYView + dY);
                } else {
                    view.setY(initYView + dY);
                }

                break;
            default:
                return false;
        }
        return true;
    }

    //---------------------------------------------------------------------------------//

    private void retreiveOfflineMessage() {
        // Sets XmppCore's offline-retrieval flag, then announces the user as available with their
        // saved status and priority 0. It sends only while connected; a disconnect is only logged.
        XmppCore.retrieveOffline = true;
        Presence p = new Presence(Presence.Type.available,
                App.getContext().pref.getStatus(),
                0,
                Presence.Mode.available);
        try {
            if (XmppService.isOnlineToServer()) {
                if (XmppService.xmppCore != null)
                    XmppService.xmppCore.getConnection().sendStanza(p);
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }
    //---------------------------------------------------------------------------------//

    public void syncContactFirstTime() {
        // Posted to the refresh layout's queue, so it also works when called before the layout has
        // been attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(true);
            }
        });
    }
    //---------------------------------Resource Feature---------------------------------------//
    private List<UserResourceList> resourceListName;
    private List<String> resourceContactToSync;

    /**
     * Sends the queued phones to the resource API with this fragment as the Retrofit callback.
     * Nothing is sent when the queue is empty or the API is missing.
     */
    private void fetchResourcesNameFromServerByList() {
        if (resourceContactToSync != null && resourceContactToSync.size() > 0) {
            NgobrolChatApi ngobrolChatApi = App.getContext().getNgobrolChatApi();
            if (ngobrolChatApi != null) {
                ResourceRequest request = new ResourceRequest();
                request.setUserID(App.getContext().pref.getPhone());
                request.setVersions("2.9.0");
                request.setResource(ConfigCore.BRAND_RESOURCE);
                request.setUsers(resourceContactToSync);
                ngobrolChatApi.fetchResource(request, this);
            }
        }
        // Runs even when no request went out, since it only acts on a non-empty list the first
        // time.
        setDefaultCurrentResource(resourceContactToSync);
    }

    /**
     * Rebuilds the preview's resource list from the comma-joined names stored for this phone.
     * Example: "a,b" gives two inactive entries, and an empty or missing string leaves the list
     * empty.
     */
    private void onFetchLocalDBResourceList(String phone) {
        if (resourceListName.size() > 0) {
            resourceListName.clear();
        }

        DB_Contact dbContact = App.getContext().dbContact;
        if (dbContact != null) {
            String resourcesList = dbContact.getAllResourcesByPhone(phone);
            if (resourcesList != null && resourcesList.trim().length() > 0) {
                String[] resources = resourcesList.split(",");
                for (String resource : resources) {
                    UserResourceList userResourceList = new UserResourceList(resource);
                    resourceListName.add(userResourceList);
                }
            }
        }
    }

    /**
     * Marks an entry active when its trimmed name is in the stored current list. Example: entries
     * a, b, c with current "a,c" activate a and c. It returns true whenever the contact database
     * exists, even if nothing was marked.
     */
    private boolean onFetchStatusCurrentResources(String phone) {
        boolean result = false;
        DB_Contact dbContact = App.getContext().dbContact;
        if (dbContact != null) {
            result = true;
            String dbDefaultCurrentResource = dbContact.getCurrentResourcesByPhone(phone);

            if (dbDefaultCurrentResource != null && resourceListName != null) {
                String[] defaultResources = dbDefaultCurrentResource.split(",");
                for (int i = 0; i < resourceListName.size(); i++) {
                    UserResourceList userResourceList = resourceListName.get(i);
                    String resourceName = userResourceList.getResourceName();
                    if (Arrays.asList(defaultResources).contains(resourceName.trim())) {
                        resourceListName.get(i).setActive(true);
                    } else {
                        resourceListName.get(i).setActive(false);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Joins the active names with commas and drops the trailing comma. Example: a and c active
     * gives "a,c". The adapter is refreshed in any case, and it returns true when the database and
     * phone are present.
     */
    private boolean onUpdateStatusCurrentResources(String phone) {
        boolean result = false;
        DB_Contact dbContact = App.getContext().dbContact;
        if (dbContact != null && phone != null) {
            result = true;
            String defaultCurrentResource = "";
            if (resourceListName != null) {
                boolean isExceedCommaLimiter = false;
                for (int i = 0; i < resourceListName.size(); i++) {
                    UserResourceList userResource = resourceListName.get(i);
                    if (userResource.isActive()) {
                        defaultCurrentResource = defaultCurrentResource + userResource.getResourceName() + ",";
                        isExceedCommaLimiter = true;
                    }
                }
                if (isExceedCommaLimiter) {
                    defaultCurrentResource = defaultCurrentResource.substring(0, defaultCurrentResource.length() - 1);
                }
            }
            // An empty selection is not written, so turning every entry off leaves the previously
            // stored current list in place.
            if (defaultCurrentResource.trim().length() > 0) {
                Log.d(TAG, "XXX default current resource : " + defaultCurrentResource);
                dbContact.updateCurrentResourceByPhone(defaultCurrentResource, phone);
            }

            if (contactAdapter != null && listContact != null) {
                contactAdapter.notifyDataSetChanged();
                listContact.invalidate();
            }
        }
        return result;
    }


    /**
     * Stores each returned user's resource list as one comma-joined string. A null body or contact
     * list does nothing, and rows are written only while a fragment instance exists.
     */
    @Override
    public void onResponse(Call<ResourceResponse> call, Response<ResourceResponse> response) {
        ResourceResponse resourceResponse = response.body();
        if (resourceResponse != null) {
            if (resourceResponse.getContacts() != null) {
                DB_Contact dbContact = App.getContext().dbContact;
                for (int i = 0; i < resourceResponse.getContacts().size(); i++) {
                    com.draritor.ownNgobrol2.model.api.Contact contact = resourceResponse.getContacts().get(i);

                    if (Fragment_Contacts.getInstance() != null && dbContact != null) {
                        String userID = contact.getUserID();
                        List<String> resources = contact.getResource();
                        String allResources = "";

                        // Commas go between items only. Example: ["a","b"] gives "a,b", and an
                        // empty list stores "".
                        for (int j = 0; j < resources.size(); j++) {
                            String resource = resources.get(j);
                            allResources = allResources + resource;
                            if (j != resources.size() - 1) {
                                allResources = allResources + ",";
                            }
                        }
                        dbContact.updateResourcesByPhone(allResources, userID.trim());
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ResourceResponse> call, Throwable t) {
        // A failed call is only logged; the stored resources stay as they were.
        String message = t.getMessage();
        Log.d(TAG, "NGOBROL API Failed to connect server Ngobrol API Server  --> throwable : " + message);
    }

    //===================================Resource Feature=================================================//

    //------------------------------------------Official Account-----------------------------------------//
    private Picasso picasso;
    /**
     * Read once in onCreate and passed to the official-account adapter.
     */
    private boolean isDeviceOnline = false;

    /**
     * Overwritten for each server item while reconciling; it keeps the last one afterwards.
     */
    String oaPhoneServer;

    Collection<String> collectionDbPhone = new ArrayList<>();
    Collection<String> collectionServerPhone = new ArrayList<>();
    List<String> newOAAvatarUriFromServer = new ArrayList<>();
    List<String> newOAPhoneFromServer = new ArrayList<>();

    Bitmap bigAva, smallAva;
    Bitmap bitmap;
    Target target;
    List<Bitmap> bitmapList = new ArrayList<>();
    private List<String> mURLs = new LinkedList<>();

    private void hitGetOfficialAccountApi() {
        // Requests the official-account list, with this fragment as listener for success or
        // failure.
        new GetOfficialAccountManager(this).hitGetOfficialAccount("1");
    }

    /**
     * Reconciles the server's official-account list with the contact table. Existing rows get
     * their position, name, status and image links updated where they differ, new accounts are
     * inserted, and accounts the server no longer lists are deleted. The displayed list is then
     * rebuilt from the database.
     */
    @Override
    public void onCallGetOfficialAccountSuccess(HashMap<String, Object> parsedJson) {
        List<LinkedHashMap<String, Object>> listData = (List<LinkedHashMap<String, Object>>) parsedJson.get("data");

        if (collectionDbPhone.size() > 0) {
            collectionDbPhone.clear();
        }
        if (collectionServerPhone.size() > 0) {
            collectionServerPhone.clear();
        }

        // Phones of official accounts already stored, used to find which ones the server dropped.
        collectionDbPhone = App.getContext().dbContact.getOfficialAccountContact();

        for (int i = 0; i < listData.size(); i++) {
            String name = (String) listData.get(i).get("name");
            oaPhoneServer = (String) listData.get(i).get("number");
            String oaStatusServer = (String) listData.get(i).get("status");
            String oaSmallImageServer = (String) listData.get(i).get("smallImage");
            String oaLargeImageServer = (String) listData.get(i).get("largeImage");
            // Removes escaping backslashes from the image links. Example: "a\/b" becomes "a/b".
            oaSmallImageServer = oaSmallImageServer.replace("\\", "");
            oaLargeImageServer = oaLargeImageServer.replace("\\", "");
            collectionServerPhone.add(oaPhoneServer);

            boolean isOfficialAccountContact = App.getContext().dbContact.isOfficialAccountContact(oaPhoneServer);

            if (isOfficialAccountContact == true) {
                String dbName = App.getContext().dbContact.getOfficialAccountUsername(oaPhoneServer);
                String dbStatus = App.getContext().dbContact.getOfficialAccountStatus(oaPhoneServer);
                String dbSmallImage = App.getContext().dbContact.getOfficialAccountSmallImage(oaPhoneServer);
                String dbLargeImage = App.getContext().dbContact.getOfficialAccountLargeImage(oaPhoneServer);
                int oaNo = App.getContext().dbContact.getOfficialAccountNo(oaPhoneServer);

                // The server's order is kept as a row number, so the local list follows it.
                if (i != oaNo) {
                    App.getContext().dbContact.updateOfficialAccountNo(i, oaPhoneServer);
                }

                if (!name.equals(dbName)) {
                    App.getContext().dbContact.updateOfficialAccountName(name, oaPhoneServer);
                }

                if (!oaStatusServer.equals(dbStatus)) {
                    App.getContext().dbContact.updateOfficialAccountStatus(oaStatusServer, oaPhoneServer);
                }

                // A changed small image drops the cached small and normal images, so the next load
                // fetches the new one.
                if (!oaSmallImageServer.equals(dbSmallImage)) {
                    App.getContext().dbContact.updateOfficialAccountSmallImageUri(oaSmallImageServer, oaPhoneServer);
                    ImageCoder.removeSmallImage(oaPhoneServer);
                    ImageCoder.removeNormalImage(oaPhoneServer);

                    if (newOAAvatarUriFromServer.size() > 0) {
                        newOAAvatarUriFromServer.clear();
                    }

                    newOAAvatarUriFromServer.add(oaSmallImageServer);
                    newOAPhoneFromServer.add(oaPhoneServer);
                }

                // A changed large image drops the cached big image and stores the new link.
                if (!oaLargeImageServer.equals(dbLargeImage)) {
                    ImageCoder.removeBigImage(oaPhoneServer);
                    App.getContext().dbContact.updateOfficialAccountLargeImage(oaLargeImageServer, oaPhoneServer);
                }

            } else { // official account not stored locally yet
                // New accounts are stored at their server position.
                App.getContext().dbContact.insertNewOfficialAccountContact(
                        i,
                        name,
                        oaStatusServer,
                        oaPhoneServer,
                        oaSmallImageServer,
                        oaLargeImageServer
                );
            }
        }

        //Delete official account has been remove from server
        collectionDbPhone.removeAll(collectionServerPhone);
        // After the removal only phones missing on the server remain. Example: stored {a,b,c} and
        // server {a,c} leave b, whose images and row are deleted.
        Iterator<String> it = collectionDbPhone.iterator();
        List<String> deletedContactList = new ArrayList<>();
        if (deletedContactList.size() > 0) {
            deletedContactList.clear();
        }
        while (it.hasNext()) {
            String phone = it.next();
            ImageCoder.removeSmallImage(phone);
            ImageCoder.removeBigImage(phone);
            deletedContactList.add(phone);
        }
        App.getContext().dbContact.deleteOfficialAccountContact(deletedContactList);

        //Update newOfficialAccountContact to ListOA
        if (officialAccountList.size() > 0) {
            officialAccountList.clear();
        }

        if (officialAccountListReserve.size() > 0) {
            officialAccountListReserve.clear();
        }

        // The lists were just emptied, so they are refilled from the updated table.
        if (officialAccountList.size() == 0 && officialAccountListReserve.size() == 0) {
            getAllOfficialAccountContact();
        }
    }

    @Override
    public void onCallGetOfficialAccountFailed(String errorMsg) {
        // On failure the list still shows whatever the database holds, and both spinners stop.
        getAllOfficialAccountContact();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Cancels any earlier official-account sync and starts a new task that makes the API request
     * from its background thread. If the task was not cancelled, the loading bar is then hidden.
     */
    public void syncOfficialAccountContact() {
        if (officialAccountSyncTask != null) {
            officialAccountSyncTask.cancel(true);
            officialAccountSyncTask = null;
        }

        officialAccountSyncTask = new AsyncTask<Integer, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Integer... params) {
                if (!isCancelled()) {
                    hitGetOfficialAccountApi();
                }
                return (isCancelled() ? false : true);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result == true) {
                    if (loadingContact.getVisibility() == View.VISIBLE)
                        loadingContact.setVisibility(View.GONE);
                }
            }
        }.execute();
    }


    /**
     * Refills both official-account lists from the contact table. It creates an adapter only if
     * none exists and the view has been built; otherwise it notifies the existing one. A
     * NullPointerException is logged and the cursor still closed.
     */
    public void getAllOfficialAccountContact() {
        if (officialAccountListReserve.size() > 0) {
            officialAccountListReserve.clear();
        }
        if (officialAccountList.size() > 0) {
            officialAccountList.clear();
        }

        Cursor officialAccountCursor = null;

        try {
            officialAccountCursor = App.getContext().dbContact.getOfficialContact();
            if (officialAccountCursor != null) {
                while (officialAccountCursor.moveToNext()) {
                    String db_name = officialAccountCursor.getString(officialAccountCursor.getColumnIndex("name")); //it means from dbcontact where official account is one of contacts
                    String db_phone = officialAccountCursor.getString(officialAccountCursor.getColumnIndex("phone"));
                    String db_status = officialAccountCursor.getString(officialAccountCursor.getColumnIndex("status"));
                    String db_small_image = officialAccountCursor.getString(officialAccountCursor.getColumnIndex("small_image_uri"));

                    // Official-account rows carry the small-image link rather than a decoded
                    // bitmap.
                    officialAccountListReserve.add(new Contact(db_small_image, db_name, db_status, db_phone));
                }

                if (officialAccountListReserve.size() > 0 && officialAccountList.size() == 0) {
                    officialAccountList.addAll(officialAccountListReserve);
                }
                if (officialAccountAdapter == null && swipeRefreshLayout != null) {
                    officialAccountAdapter = new OfficialAccountAdapter(picasso, context, officialAccountList, true, isDeviceOnline, this);
                    listOfficialAccount.setAdapter(officialAccountAdapter);

                } else {
                    officialAccountAdapter.notifyDataSetChanged();
                    listOfficialAccount.invalidate();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (officialAccountCursor != null) {
                officialAccountCursor.close();
            }
        }
    }

    private void getOAData() {
        // Online, it syncs with the server; offline, it shows the stored accounts and stops both
        // spinners, because no image load will finish the refresh.
        if (NetworkUtils.isDeviceOnline(getContext())) {
            syncOfficialAccountContact();
        } else {
            getAllOfficialAccountContact();
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Runs before init in onCreate, so the official-account lists and adapter exist before
     * onCreateView attaches them and before any callback refills them.
     */
    private void initOA() {
        officialAccountListReserve = new ArrayList<>();
        officialAccountList = new ArrayList<>();
        officialAccountAdapter = new OfficialAccountAdapter(picasso, context, officialAccountList, true, isDeviceOnline, this);
    }

    @Override
    public void onLoadOAAvaSuccess(boolean hasRefrehed, String notes) {
        // Official-account images finishing is what ends a refresh, stopping both spinners.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            Fragment_Toko.getInstance().swipeRefreshLayout.setRefreshing(false);
        }
    }

    private AvatarReserver s = AvatarReserver.getInstance();

    //-----------------------------------------------------------------------------------------------//

    private void setDefaultCurrentResource(List<String> listContact) {
        // Runs once per install, guarded by a preference. The first non-empty batch of phones gets
        // the default resource as its current one, and the flag is then set so later batches are
        // left alone.
        if (App.getContext().pref.hasSetDefaultResource() == false && listContact.size() > 0) {
            for (int i = 0; i < listContact.size(); i++) {
                App.getContext().dbContact.updateCurrentResourceByPhone(ConfigCore.DEFAULT_RESOURCE_NAME, listContact.get(i));
            }
            App.getContext().pref.setHasDefaultResource(true);
        }
    }
}
