/*
 * Shows one conversation, personal or group, hosting the chat fragment inside a toolbar screen.
 * The chat id and room type come from the launching intent, either from notification payload
 * extras or from plain "roomtype"/"targetId" extras. They are stored in static fields that other
 * classes read without holding a reference to the activity. onCreate runs init, which resolves the
 * chat, then adds the fragment and loads the official account lists; onResume then resolves the
 * display name and builds the toolbar from local database lookups. Picker results are checked for
 * path and size, then either passed to a follow-up edit screen or handed to the fragment's send
 * methods.
 */
package com.draritor.ownNgobrol2.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.model.FileNgobrolUtils;
import com.draritor.ownNgobrol2.model.SendingPhoto;
import com.draritor.ownNgobrol2.model.UriUtils;
import com.draritor.ownNgobrol2.service.XmppService;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chat state lives mostly in static fields, so opening another chat through onCreate or
 * onNewIntent overwrites what every reader of these fields sees.
 */
public class Act_Chatroom extends Act_Base {

    //flags
    private static Act_Chatroom instance;
    /**
     * currentTableChat is always "CHAT_" followed by currentChatId, so id "6281" gives
     * "CHAT_6281". roomType is compared against "chat_group" and "chat_personal" below.
     */
    public static String currentChatId, roomType, currentTableChat, currentChatName, contactInfo;
    /**
     * isContact is written by setupToolbar and by the add-contact results. inChatroom is true only
     * from an onResume that found the fragment until the next onPause.
     */
    public static boolean isContact, inChatroom;

    //UI
    public CircleImageView toolbarAvatar;
    public TextView toolbarName, toolbarInfo;
    private LinearLayout toolbarText;

    //const, non-flag
    private static final String TAG = "LogX " + Act_Chatroom.class.getSimpleName();
    //array
    private List<String> officialAccountNameList = new ArrayList<>();
    /**
     * These two lists are parallel: the name at index i belongs to the contact id at index i.
     * setupToolbar relies on that pairing, so both must come from matching queries.
     */
    private List<String> officialAccountContactList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every getGroupInfo call; it holds display names, not phone numbers.
     */
    private List<String> currGroupMember;
    private static final int DEFAULT_IC_CONTACT = R.drawable.ic_profile;
    private static final int DEFAULT_IC_GROUP = R.drawable.ic_group;

    //handler
    private Handler handler;
    /**
     * Set only by initChatFromFCM for notification launches. onResume clears it once it has synced
     * contacts and refetched the chat, so that work runs once per such launch.
     */
    private boolean isFcm = false;
    /**
     * Read from the intent in onCreate and forwarded unchanged to the fragment as an argument.
     */
    String recentChatPosition;
    private String fcmChatID;
    private String getFcmChatName;

    /**
     * If an older instance is still registered, the app-wide flag is set to false. When that older
     * activity reaches onDestroy, it then leaves the static reference pointing at this newer
     * instance and only resets the flag, instead of nulling it.
     */
    public void setInstance(Act_Chatroom i) {
        if (instance != null) {
            App.getContext().isInstanceValidToDestroy = false;
        }
        instance = i;
    }


    /**
     * Null before the first onCreate and after a permitted onDestroy, so callers must check it.
     */
    public static Act_Chatroom getInstance() {
        return instance;
    }

    public static String getCurrentChat() {
        return currentTableChat;
    }

    /**
     * The order matters here. The toolbar views must be found before setupToolbar uses them.
     * initChatFromFCM must set currentChatId before currentTableChat is derived from it. The
     * handler created here is later used by onPanelClosed and onBackPressed.
     */
    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarAvatar = (CircleImageView) toolbar.findViewById(R.id.toolbar_avatar);
        toolbarText = (LinearLayout) toolbar.findViewById(R.id.toolbar_text);
        toolbarName = (TextView) toolbar.findViewById(R.id.toolbar_name);
        toolbarInfo = (TextView) toolbar.findViewById(R.id.toolbar_info);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        currGroupMember = new ArrayList<>();
        // A Handler built with no arguments binds to the calling thread's looper; onCreate runs on
        // the main thread, so posted tasks run there.
        handler = new Handler();
        initChatFromFCM();

        // With currentChatId "6281" this gives "CHAT_6281". A null id gives "CHAT_null".
        currentTableChat = "CHAT_" + currentChatId;

    }

    /**
     * roomType must be non-null, because a switch on a String throws NullPointerException for
     * null; any other value leaves the toolbar as it was. Every call reassigns the click
     * listeners, so calling it again after a data change refreshes both the views and their
     * actions.
     */
    public void setupToolbar() {
        //set the avatar properly
        switch (roomType) {
            case "chat_group":
                isContact = true;
                //set avatar image group
                if (ImageCoder.smallAvatarExist(currentChatId)) {
                    toolbarAvatar.setImageBitmap(ImageCoder.loadSmallAvatar(currentChatId));
                    toolbarAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentToImagePreview = new Intent(Act_Chatroom.this, Act_ImagePreview.class);
                            intentToImagePreview.putExtra("preview_from", "chatroom");
                            intentToImagePreview.putExtra("id", currentChatId);
                            intentToImagePreview.putExtra("name", currentChatName);
                            intentToImagePreview.putExtra("id_is_group", true);

                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    Act_Chatroom.this,
                                    toolbarAvatar,
                                    "ava_contact");
                            ActivityCompat.startActivity(Act_Chatroom.this, intentToImagePreview, options.toBundle());
                        }
                    });
                    toolbarAvatar.setTag("FIRST");
                } else {
                    // Clears any listener left from an earlier call, when an avatar existed, so
                    // that the placeholder image does not open a preview.
                    toolbarAvatar.setOnClickListener(null);
                    toolbarAvatar.setImageResource(DEFAULT_IC_GROUP);
                }
                //set name group
                toolbarName.setText(currentChatName);

                //set group info
                toolbarInfo.setVisibility(View.VISIBLE);
                // The info line lists member names, for example "Ana, +222, You".
                toolbarInfo.setText(getGroupInfo());

                //goto GroupDetail
                toolbarText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Act_Chatroom.this, Act_GroupDetail.class);
                        i.putExtra("g_id", currentChatId);
                        startActivity(i);
                    }
                });
                break;
            case "chat_personal":
                // isContact is refreshed from the contact database each time, so a contact added
                // in the meantime shows up on the next onResume.
                isContact = App.getContext().dbContact.isContact(currentChatId);
                boolean isOfficialAccountContact = App.getContext().dbContact.isOfficialAccountContact(currentChatId);
                //set avatar image contact
                if (ImageCoder.smallAvatarExist(currentChatId)) {
                    toolbarAvatar.setImageBitmap(ImageCoder.loadSmallAvatar(currentChatId));
                    toolbarAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentToImagePreview = new Intent(Act_Chatroom.this, Act_ImagePreview.class);
                            intentToImagePreview.putExtra("preview_from", "chatroom");
                            intentToImagePreview.putExtra("id", currentChatId);
                            intentToImagePreview.putExtra("name", currentChatName);

                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    Act_Chatroom.this,
                                    toolbarAvatar,
                                    "ava_contact");
                            ActivityCompat.startActivity(Act_Chatroom.this, intentToImagePreview, options.toBundle());
                        }
                    });
                    toolbarAvatar.setTag("FIRST");
                } else {
                    toolbarAvatar.setOnClickListener(null);
                    //BROADCAST
                    if ((App.getContext().dbUserBroadcast.isUserBroadcast(currentChatId))) {
                        toolbarAvatar.setImageResource(R.mipmap.ic_launcher);
                    }
                    //official account
                    else if (isOfficialAccountContact) {
                        toolbarAvatar.setImageResource(R.mipmap.ic_launcher);
                    } else {
                        toolbarAvatar.setImageResource(DEFAULT_IC_CONTACT);
                    }
                }
                //set name contact
                if (isContact) {
                    // Html.fromHtml(String, int) exists from API 24; older devices take the
                    // single-argument form below. Both render the stored status as HTML.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        toolbarInfo.setText(Html.fromHtml(App.getContext().dbContact.getContactStatus(currentChatId), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        toolbarInfo.setText(Html.fromHtml(App.getContext().dbContact.getContactStatus(currentChatId)));
                    }
                    toolbarInfo.setVisibility(View.VISIBLE);
                    //if broadcast, set name to alias in broadcast list
                    if (!App.getContext().dbUserBroadcast.isUserBroadcast(currentChatId)) {
                        toolbarName.setText(currentChatName);
                    } else {
                        toolbarName.setText(App.getContext().dbUserBroadcast.getUserBroadcastAlias(currentChatId));
                    }
                } else {
                    //set status
                    if (!App.getContext().dbUserBroadcast.isUserBroadcast(currentChatId)) {
                        // A non-contact who is not a broadcast user is shown by the raw id with a
                        // "+" prefix, for example "6281" becomes "+6281", and the status line is
                        // hidden.
                        toolbarInfo.setVisibility(View.GONE);
                        toolbarName.setText("+" + currentChatId);
                    } else {
                        toolbarInfo.setVisibility(View.GONE);
                        toolbarName.setText(App.getContext().dbUserBroadcast.getUserBroadcastAlias(currentChatId));
                    }
                }
                //official account name overrides the contact name
                for (int i = 0; i < officialAccountContactList.size(); i++) {
                    if (currentChatId.equals(officialAccountContactList.get(i))) {
                        toolbarName.setText(officialAccountNameList.get(i));
                    }
                }
                //set toolbar clickable
                toolbarText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Act_Chatroom.this, Act_ContactDetail.class);
                        i.putExtra("phone", currentChatId);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.stay);
                    }
                });
                break;
        }
    }

    /**
     * The name is always replaced. A null or empty status leaves the info text and its visibility
     * as they were; a non-empty one is shown and made visible.
     */
    public void updateToolbar(String name, String status) {
        toolbarName.setText(name);
        if (status != null && status.length() > 0) {
            toolbarInfo.setText(status);
            if (toolbarInfo.getVisibility() == View.GONE)
                toolbarInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each member phone is mapped to a username; when the lookup returns the phone itself, it gets
     * a "+" prefix. The user's own phone is skipped, and "You" is appended last. For members 111
     * (Ana), 222 (unknown) and self, the list string "[Ana, +222, You]" becomes "Ana, +222, You".
     * Because "You" is always added, the list is never empty and the bracket strip is valid.
     */
    public String getGroupInfo() {
        if (currGroupMember.size() > 0) currGroupMember.clear();

        Cursor curMember = App.getContext().dbGroup.getGroupMember(currentChatId);
        while (curMember.moveToNext()) {
            String phone = curMember.getString(curMember.getColumnIndex("member_phone"));
            String name = App.getContext().dbContact.getUsername(phone);
            if (name.equals(phone)) {
                name = "+" + name;
            }
            if (!phone.equals(App.getContext().pref.getPhone()))
                currGroupMember.add(name);
        }
        // Closed only after the loop has read every row.
        curMember.close();

        currGroupMember.add("You");
        //strip the brackets of the list's string form
        String listMember = currGroupMember.toString();
        String list = listMember.substring(1, listMember.length() - 1);
        return list;
    }

    /**
     * im counts panel-close callbacks, and im2 * 2 is the count that triggers handling. With im2
     * starting at 2, the first trigger is at the fourth close. After a handled trigger, im resets
     * to 0 and im2 becomes 3, so the next trigger comes at the sixth close, then the eighth, and
     * so on.
     */
    private int im = 0, im2 = 2;

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
        im++;
        if (im == im2 * 2) {
            Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
            if (fragment != null) {
                // Closes the keyboard only when the fragment reports it open. The fragment's
                // pending panel task is then queued on the handler 10 ms later, and its panel flag
                // is cleared.
                if (fragment.isSoftKeyboardShown) {
                    fragment.closeKeyboard();
                    fragment.isSoftKeyboardShown = false;
                    handler.postDelayed(fragment.contentPanelPending, 10L);
                    fragment.isContentPanelShown = false;
                }

                im2++;
                im = 0;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);


        // Registered before init, so Act_Chatroom.getInstance() already returns this activity
        // while the rest of setup runs.
        setInstance(this);

        init();
        recentChatPosition = getIntent().getStringExtra("recent_chat_position");
        Bundle data = new Bundle();
        data.putString("recent_chat_position", recentChatPosition);
        Fragment_Chatroom fragment_chatroom = new Fragment_Chatroom();
        fragment_chatroom.setArguments(data);

        // commit() is asynchronous, so the fragment may not exist yet when onCreate returns.
        // onResume looks it up through Fragment_Chatroom.getInstance().
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment_chatroom)
                .commit();

        // Loaded before onResume, where setupToolbar reads these lists to override the displayed
        // name.
        getOfficialAccountData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. Only the "roomtype" and
        // "targetId" extras are read here; notification extras and isFcm are left untouched.
        setIntent(intent);

        roomType = getIntent().getStringExtra("roomtype");
        String id = getIntent().getStringExtra("targetId");
        App.getContext().pref.setCurrentChatId(id);
        currentChatId = id;
        currentTableChat = "CHAT_" + currentChatId;
        // This replacement fragment gets no arguments, so no recent chat position reaches it on
        // this path.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new Fragment_Chatroom())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the fragment, nothing below runs: a toast is shown, inChatroom stays false and
        // the toolbar is not rebuilt.
        Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
        if (fragment == null) {
            Toast.makeText(this, "Please restart app", Toast.LENGTH_SHORT).show();
        } else {
            inChatroom = true;

            // Group chats take their name from the group database. For personal chats, broadcast
            // users keep the raw id as the name; everyone else gets a username from the contact
            // database.
            if (roomType.equals("chat_group")) {
                currentChatName = App.getContext().dbGroup.getGroupName(currentChatId);
            } else {
                //BROADCAST
                if(App.getContext().dbUserBroadcast.isUserBroadcast(currentChatId)) {
                    currentChatName = currentChatId;
                }
                else if (App.getContext().dbUserBroadcast.isUserBroadcast(currentChatId)) currentChatName = currentChatId;
                else currentChatName = App.getContext().dbContact.getUsername(currentChatId);
            }

            if (roomType.equals("chat_personal")) {
                // Recomputed here from the current chat id.
                currentTableChat = "CHAT_" + currentChatId;
                Act_Home home = Act_Home.getInstance();

                if (App.getContext().dbContact.isContact(currentChatId)) {
                    // Runs only for notification launches where the chat partner is a contact and
                    // the home activity exists. If home is null, isFcm stays true and the sync is
                    // tried again on the next onResume.
                    if (isFcm) {
                        if (home != null) {
                            home.syncContacts(false, "chatroom", currentChatId);
                            fragment.fetchChat();
                            isFcm = false;
                        }
                    }
                }
            }

            // Runs after currentChatName is resolved, because the toolbar name is taken from it.
            setupToolbar();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Key.ADD_CONTACT and Key.ADD_SHARED_CONTACT are handled the same way and ignore
        // resultCode. Once the chat partner is a contact, the screen syncs, refetches and
        // subscribes to presence.
        if (requestCode == Key.ADD_CONTACT) {
            Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
            if (fragment == null) {
                Toast.makeText(this, "Please try again or restart app.", Toast.LENGTH_SHORT).show();
            } else {
                Act_Home home = Act_Home.getInstance();
                if (App.getContext().dbContact.isContact(currentChatId)) {
                    if (home != null) {
                        isContact = true;
                        home.syncContacts(false, "chatroom", currentChatId);
                        fragment.fetchChat();
                        //subscribe to the user's presence
                        XmppService.subscribeTo(currentChatId);
                        XmppService.updateContactStatus(currentChatId);
                    }
                }
            }
        } else if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            // CropImage resolves the result of its chooser into a single Uri, whether the image
            // came from the camera or the gallery.
            Uri imageUri = CropImage.getPickImageResultUri(this, result);
            Log.d(TAG, "uri for choose photo by crop image : " + imageUri.toString());

            // UriUtils.getPath can return null for Uris it cannot map to a file; that case ends
            // with a toast.
            String imagePath = UriUtils.getPath(this, imageUri);
            if (imagePath == null) {
                Toast.makeText(this, "image path cannot be resolved", Toast.LENGTH_SHORT).show();
            } else {
                File imageFile = new File(imagePath);
                // File.length() is in bytes, and integer division by 1024 turns it into whole
                // kilobytes before the comparison. A 5,000,000-byte file gives 4882. The toast
                // text is fixed and is not built from the constant.
                if (imageFile.length() / 1024 > Key.MAX_IMG_SHARE_SIZE) {
                    Toast.makeText(this, "image file more than 20MB is not allowed", Toast.LENGTH_SHORT).show();
                } else {
                    // The picked image goes to a follow-up screen first. Its result returns under
                    // code Key.CODE_ACT_EDIT_PHOTO and is handled in the branch below.
                    Fragment_Chatroom.launchActivityAfterChooseAttachment(this, imagePath, Key.CODE_ACT_EDIT_PHOTO, "img");
                }
            }
        } else if (requestCode == Key.ADD_SHARED_CONTACT) {
            Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
            if (fragment == null) {
                Toast.makeText(this, "Please try again or restart app", Toast.LENGTH_SHORT).show();
            } else {
                Act_Home home = Act_Home.getInstance();
                if (App.getContext().dbContact.isContact(currentChatId)) {
                    if (home != null) {
                        isContact = true;
                        home.syncContacts(false, "chatroom", currentChatId);
                        fragment.fetchChat();
                        XmppService.subscribeTo(currentChatId);
                        XmppService.updateContactStatus(currentChatId);
                    }
                }
            }
        } else if ((requestCode == Key.CODE_ACT_EDIT_PHOTO || requestCode == Key.CODE_ACT_EDIT_VIDEO) && resultCode == RESULT_OK) {
            // Each SendingPhoto carries a path and a description. Items are sent one by one in
            // list order, and requestCode decides whether each one goes out as an image or a
            // video.
            ArrayList<SendingPhoto> sendingUris = result.getParcelableArrayListExtra("sendingPhotos");

            if (sendingUris == null) {
                Toast.makeText(this, "Something error when taking the data", Toast.LENGTH_SHORT).show();
            } else {
                Log.d(TAG, "size of arraylist : " + sendingUris.size());
                Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                if (fragment == null) {
                    Toast.makeText(this, "Fragment was destroyed", Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < sendingUris.size(); i++) {
                        Log.d(TAG, "path : " + sendingUris.get(i).path + ", desc : " + sendingUris.get(i).description);
                        if (requestCode == Key.CODE_ACT_EDIT_PHOTO)
                            fragment.sendImage(sendingUris.get(i).path, sendingUris.get(i).description);
                        else fragment.sendVideo(sendingUris.get(i).path, sendingUris.get(i).description);
                    }
                }
            }
        } else if (requestCode == Key.PICK_VIDEO && resultCode == RESULT_OK) {
            Uri selectedVideo = result.getData();
            if (selectedVideo == null) {
                Toast.makeText(this, "uri cannot be retrieved, please report to us", Toast.LENGTH_SHORT).show();
            } else {
                String videoPath = UriUtils.getPath(this, selectedVideo);
                if (videoPath == null) {
                    Toast.makeText(this, "video path cannot be resolved for uri : " + selectedVideo, Toast.LENGTH_SHORT).show();
                } else {
                    File videoFile = new File(videoPath);
                    // Same kilobyte conversion as for images, compared with the video limit
                    // instead.
                    if (videoFile.length() / 1024 > Key.MAX_VID_SHARE_SIZE) {
                        Toast.makeText(this, "Video file more than 20MB is not allowed", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d(TAG, "uri : " + selectedVideo.toString() + ", path : " + videoPath);
                        // Videos take the same follow-up screen as images, returning under code
                        // Key.CODE_ACT_EDIT_VIDEO.
                        Fragment_Chatroom.launchActivityAfterChooseAttachment(this, videoPath, Key.CODE_ACT_EDIT_VIDEO, "vid");
                    }
                }
            }
        } else if (requestCode == Key.PICK_CONTACT && resultCode == RESULT_OK) {
            //parse data contain info about contact (name and phone number)
            Uri contactUri = result.getData();
            if (contactUri == null) {
                Toast.makeText(this, "uri cannot be retrieved, please report to us", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Uri uri = result.getData();

                    if (uri == null) {
                        Toast.makeText(this, "uri cannot be retrieved. please report to us", Toast.LENGTH_SHORT).show();
                    } else {
                        // Queries the returned contact Uri with all columns and reads the first
                        // row. The phone number and display name columns are looked up by the
                        // standard ContactsContract names.
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            // column index of the phone number
                            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            // column index of the contact name
                            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                            String phoneNo = cursor.getString(phoneIndex);
                            String name = cursor.getString(nameIndex);
                            // The cursor is closed before the null checks and the send, so no
                            // later path leaves it open.
                            cursor.close();

                            if (phoneNo == null || name == null) {
                                Toast.makeText(this, "cannot retrieve contact. please report to us", Toast.LENGTH_SHORT).show();
                            } else {
                                //send contact message
                                Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                                if (fragment == null) {
                                    Toast.makeText(this, "fragment has been destroyed", Toast.LENGTH_SHORT).show();
                                } else {
                                    fragment.sendContact(name, phoneNo);
                                }
                            }
                        } else {
                            Toast.makeText(this, "cursor null", Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == Key.PICK_AUDIO && resultCode == RESULT_OK) {
            // Audio skips the follow-up screen and goes straight to the fragment after the path
            // and size checks.
            Uri selectedAudio = result.getData();
            if (selectedAudio == null) {
                Toast.makeText(this, "uri cannot be retrieved, please report to us", Toast.LENGTH_SHORT).show();
            } else {
                String audioPath = UriUtils.getPath(this, selectedAudio);
                if (audioPath == null) {
                    Toast.makeText(this, "audio path cannot be resolved for uri : " + selectedAudio.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    File audioFile = new File(audioPath);
                    if (audioFile.length() / 1024 > Key.MAX_AUD_SHARE_SIZE) {
                        Toast.makeText(this, "Audio file more than 20MB is not allowed", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d(TAG, "uri : " + selectedAudio.toString() + ", path : " + audioPath);
                        Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                        if (fragment == null) {
                            Toast.makeText(this, "fragment has been destroyed", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d(TAG, "file path : " + audioPath);
                            fragment.sendAudio(audioPath);
                        }

                    }
                }
            }
        } else if (requestCode == Key.PICK_DOC && resultCode == RESULT_OK) {
            Uri selectedDoc = result.getData();
            if (selectedDoc == null) {
                Toast.makeText(this, "uri cannot be retrieved, please report to us", Toast.LENGTH_SHORT).show();
            } else {
                String docPath = UriUtils.getPath(this, selectedDoc);

                Log.d(TAG, "uri : " + selectedDoc.toString() + ", uri : " + docPath);

                if (docPath == null) {
                    Toast.makeText(this, "doc path cannot be resolved for uri : " + selectedDoc, Toast.LENGTH_SHORT).show();
                    // Returning here ends the whole result handling for this document.
                    return;
                }

                File docFile = new File(docPath);

                // The allowed extensions are checked by FileNgobrolUtils against the file name.
                // When it returns false, nothing further happens here.
                List<String> extensions = Arrays.asList(new String[] {".doc", ".docx", ".pdf", ".ppt", ".pptx", ".txt"});
                if (FileNgobrolUtils.checkFileExtensionAllowed(this, docFile.getName(), extensions)) {
                    // Same kilobyte conversion as for images, compared with the document limit.
                    if (docFile.length() / 1024 > Key.MAX_DOC_SHARE_SIZE) {
                        Toast.makeText(this, "Doc file more than 20MB is not allowed", Toast.LENGTH_SHORT).show();
                    } else {
                        Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                        if (fragment == null) {
                            Toast.makeText(this, "fragment has been destroyed", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d(TAG, "file path : " + docPath);
                            fragment.sendDoc(docPath);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (Fragment_Chatroom.getInstance() == null) {
            Toast.makeText(this, "Please restart app", Toast.LENGTH_SHORT).show();
        } else {
            if (!Fragment_Chatroom.getInstance().inputTextHasFocus) {
                if (Fragment_Chatroom.getInstance().isSticker) {
                    Fragment_Chatroom.getInstance().closeSticker(false);
                    Fragment_Chatroom.getInstance().isSticker = false;
                    handler.postDelayed(Fragment_Chatroom.getInstance().contentPanelPending, 10L);
                    Fragment_Chatroom.getInstance().isContentPanelShown = false;
                } else if (Fragment_Chatroom.getInstance().isAttachment) {
                    Fragment_Chatroom.getInstance().closeAttachment(false);
                    Fragment_Chatroom.getInstance().isAttachment = false;
                    handler.postDelayed(Fragment_Chatroom.getInstance().contentPanelPending, 10L);
                    Fragment_Chatroom.getInstance().isContentPanelShown = false;
                } else {
                    //business as usual
                    //delete cached images
                    trimCache(Glide.getPhotoCacheDir(this));
                    // Navigates to the parent activity declared for this screen, then finishes
                    // this one.
                    NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
                    finish();
                }
            } else {
                if (Fragment_Chatroom.getInstance().isSticker || Fragment_Chatroom.getInstance().isAttachment) {
                    Fragment_Chatroom.getInstance().isSticker = false;
                    Fragment_Chatroom.getInstance().isAttachment = false;
                } else {
                    //business as usual
                    //delete cached images
                    trimCache(Glide.getPhotoCacheDir(this));
                    NavUtils.navigateUpTo(this, NavUtils.getParentActivityIntent(this));
                    finish();
                }
            }
        }

    }

    /**
     * Deletes only the direct children of the directory. File.delete returns false for a non-empty
     * subdirectory, and the results are ignored, so nested content can remain.
     */
    private void trimCache(File file) {
        if (file != null && file.isDirectory()) {
            File[] listFile = file.listFiles();
            if (listFile != null) {
                for (File tempFile : listFile) {
                    tempFile.delete();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inChatroom = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the other half of setInstance. The flag is true when no newer instance has
        // registered, so the static reference is cleared. Otherwise the reference already points
        // at the newer activity and is kept, and the flag is restored to true.
        if (App.getContext().isInstanceValidToDestroy) instance = null;
        else App.getContext().isInstanceValidToDestroy = true;
        setResult(1);
        if (handler != null) {
            // Removing all callbacks stops a queued contentPanelPending task from running after
            // the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The result code 1 is set both here and in onDestroy, for whichever caller started this
        // activity for a result.
        setResult(1);
    }

    //------------------------------------------------------- INIT CHAT --> FCM --------------------------------------------------------------//
    private void initChatFromFCM() {
        if (getIntent().getStringExtra("fcm_jid_payload_home") != null) {
            isFcm = true;
            roomType = getIntent().getStringExtra("fcm_type_payload_home");
            switch (roomType) {
                case "chat_personal":
                    fcmChatID = getIntent().getStringExtra("fcm_jid_payload_home");
                    break;
                case "chat_group":
                    fcmChatID = getIntent().getStringExtra("fcm_id_payload_home");
                    break;
            }
            getFcmChatName = getIntent().getStringExtra("fcm_targetName_payload_home");
            App.getContext().pref.setCurrentChatId(fcmChatID);
            currentChatId = fcmChatID;
        } else {
            roomType = getIntent().getStringExtra("roomtype");
            String id = getIntent().getStringExtra("targetId");
            App.getContext().pref.setCurrentChatId(id);
            currentChatId = id;
        }
    }
    //------------------------------------------------------- //INIT CHAT --> FCM --------------------------------------------------------------//

    //------------------------------------------------------- OFFICIAL ACCOUNT --------------------------------------------------------------//
    private void getOfficialAccountData() {
        if (officialAccountNameList.size() > 0) officialAccountNameList.clear();
        if (officialAccountContactList.size() > 0) officialAccountContactList.clear();
        officialAccountNameList = App.getContext().dbContact.getOfficialAccountName();
        officialAccountContactList = App.getContext().dbContact.getOfficialAccountContact();
    }
    //------------------------------------------------------- //OFFICIAL ACCOUNT --------------------------------------------------------------//
}
