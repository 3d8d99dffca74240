/*
 * Shows one phone number's profile: avatar, masked phone, status, shared media and groups in
 * common. The number comes from the launching intent or, failing that, the current chat id.
 * onCreate binds views and runs init to build the adapters. Each onResume re-reads whether the
 * number is a contact, official account or broadcast user, then refreshes name, avatar, status and
 * both lists. For a number that is none of these, a background task fetches avatar, nickname and
 * status and stores them as an outer contact. Back animates the panels away and finishes after 200
 * ms through the shared handler, which onDestroy clears.
 */
package com.draritor.ownNgobrol2.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.chat.SendingPhotoAdapter;
import com.draritor.ownNgobrol2.adapter.home.GroupAdapter;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.events.ngobrolID.Base64Coder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.FileNgobrolUtils;
import com.draritor.ownNgobrol2.model.Group;
import com.draritor.ownNgobrol2.model.NewNestedScrollViewBehavior;
import com.draritor.ownNgobrol2.model.SendingPhoto;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.ImageBlur;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.vicmikhailau.maskededittext.MaskedEditText;
import com.vicmikhailau.maskededittext.MaskedWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Detail screen for one contact, keyed by the phone string. The FAB either opens the personal chat
 * or, for numbers not in contacts, launches the system insert-contact screen. The result comes
 * back with request code Key.ADD_CONTACT.
 */
public class Act_ContactDetail extends Act_Base {
    private final String TAG = "LogX " + Act_ContactDetail.class.getSimpleName();
    /**
     * Log tag used only by AvatarDownloadTask when it falls back to the stored big avatar.
     */
    private static final  String TAG_AVA = "NV2002";

    /**
     * Filled by ButterKnife.bind in onCreate, so every view field is null before that call and
     * after unbinding.
     */
    @Bind(R.id.nestedScrollView) NestedScrollView nestedSV;
    @Bind(R.id.appbar) AppBarLayout appBar;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.fabContactDetail) FloatingActionButton fabContactDetail;
    @Bind(R.id.coorLayout) CoordinatorLayout coorLayout;
    @Bind(R.id.shadow_ava) ImageView shadowAva;
    @Bind(R.id.contact_detail_avatar) ImageView contactAva;
    @Bind(R.id.contact_detail_phone) MaskedEditText contactPhone;
    @Bind(R.id.contact_detail_status) TextView contactStatus;
    @Bind(R.id.media_listview) RecyclerView mediaListView;
    @Bind(R.id.groupListView) RecyclerView groupListView;
    @Bind(R.id.waitingProgressBar) ProgressBar waitingProgressBar;
    @Bind(R.id.mediaLayout) View mediaLayout;
    @Bind(R.id.groupsInCommonLayout) View groupsInCommonLayout;
    @Bind(R.id.ic_contact) ImageView icContact;

    /**
     * The key for every database query, avatar file, chat intent and background fetch on this
     * screen. init sets it once.
     */
    private String phone;
    private String name, status;
    private Bitmap avatar;
    private Handler handler;
    /**
     * Recomputed on every onResume. Together with isOfficialAccountContact it decides the FAB
     * icon, the FAB action and where the status text is read from.
     */
    private boolean isContact;
    private boolean isOfficialAccountContact;

    private ArrayList<SendingPhoto> listSendingPhoto;
    private ArrayList<Group> listGroup;
    private SendingPhotoAdapter photoAdapter;
    private GroupAdapter groupAdapter;
    private SyncAvatar syncAvatar;
    /**
     * Held so a new lookup can cancel the previous one, and so onDestroy can cancel it.
     */
    private AsyncTask<Void, Void, Void> getOuterContactAsyncTask;
    /**
     * Kept so a repeated onResume cancels the earlier download before starting a new one.
     */
    private AvatarDownloadTask avatarDownloadTask;

    /**
     * Must run after ButterKnife.bind, because it reads appBar, toolbar and contactPhone. It also
     * creates the lists and adapters that onResume fills.
     */
    private void init() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        params.setBehavior(new NewNestedScrollViewBehavior());

        handler = new Handler();

        appBar.measure(-1, -1);
        ValueAnimator animator = ValueAnimator.ofInt(appBar.getMeasuredHeight(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer val = (Integer) valueAnimator.getAnimatedValue();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1500);
        animator.start();

        // custom toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // The mask formats any text set on the field, including the phone set in onResume, as
        // country code, three digits, then the rest.
        contactPhone.addTextChangedListener(new MaskedWatcher("+## ### #########"));

        phone = getIntent().getStringExtra("phone");

        // Lookup order is the intent extra, then Act_Chatroom.currentChatId, then the stored
        // current chat id from preferences. The toast appears only when the extra is absent.
        if (phone == null) {
            Toast.makeText(this, "warning, there is no bundle from previous intent.", Toast.LENGTH_SHORT).show();
            phone = Act_Chatroom.currentChatId;
            if (phone == null)
                phone = App.getContext().pref.getCurrentChatId();
        }

        // The adapters hold these same list objects. getMediaChat and getGroupsInCommon change
        // them in place and then notify, so the fields must not be reassigned.
        listSendingPhoto = new ArrayList<>();
        listGroup = new ArrayList<>();
        syncAvatar = SyncAvatar.getInstance();
        photoAdapter = new SendingPhotoAdapter(this, listSendingPhoto);
        groupAdapter = new GroupAdapter(this, listGroup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        ButterKnife.bind(this);

        init();

        // Both lists scroll horizontally with nested scrolling off, so vertical drags go to the
        // surrounding NestedScrollView.
        mediaListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mediaListView.setHasFixedSize(true);
        mediaListView.setAdapter(photoAdapter);
        mediaListView.setNestedScrollingEnabled(false);

        groupListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        groupListView.setHasFixedSize(true);
        groupListView.setAdapter(groupAdapter);
        groupListView.setNestedScrollingEnabled(false);

        fabContactDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before opening the chatroom it records the chat as new and recent and saves this
                // phone as the current chat id. finish() then removes this screen from the back
                // stack.
                if (isContact || isOfficialAccountContact) {
                    App.getContext().dbChat.newChat(phone);
                    App.getContext().dbChat.recentChat(phone);
                    App.getContext().pref.setCurrentChatId(phone);

                    Intent i = new Intent(Act_ContactDetail.this, Act_Chatroom.class);
                    i.putExtra("roomtype", "chat_personal");
                    i.putExtra("targetId", phone);
                    startActivityForResult(i, 1);
                    finish();
                } else {
                    // Opens the system insert-contact screen with the phone prefilled.
                    // onActivityResult handles the return.
                    Intent intent = new Intent(Intent.ACTION_INSERT)
                            .setType(ContactsContract.Contacts.CONTENT_TYPE)
                            .putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                    // Key.ADD_CONTACT is the request code that onActivityResult matches.
                    startActivityForResult(intent, Key.ADD_CONTACT);
                }
            }
        });

        // animate
        shadowAva.setAlpha(Float.valueOf("0"));
        // Shadow and FAB both fade in from transparent over 300 ms.
        shadowAva.animate().alpha(Float.valueOf("1")).setDuration(300).setInterpolator(new AccelerateInterpolator(1.5f)).start();

        fabContactDetail.setAlpha(Float.valueOf("0"));
        ViewPropertyAnimator animator = fabContactDetail.animate().alpha(Float.valueOf("1")).setDuration(300).setInterpolator(new AccelerateInterpolator(1.5f));
        animator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume because returning from the insert-contact screen can turn the
        // number into a contact.
        isContact = App.getContext().dbContact.isContact(phone);
        isOfficialAccountContact = App.getContext().dbContact.isOfficialAccountContact(phone);

        // Official accounts take their name from a separate query. A broadcast user's alias below
        // replaces either name.
        if (!isOfficialAccountContact)
            name = App.getContext().dbContact.getUsername(phone);
        else
            name = App.getContext().dbContact.getOfficialAccountUsername(phone);

        // Both branches set visibility explicitly, because onResume can run several times and the
        // number's kind can change between runs.
        if (App.getContext().dbUserBroadcast.isUserBroadcast(phone)) {
            name = App.getContext().dbUserBroadcast.getUserBroadcastAlias(phone);
            contactPhone.setVisibility(View.GONE);
            icContact.setVisibility(View.GONE);
        } else {
            contactPhone.setVisibility(View.VISIBLE);
            icContact.setVisibility(View.VISIBLE);
        }

        // set title of collapsingToolbar
        if (name != null)
            collapsingToolbar.setTitle(name);

        // Passes through the MaskedWatcher added in init, so the stored number is shown formatted.
        contactPhone.setText(phone);
        // set image avatar
        if (App.getContext().dbUserBroadcast.isUserBroadcast(phone)) {
            contactAva.setImageResource(R.mipmap.ic_launcher);
        } else {
            if (ImageCoder.bigAvatarExist(phone)) {
                avatar = ImageCoder.loadBigAvatar(phone);
            } else {
                if (ImageCoder.smallAvatarExist(phone)) {
                    contactAva.setImageBitmap(ImageBlur.fastblur(getApplicationContext(), ImageCoder.loadSmallAvatar(phone), 2));
                    if (XmppService.isOnlineToServer()) {
                        // Cancels an earlier download so two results cannot race to set the image.
                        if (avatarDownloadTask != null)
                            avatarDownloadTask.cancel(true);
                        avatarDownloadTask = (AvatarDownloadTask) new AvatarDownloadTask().execute(phone);
                    }
                }
            }
        }
        // A loaded big avatar also tints the collapsing toolbar from its colours.
        if (avatar != null) {
            contactAva.setImageBitmap(avatar);
            dynamicToolbarColor(avatar);
        }
        // For official accounts with no avatar bitmap, the launcher icon replaces any blurred
        // placeholder set above.
        if (App.getContext().dbContact.isOfficialAccountContact(phone)) {
            if (avatar != null) {
                contactAva.setImageBitmap(avatar);
            } else {
                contactAva.setImageResource(R.mipmap.ic_launcher);
            }
        }

        // set status and fab icon
        if (isContact || isOfficialAccountContact) {
            // Known numbers need no network lookup, so the progress bar is hidden at once.
            fabContactDetail.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_edit_white_48dp));
            if (isContact)
                status = App.getContext().dbContact.getContactStatus(phone);
            else
                status = App.getContext().dbContact.getOfficialAccountStatus(phone);
            contactStatus.setText(status);
            waitingProgressBar.setVisibility(View.GONE);
        } else {
            // Unknown numbers get the add-person icon and a fixed status text in the primary
            // colour. The background lookup started here shows the progress bar.
            fabContactDetail.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_person_add_white_48dp));
            contactStatus.setText(R.string.status_not_in_contact);
            contactStatus.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorPrimary)));
            saveContactToOuterContact(phone);
        }

        // Both lists are rebuilt from scratch on each resume.
        getMediaChat();
        getGroupsInCommon();
    }

    @Override
    public void onBackPressed() {
        // The FAB fades out over 100 ms while both panels slide away over 200 ms. For example,
        // with a display height of 1920 and the scroll view's top at 600, it moves down 1320 px to
        // just below the screen. The app bar moves up by its own bottom edge.
        fabContactDetail.setAlpha(Float.valueOf("1"));
        ViewPropertyAnimator animator = fabContactDetail.animate().alpha(Float.valueOf("0")).setDuration(100).setInterpolator(new AccelerateInterpolator());
        animator.start();

        nestedSV.animate()
                .translationY(DimensionUtils.getDisplay(this).y - nestedSV.getTop())
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        appBar.animate()
                .translationY(appBar.getBottom() * -1)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        // The real back runs after the 200 ms slide. It is posted on the shared handler so
        // onDestroy's removeCallbacksAndMessages drops it if the activity is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Act_ContactDetail.super.onBackPressed();
            }
        }, 200);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow takes the same animated back path and reports the event as
        // handled.
        boolean isFinish = false;
        if (item.getItemId() == android.R.id.home) {
            isFinish = true;
            onBackPressed();
        } else {
            isFinish = super.onOptionsItemSelected(item);
        }
        return isFinish;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onPostExecute from touching this activity's views after it is
        // destroyed.
        if (getOuterContactAsyncTask != null) {
            getOuterContactAsyncTask.cancel(true);
            getOuterContactAsyncTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    // search all sent and received media files of this chat
    private void getMediaChat() {
        // Called from onResume, so the list is cleared first to avoid duplicate entries.
        if (listSendingPhoto.size() > 0)
            listSendingPhoto.clear();

        try {
            Cursor c = App.getContext().dbChat.getMediaChat(phone);
            if (c != null) {
                while (c.moveToNext()) {
                    String content;
                    String fullcontent = c.getString(c.getColumnIndex("content"));
                    String type = c.getString(c.getColumnIndex("type"));
                    String typeChat = c.getString(c.getColumnIndex("typechat"));
                    // Only the text before the first backslash is the file name. For example,
                    // "a.jpg\extra" gives "a.jpg", and a value without a backslash is used whole.
                    int idx = fullcontent.indexOf("\\");
                    if (idx == -1) {
                        content = fullcontent;
                    } else {
                        content = fullcontent.substring(0, idx);
                    }
                    String parentPath;
                    // Rows with type "1" are looked up in the send folders, and all others in this
                    // phone's subfolder of the download folders. A typechat of "img" picks the
                    // image folder, and any other value picks the video folder.
                    if (type.equals("1")) {
                        if (typeChat.equals("img")) {
                            parentPath = Key.BASE_DIR_IMAGE_SEND;
                        } else {
                            parentPath = Key.BASE_DIR_VIDEO_SEND;
                        }
                    } else {
                        if (typeChat.equals("img")) {
                            parentPath = Key.BASE_DIR_IMAGE_DOWNLOAD + File.separator + phone;
                        } else {
                            parentPath = Key.BASE_DIR_VIDEO_DOWNLOAD + File.separator + phone;
                        }
                    }
                    File mediaFile = new File(parentPath, content);
                    // Only files still on disk are listed, so deleted media drops out.
                    if (mediaFile.exists()) {
                        listSendingPhoto.add(new SendingPhoto(mediaFile.getAbsolutePath(), "", typeChat));
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        photoAdapter.notifyDataSetChanged();

        ItemClickSupport.addTo(mediaListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes listSendingPhoto, which is the adapter's own list, so the
                // clicked item and its file match.
                File file = new File(listSendingPhoto.get(position).path);
                FileNgobrolUtils.openFile(Act_ContactDetail.this, file);
            }
        });

        // Hides the whole media section when no file was found.
        if (photoAdapter.getItemCount() == 0)
            mediaLayout.setVisibility(View.GONE);
    }

    // search contact in group_list and group_member table
    public void getGroupsInCommon() {
        // Works in two passes. First it reads every group with its avatar into a temporary list.
        // Then it scans each group's members for an exact string match with this phone, so a
        // stored member number written in another format will not match.
        if (listGroup.size() > 0)
            listGroup.clear();

        try {
            ArrayList<Group> tempGroups = new ArrayList<>();
            Cursor c = App.getContext().dbGroup.getListGroup();
            if (c != null) {
                while (c.moveToNext()) {
                    String groupId = c.getString(c.getColumnIndex("g_id"));
                    String groupName = c.getString(c.getColumnIndex("g_name"));
                    Bitmap db_ava = ImageCoder.loadSmallAvatar(groupId);
                    // Groups without a stored small avatar get the generic group icon.
                    if (db_ava == null)
                        db_ava = BitmapFactory.decodeResource(getResources(), R.drawable.ic_group);
                    tempGroups.add(new Group(db_ava, groupId, groupName));
                }
                c.close();
            }

            for (Group group : tempGroups) {
                String idGroup = group.getId();
                c = App.getContext().dbGroup.getGroupMember(idGroup);
                if (c != null) {
                    while (c.moveToNext()) {
                        String memberPhone = c.getString(c.getColumnIndex("member_phone"));
                        if (memberPhone.equals(phone)) {
                            Bitmap db_ava = ImageCoder.loadSmallAvatar(idGroup);
                            if (db_ava == null)
                                db_ava = BitmapFactory.decodeResource(getResources(), R.drawable.ic_group);
                            // A group is added once for each member row matching this phone.
                            listGroup.add(new Group(db_ava, idGroup, group.getName()));
                        }
                    }
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        groupAdapter.notifyDataSetChanged();

        // Hides the groups-in-common section when no shared group was found.
        if (listGroup.size() == 0)
            groupsInCommonLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the bitmap's most common colour for the toolbar background and for its collapsed scrim.
     */
    private void dynamicToolbarColor(Bitmap bitmap) {
        int color = getDominantColor(bitmap);
        collapsingToolbar.setBackgroundColor(color);
        collapsingToolbar.setContentScrimColor(color);
        changeStatusBarColor();
    }

    private void changeStatusBarColor() {
        // Below Lollipop the status bar is left unchanged. On newer systems it gets a fixed dark
        // translucent colour rather than the derived colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent_dark_10));
        }
    }

    /**
     * Copies the swatches before sorting, so Palette's own list is left untouched.
     */
    private int getDominantColor(Bitmap bitmap) {
        List<Palette.Swatch> swatchesTemp = Palette.from(bitmap).generate().getSwatches();
        List<Palette.Swatch> swatches = new ArrayList<Palette.Swatch>(swatchesTemp);
        Collections.sort(swatches, new Comparator<Palette.Swatch>() {
            @Override
            public int compare(Palette.Swatch swatch1, Palette.Swatch swatch2) {
                // Sorts by pixel count, largest first. For example, populations 500, 1200 and 300
                // sort as 1200, 500, 300. Counts are never negative, so the subtraction cannot
                // overflow.
                return swatch2.getPopulation() - swatch1.getPopulation();
            }
        });
        // A bitmap that yields no swatches falls back to the primary colour.
        return swatches.size() > 0 ? swatches.get(0).getRgb() : ContextCompat.getColor(this, R.color.colorPrimary);
    }

    // after adding the contact: sync contacts and subscribe to the new contact
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checks the contact database instead of resultCode, so the outcome depends on whether the
        // contact was actually saved. The screen's name and status are refreshed by the onResume
        // that follows this call.
        if (requestCode == Key.ADD_CONTACT) {
            Act_Home home = Act_Home.getInstance();
            if (App.getContext().dbContact.isContact(phone) && home != null) {
                Act_Chatroom.isContact = true;
                String name = App.getContext().dbContact.getUsername(phone);
                if (name != null)
                    this.name = name;
                Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                if (fragment == null) {
                    // Without a live chatroom fragment, no sync or subscription happens. The user
                    // is asked to retry.
                    Toast.makeText(this, "Please try again or restart app.", Toast.LENGTH_SHORT).show();
                } else {
                    home.syncContacts(false, "chatroom", phone);
                    XmppService.subscribeTo(phone);
                    XmppService.updateContactStatus(phone);
                }
            }
        }
    }

    /**
     * Downloads the avatar for the phone passed to execute. A non-empty result is Base64 text,
     * which is decoded and shown on the UI thread. An empty or null result falls back to the
     * stored big avatar when one exists.
     */
    private class AvatarDownloadTask extends AsyncTask<String, Boolean, String> {
        private String phoneId;

        @Override
        protected String doInBackground(String... params) {
            // Stored in a field so onPostExecute can use the same phone in its fallback.
            phoneId = params[0];
            return syncAvatar.getAvatar(phoneId);
        }

        @Override
        protected void onPostExecute(String update) {
            super.onPostExecute(update);
            if (update != null && update.length() > 0) {
                byte[] decodeByte = Base64Coder.decodeLines(update);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
                contactAva.setImageBitmap(bitmap);
            } else {
                if (ImageCoder.bigAvatarExist(phoneId)) {
                    Log.d(TAG_AVA, "Big Avatar is exist !");
                    contactAva.setImageBitmap(ImageCoder.loadBigAvatar(phoneId));
                }
            }
        }
    }

    /**
     * Does nothing when no SyncAvatar instance exists. Otherwise it cancels any earlier lookup,
     * then fetches avatar, nickname and status off the main thread. The anonymous task's fields
     * carry the results to onPostExecute.
     */
    private void saveContactToOuterContact(final String phone) {
        final SyncAvatar syncAvatar = SyncAvatar.getInstance();
        if (syncAvatar != null) {
            if (getOuterContactAsyncTask != null) {
                getOuterContactAsyncTask.cancel(true);
                getOuterContactAsyncTask = null;
            }
            getOuterContactAsyncTask = new AsyncTask<Void, Void, Void>() {
                String avatar;
                String nickname;
                String status;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    waitingProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    avatar = syncAvatar.getAvatar(phone);
                    nickname = syncAvatar.getNickname(phone);
                    status = syncAvatar.getStatus(phone);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Skipped when the views have been cleared. An Act_Home instance is also
                    // required, because the stored avatar path is built from its app data folder.
                    if (contactAva != null && waitingProgressBar != null) {
                        final Act_Home home = Act_Home.getInstance();
                        if (home != null) {
                            final String userAvatarPath = home.getApplicationInfo().dataDir + "/app_avatar/ava_" + phone;
                            // An existing outer contact is updated only with non-empty values, so
                            // a blank fetch result does not overwrite stored data. A new one is
                            // inserted with whatever came back, null included.
                            if (App.getContext().dbOuterContact.isOuterContact(phone)) {
                                if (nickname != null && !nickname.equals(""))
                                    App.getContext().dbOuterContact.updateOuterNickname(phone, nickname);
                                if (status != null && !status.equals(""))
                                    App.getContext().dbOuterContact.updateOuterContactStatus(phone, status);
                            } else {
                                App.getContext().dbOuterContact.newOuterContact(nickname, status, phone, null);
                            }
                            // The avatar file at app_avatar/ava_<phone> is shown only if it
                            // exists. It is applied 200 ms later on the main looper, along with
                            // the toolbar tint.
                            final File fileAva = new File(userAvatarPath);
                            if (fileAva.exists()) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        contactAva.setImageURI(Uri.fromFile(fileAva));
                                        Bitmap avatar = BitmapFactory.decodeFile(fileAva.getAbsolutePath());
                                        dynamicToolbarColor(avatar);
                                    }
                                }, 200);
                            }
                            waitingProgressBar.setVisibility(View.GONE);
                        }
                    }
                }
            };
            getOuterContactAsyncTask.execute();
        }
    }
}
