/*
 * Runs one conversation screen inside Act_Chatroom, keyed by the static Act_Chatroom.currentChatId
 * and roomType. Rows are read from dbChat into fullArraylist, and only the newest slice is copied
 * into arraylist, which backs chatAdapter; older rows are prepended in pages as the user scrolls
 * up. Every outgoing kind of message (text, sticker, media, contact, location) ends in
 * updateListChatTo. That method either sends over XMPP or hands the file to cloudListener for
 * upload, then appends the row to both lists, dbChat and the recent-chat table. Typing drives the
 * send button and composing/paused chat-state stanzas, and a keyboard-sized bottom panel switches
 * between keyboard, sticker and attachment modes through shared boolean flags. onAttach, onCreate
 * (initXMPP then init) and onCreateView must run in that order, because later steps use the
 * activity, adapter and stanzas built earlier.
 */
package com.draritor.ownNgobrol2.fragment.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Desc_Attachment;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_Maps;
import com.draritor.ownNgobrol2.adapter.chat.ChatAdapter;
import com.draritor.ownNgobrol2.adapter.chat.PhotoAdapter;
import com.draritor.ownNgobrol2.adapter.chat.StickerAdapter;
import com.draritor.ownNgobrol2.chatbot.model.InlineCode;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.MessageComposing;
import com.draritor.ownNgobrol2.core.events.MessagePaused;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.listener.CloudListener;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.CustomItemAnimator;
import com.draritor.ownNgobrol2.model.FileNgobrolUtils;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.model.SendingPhoto;
import com.draritor.ownNgobrol2.model.Sticker;
import com.draritor.ownNgobrol2.model.UriUtils;
import com.draritor.ownNgobrol2.module.belibayarwebview.api_manager.DokuManager;
import com.draritor.ownNgobrol2.module.belibayarwebview.listener.OnCallDokuManagerListener;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;
import com.draritor.ownNgobrol2.module.general.localdata.Ngobrol2Pref;
import com.draritor.ownNgobrol2.permission.PermissionUtil;
import com.draritor.ownNgobrol2.permission.PermissionsConfig;
import com.draritor.ownNgobrol2.service.XmppService;
import com.draritor.ownNgobrol2.ui.Anim;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;
import com.draritor.ownNgobrol2.ui.KeyboardEditText;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;

/**
 * Also receives the success callback of the dokuManager user check. The static instance lets code
 * outside the fragment push incoming chats, status changes and upload results into the open
 * conversation.
 */
public final class Fragment_Chatroom extends Fragment implements OnCallDokuManagerListener {

    /**
     * Set by setInstance in onCreate and cleared in onDestroy only when
     * App.isInstanceValidToDestroy is still true, so it can be null before the first onCreate or
     * after the last destroy.
     */
    private static Fragment_Chatroom instance;

    @Bind(R.id.list_chat)
    RecyclerView listChat;

    @Bind(R.id.input_message)
    KeyboardEditText inputMsg;

    @Bind(R.id.btn_send)
    ImageView btnSend;

    @Bind(R.id.sticker)
    ImageView btnSticker;

    @Bind(R.id.chat_ui)
    LinearLayout inputChatBar;

    @Bind(R.id.attachment)
    ImageView btnAttachment;

    @Bind(R.id.bottom_content_layout)
    FrameLayout contentPanel;

    //sticker panel
    public LinearLayout stickerPanel;
    @Bind(R.id.list_sticker)
    RecyclerView listSticker;

    @Bind(R.id.list_sticker_pack_cah_gemblung)
    ImageView iconStickerCahGemblung;
    @Bind(R.id.list_sticker_pack_mat_kribo)
    ImageView iconStickerMatKribo;
    @Bind(R.id.list_sticker_pack_slamet)
    ImageView iconStickerSlamet;
    @Bind(R.id.list_sticker_pack_ramadhan)
    ImageView iconStickerRamadhan;
    @Bind(R.id.list_sticker_pack_gadis)
    ImageView iconStickerGadis;

    /**
     * Index 0 to 4 of the selected sticker pack. onPostExecute in initSticker uses it to pick
     * which list fills dataSticker, and sendSticker uses it to pick which Dummy name and code
     * arrays to index.
     */
    private int stickerPack = 0;
    /**
     * True while the sticker AsyncTask runs; initSticker returns early on it so a second tap
     * cannot start a second load that would append duplicates to the pack lists.
     */
    private boolean isStickerLoading = false;

    @Bind(R.id.loading_sticker_panel)
    ProgressBar loadingStickerPack;

    //attachment panel
    @Bind(R.id.layout_attachment)
    ScrollView attachmentPanel;

    @Bind(R.id.photo_gallery)
    RecyclerView gallery;

    @Bind(R.id.attach_photo)
    LinearLayout attachImage;

    @Bind(R.id.attach_camera)
    LinearLayout attachCamera;

    @Bind(R.id.attach_video)
    LinearLayout attachVideo;

    @Bind(R.id.attach_contact)
    LinearLayout attachContact;

    @Bind(R.id.attach_audio)
    LinearLayout attachAudio;

    @Bind(R.id.attach_location)
    LinearLayout attachLocation;

    @Bind(R.id.attach_doc)
    LinearLayout attachDoc;

    //new contact panel
    public LinearLayout newContactPanel;
    @Bind(R.id.dropdown_attachment)
    LinearLayout dropDownAttachment;

    @Bind(R.id.bottom_new_chat)
    LinearLayout bottomNewChat;
    @Bind(R.id.bottom_chat_text)
    TextView bncChat;
    @Bind(R.id.bottom_chat_from)
    TextView bncFrom;

    /**
     * Progress dialog and preferences handed to dokuManager in onCreate; the preferences are also
     * read directly by callCheckUserDokuApi.
     */
    private ProgressDialog pDialog;
    Ngobrol2Pref ngobrol2Pref;
    DokuManager dokuManager;

    /**
     * True while the send button is shown in place of the attachment button; onTextChanged flips
     * it only on a change between empty and non-empty text, so each slide animation runs once per
     * change.
     */
    public boolean onTextChat = false;
    /**
     * Set in onCreate; sendChatToContact sends the first message with ChatState.active and then
     * clears it, so later messages go without that state.
     */
    public boolean onChatActiveFirstTime = false;
    public boolean isStickyChatShown = false;
    public boolean inputTextHasFocus = false;
    public boolean isSoftKeyboardShown = false;
    /**
     * Mirrors contentPanel visibility. The mode methods make the panel visible and set it, while
     * closing paths clear it and post contentPanelPending to hide the view 10 ms later.
     */
    public boolean isContentPanelShown = false;
    public boolean isSticker = false;
    public boolean isAttachment = false;

    private boolean isConnected = false;

    private final String TAG = Fragment_Chatroom.class.getSimpleName();
    /**
     * Page size for the chat list: getChatData shows at most the newest 15 rows and fetchOlderChat
     * prepends at most 15 older rows per call.
     */
    private final int EACH_CHAT_RETRIEVE = 15;

    private XmppService xmppService;

    private ChatAdapter chatAdapter;
    /**
     * Every row of this conversation in the order dbChat's cursor returned them, plus rows
     * appended while the screen is open.
     */
    private ArrayList<NgobrolChat> fullArraylist;
    /**
     * Displayed tail of fullArraylist holding the same NgobrolChat objects; it is the list given
     * to chatAdapter, and the code indexes it with chatAdapter.getItemCount(), treating both sizes
     * as equal.
     */
    private ArrayList<NgobrolChat> arraylist;
    private List<Sticker> dataSticker;
    private List<Sticker> dataStickerDefault;
    private List<Sticker> dataStickerCahGemblung;
    private List<Sticker> dataStickerMatKribo;
    private List<Sticker> dataStickerSlamet;
    private List<Sticker> dataStickerRamadhan;
    private List<Sticker> dataStickerGadis;
    private List<Sticker> dataStickerSmile;
    private List<Sticker> dataStickerGirl;
    /**
     * Copy of dataSticker taken each time the sticker panel closes; prepareSticker passes it to
     * loadStickerPack when the panel reopens.
     */
    private List<Sticker> dataStickerHistory;
    private PhotoAdapter photoAdapter;
    private StickerAdapter stickerAdapter;

    /**
     * contentPanel's layout params; their height is set to the stored keyboard height so the panel
     * occupies the same space as the soft keyboard.
     */
    private ViewGroup.LayoutParams params;

    /**
     * Hides contentPanel; callers post it 10 ms later with the handler rather than hiding at once,
     * and it checks for a null view because the bound views may already be unbound.
     */
    public Runnable contentPanelPending;

    private Cursor c;

    private Act_Chatroom mAct_Chatroom;

    private InputMethodManager imm;
    private CloudListener cloudListener;
    private Handler handler;

    //xmpp chat states
    private Message compose, paused, pausedToGroup;

    private int scrolled;
    private int final_offset;
    private int percentageScrolled;

    private String msg;
    private View rootView;

    /**
     * Short summary written to the recent-chat table by updateListChatTo, set per message kind in
     * its switch; an unknown kind leaves the previous value in place.
     */
    private String contentForRecentChat;
    String recentChatPosition;

    /**
     * Set by sendSticker just before updateListChatTo: the code is what goes over XMPP, while the
     * name is what is stored in the chat table and shown.
     */
    private String stickerCode;
    private String stickerName;
    /**
     * Count passed in the activity intent (default 0); the delayed scroll in onCreateView starts
     * that many rows above the end.
     */
    private int unreadCount;

    private List<String> officialAcountContactList = new ArrayList<>();

    /**
     * iterator_paused counts composing stanzas sent; a paused stanza for empty text is sent only
     * once it is above zero, and nothing in this class sets it back.
     */
    private int iterator_compose = 1;
    private int iterator_paused = 0;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; all
     * setup happens in the lifecycle methods instead.
     */
    public Fragment_Chatroom(){
    }

    /**
     * Setting isInstanceValidToDestroy to false when an instance already exists makes the old
     * fragment's onDestroy, which can run after the new fragment's onCreate, skip clearing the
     * static field; onDestroy then resets the flag to true.
     */
    private void setInstance(Fragment_Chatroom fragment) {
        // an existing instance must not be cleared by the destroy of the old fragment
        if (instance != null)
            App.getContext().isInstanceValidToDestroy = false;
        instance = fragment;

        Log.d(TAG, "FOCUSNULL, value of instance : " + instance);
    }
    /**
     * Returns whatever setInstance stored last, or null, so callers must check for null.
     */
    public static synchronized Fragment_Chatroom getInstance(){
        return instance;
    }
    /**
     * Stores the flag and re-evaluates the send button from the current text. Only an empty field
     * disables the button here; whitespace-only text leaves it enabled.
     */
    public void isConnected(boolean isConnected){
        this.isConnected = isConnected;

        msg = inputMsg.getText().toString();
        if (msg.equals("") && msg.length() <= 0){
            btnSend.setEnabled(false);
        }else{
            btnSend.setEnabled(true);
        }
    }
    public boolean isConnected(){
        return this.isConnected;
    }

    /**
     * Takes the XmppService from Act_Home when that activity exists; without it xmppService stays
     * null and isConnected keeps its false default.
     */
    private void initXMPP(){
        //get service
        if (Act_Home.getInstance() != null){
            xmppService = Act_Home.getInstance().getXmppService();
        }
        if (xmppService != null){
            isConnected = XmppService.isOnlineToServer();
        }

        //chat state messages
        compose = new Message();
        // The MessageComposing and MessagePaused extensions are added once here, so later code
        // only needs to address the stanzas before sending.
        compose.addExtension(new MessageComposing());

        paused = new Message();
        paused.addExtension(new MessagePaused());

        // A separate paused stanza for groups, because onResume sets a stanza id and subject on it
        // that the personal paused stanza must not carry.
        pausedToGroup = new Message();
        pausedToGroup.addExtension(new MessagePaused());
    }

    /**
     * Needs mAct_Chatroom from onAttach. chatAdapter is built on arraylist itself, so later edits
     * to arraylist show after an adapter notification without rebuilding the adapter.
     */
    private void init(){

        fullArraylist = new ArrayList<>();
        arraylist = new ArrayList<>();
        dataSticker = new ArrayList<>();
        dataStickerDefault = new ArrayList<>();
        dataStickerCahGemblung = new ArrayList<>();
        dataStickerMatKribo = new ArrayList<>();
        dataStickerSlamet = new ArrayList<>();
        dataStickerSmile = new ArrayList<>();
        dataStickerGirl = new ArrayList<>();
        dataStickerHistory = new ArrayList<>();
        dataStickerRamadhan = new ArrayList<>();
        dataStickerGadis = new ArrayList<>();

        chatAdapter = new ChatAdapter(mAct_Chatroom, arraylist, Act_Chatroom.currentChatId, Act_Chatroom.roomType);

        imm = (InputMethodManager) mAct_Chatroom.getSystemService(Context.INPUT_METHOD_SERVICE);
        cloudListener = ((App) mAct_Chatroom.getApplication()).getCloudInstance();
        handler = new Handler();

        // From Android 6 storage access is a runtime permission: without it photoAdapter stays
        // null here and is built in onRequestPermissionsResult once granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if we have permission
            int permission = ContextCompat.checkSelfPermission(mAct_Chatroom,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        mAct_Chatroom,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PermissionsConfig.STORAGE
                );
            }else{
                photoAdapter = new PhotoAdapter(mAct_Chatroom);

            }
        }else{
            photoAdapter = new PhotoAdapter(mAct_Chatroom);

        }

    }

    private void initFunction(){

        // Fires for every scroll step, so the reaching-the-end branch can post its runnables many
        // times during one fling.
        listChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position;
                LinearLayoutManager lm = (LinearLayoutManager) listChat.getLayoutManager();
                if (lm != null) {
                    // Being at the last item means every received chat is on screen, which
                    // triggers read marking, the unread-count update and hiding the new-chat
                    // banner.
                    position = lm.findLastVisibleItemPosition();

                    //check if user reached at the end of rv
                    if (position == chatAdapter.getItemCount()-1) {

                        // mark received chats as read, from the bottom up
                        Runnable updateUIReadLayoutRunnable = new Runnable() {
                            @Override
                            public void run() {
                                int pos;
                                if (chatAdapter != null && arraylist != null){
                                    pos = chatAdapter.getItemCount()-1;
                                    while(pos >= 0){
                                        if (arraylist.get(pos).info == null || arraylist.get(pos).info.equals("unread")){
                                            if (arraylist.get(pos).type.equals("0")){
                                                arraylist.get(pos).info = "read";
                                                chatAdapter.notifyItemChanged(pos);
                                            }
                                        }else{
                                            break;
                                        }

                                        pos--;
                                    }
                                }
                            }
                        };

                        // Both runnables go to the fragment's handler with delays of 2500 ms and
                        // 50 ms, so onDestroy's removeCallbacksAndMessages drops any that have not
                        // run yet.
                        handler.postDelayed(updateUIReadLayoutRunnable, 2500);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                App.getContext().dbChat.updateNotificationCount(Act_Chatroom.currentChatId);
                            }
                        },50);

                        // Hides the new-chat banner shown by loadChat or loadInfo once the user
                        // has scrolled to the newest message.
                        if (isStickyChatShown){
                            bottomNewChat.setVisibility(View.GONE);
                            bottomNewChat.startAnimation(Anim.slideOutBottom(getContext()));
                            isStickyChatShown = false;
                        }
                    }

                    // load older chats when near the top
                    if (lm.findFirstVisibleItemPosition() <= 3 && fullArraylist.size() != arraylist.size()) {
                        fetchOlderChat();
                    }
                }
            }
        });

        //--- listen when user starts typing ---//
        inputMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btnSend.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                msg = inputMsg.getText().toString();
                // Swaps the send and attachment buttons only when the text moves between blank and
                // non-blank; the onTextChat check stops repeated animations while typing.
                if (msg.trim().length() > 0 && !msg.equals("")) {
                    if (!onTextChat) {
                        //send button
                        btnSend.setVisibility(View.VISIBLE);
                        btnSend.startAnimation(Anim.slideInLeft(getContext()));

                        //attachment button
                        btnAttachment.setVisibility(View.GONE);
                        btnAttachment.startAnimation(Anim.slideOutRight(getContext()));

                        onTextChat = true;
                    }
                }else{
                    if (onTextChat) {
                        //send button
                        btnSend.setVisibility(View.GONE);
                        btnSend.startAnimation(Anim.slideOutLeft(getContext()));

                        //attachment button
                        btnAttachment.setVisibility(View.VISIBLE);
                        btnAttachment.startAnimation(Anim.slideInRight(getContext()));

                        onTextChat = false;
                    }
                }

                if (xmppService != null){
                    isConnected = XmppService.isOnlineToServer();
                }

                // The click listener reads the field again at click time instead of using the text
                // from this event, and it is removed for empty text so an empty message cannot be
                // sent.
                if (msg.equals("")){
                    btnSend.setEnabled(false);
                    btnSend.setOnClickListener(null);
                }else{
                    btnSend.setEnabled(true);
                    btnSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            msg = inputMsg.getText().toString();
                            sendText(msg);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Chat-state stanzas need an XMPP core and connection; without one only nothing is
                // sent and the button state is left as onTextChanged set it.
                if (XmppService.xmppCore != null) {
                    if (xmppService != null){
                        isConnected = XmppService.isOnlineToServer();
                    }

                    String txt = inputMsg.getText().toString();

                    msg = inputMsg.getText().toString();
                    // Unlike onTextChanged, this uses the trimmed length, so whitespace-only text
                    // ends with the send button disabled.
                    if (msg.trim().length() >= 1 && !msg.equals("")){
                        btnSend.setEnabled(true);
                    }else{
                        btnSend.setEnabled(false);
                    }

                    /*
                     * chat state notification
                     * */

                    String token = App.getContext().dbContact.getCurrentResourcesByPhone(Act_Chatroom.currentChatId);
                    if (token == null){
                        token = App.getContext().dbOuterContact.getCurrentResourcesByPhone(Act_Chatroom.currentChatId);
                    }

                    if (token != null){

                        if (token.contains(",")){
                            String tokenSplit[] = token.split(",");
                            for (int i = 0; i < tokenSplit.length; i++ ){
                                String to = Act_Chatroom.currentChatId + "@" + ConfigCore.SERVICE_NAME + "/" + tokenSplit[i];
                                Log.d("hapus", "dev cek Act_Chatroom.currentChatId resourceList[i] :: "+tokenSplit[i]+" to :: "+to);

                                String from = XmppService.xmppCore.getConnection().getUser();

                                compose.setTo(to);
                                compose.setFrom(from);

                                paused.setTo(to);
                                paused.setFrom(from);

                                try {
                                    // Composing is sent only while the text is 1 to 4 characters
                                    // long, so longer text sends no further stanzas; paused is
                                    // sent when the text becomes empty after at least one
                                    // composing. In group rooms nothing is sent but the counter
                                    // still rises.
                                    if (txt.length() > 0 && txt.length() < 5) {
                                        if (!Act_Chatroom.roomType.equals("chat_group")){
                                            XmppService.xmppCore.getConnection().sendStanza(compose);
                                        }
                                        iterator_paused++;
                                    }else if (txt.length() < 1 && iterator_paused > 0){
                                        if (!Act_Chatroom.roomType.equals("chat_group")) {
                                            XmppService.xmppCore.getConnection().sendStanza(paused);
                                        }
                                    }
                                } catch (SmackException.NotConnectedException e) {
                                    e.printStackTrace();

                                }
                            }
                        }else {

                            // A single resource without commas is addressed directly, with the
                            // same composing and paused rules as the loop above.
                            String to = Act_Chatroom.currentChatId + "@" + ConfigCore.SERVICE_NAME + "/" + token;

                            String from = XmppService.xmppCore.getConnection().getUser();

                            compose.setTo(to);
                            compose.setFrom(from);

                            paused.setTo(to);
                            paused.setFrom(from);

                            try {
                                if (txt.length() > 0 && txt.length() < 5) {
                                    if (!Act_Chatroom.roomType.equals("chat_group")){
                                        XmppService.xmppCore.getConnection().sendStanza(compose);
                                    }
                                    iterator_paused++;
                                }else if (txt.length() < 1 && iterator_paused > 0){
                                    if (!Act_Chatroom.roomType.equals("chat_group")) {
                                        XmppService.xmppCore.getConnection().sendStanza(paused);
                                    }
                                }
                            } catch (SmackException.NotConnectedException e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (App.getContext().dbContact.isOfficialAccountContact(Act_Chatroom.currentChatId)){

                        //from official account contact
                        String to = Act_Chatroom.currentChatId + "@" + ConfigCore.SERVICE_NAME;

                        String from = XmppService.xmppCore.getConnection().getUser();

                        compose.setTo(to);
                        compose.setFrom(from);

                        paused.setTo(to);
                        paused.setFrom(from);

                        try {
                            if (txt.length() > 0 && txt.length() < 5) {
                                if (!Act_Chatroom.roomType.equals("chat_group")){
                                    XmppService.xmppCore.getConnection().sendStanza(compose);
                                }
                                iterator_paused++;
                            }else if (txt.length() < 1 && iterator_paused > 0){
                                if (!Act_Chatroom.roomType.equals("chat_group")) {
                                    XmppService.xmppCore.getConnection().sendStanza(paused);
                                }

                            }
                        } catch (SmackException.NotConnectedException e) {
                            e.printStackTrace();
                        }


                    }
                }

            }
        });
        inputMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Kept in a field because the touch, sticker, attachment and keyboard-state
                // handlers decide between keyboard mode and hiding the panel based on it.
                inputTextHasFocus = b;
            }
        });

        //input touch
        inputMsg.setOnTouchListener(new View.OnTouchListener() {
            // On release, a first tap only requests focus and leaves the keyboard to the keyboard
            // listener; a tap while focused scrolls to the newest chat and enters keyboard mode.
            // Returning false lets the edit text still handle the touch.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (!inputTextHasFocus) {
                        inputMsg.requestFocus();
                    } else {
                        listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                        modeKeyboard();
                    }
                }
                return false;
            }
        });

        //--- from keyboard listener ---//
        inputMsg.setOnKeyboardListener(new KeyboardEditText.KeyboardListener() {
            @Override
            public void onStateChanged(KeyboardEditText keyboardFooter, boolean open) {
                checkVisiblePanel(open);
            }
        });
        //--- from sticker icon ---//
        btnSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                if (!isSticker) {
                    prepareSticker();
                    modeSticker();
                } else {
                    inputMsg.requestFocus();
                    modeKeyboard();
                }
            }
        });
        //---sticker icon action ---//
        iconStickerCahGemblung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerPack = 0;
                loadStickerPack(dataStickerCahGemblung);
            }
        });
        iconStickerMatKribo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerPack = 1;
                loadStickerPack(dataStickerMatKribo);
            }
        });
        iconStickerSlamet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerPack = 2;
                loadStickerPack(dataStickerSlamet);
            }
        });
        iconStickerRamadhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerPack = 3;
                loadStickerPack(dataStickerRamadhan);
            }
        });
        iconStickerGadis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerPack = 4;
                loadStickerPack(dataStickerGadis);
            }
        });
        //--- from attachment icon ---//
        btnAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                if (!isAttachment) {
                    modeAttachment();
                } else {
                    closeAttachment(false);
                    isAttachment = false;
                    if (inputTextHasFocus) {
                        inputMsg.requestFocus();
                        modeKeyboard();
                    } else {
                        isContentPanelShown = false;
                        handler.postDelayed(contentPanelPending, 10);
                    }
                }
            }
        });
        //--- sticker action ---//
        ItemClickSupport.addTo(listSticker).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                sendSticker(stickerPack ,position);
            }
        });
        //--- attachment action ---//
        ItemClickSupport.addTo(gallery).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                String imagePath = photoAdapter.getSelectedImage(position);
                // Key.CODE_ACT_EDIT_PHOTO with "img" is the request code for images. checkFromShare
                // uses it too, and Key.CODE_ACT_EDIT_VIDEO with "vid" for video.
                launchActivityAfterChooseAttachment(mAct_Chatroom, imagePath, Key.CODE_ACT_EDIT_PHOTO, "img");
            }
        });
        //--- attachment items ---//
        attachAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                // Picker results go to the activity's onActivityResult under Key.PICK_VIDEO,
                // Key.PICK_AUDIO, Key.PICK_CONTACT and Key.PICK_DOC.
                mAct_Chatroom.startActivityForResult(intent, Key.PICK_AUDIO);
            }
        });
        // CropImage decides whether the camera permission must be requested explicitly; otherwise
        // the camera opens at once and its result goes to the activity.
        attachCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CropImage.isExplicitCameraPermissionRequired(mAct_Chatroom)) {
                    // The grant is handled in onRequestPermissionsResult, which opens the camera.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
                } else {
                    CropImage.startPickCameraOnlyActivity(mAct_Chatroom);
                }
            }
        });
        attachDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/pdf",
                        "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain"});
                mAct_Chatroom.startActivityForResult(intent, Key.PICK_DOC);
            }
        });
        attachImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //choose image
                CropImage.startPickImageExcludeCameraActivity(mAct_Chatroom);
            }
        });

        // Picks a phone number row from the contacts provider; the activity receives it under
        // Key.PICK_CONTACT and can then call sendContact.
        attachContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent contact_intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                mAct_Chatroom.startActivityForResult(contact_intent, Key.PICK_CONTACT);
            }
        });

        // Opens the map screen with startActivity rather than for a result, so the location must
        // reach this fragment some other way, such as a call to sendLocation.
        attachLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(mAct_Chatroom, Act_Maps.class);
                mAct_Chatroom.startActivity(mIntent);
            }
        });

        // The external video store is used when external storage is mounted, otherwise the
        // internal one; the result returns to the activity under Key.PICK_VIDEO.
        attachVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = null;
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                }
                else{
                    i = new Intent(Intent.ACTION_PICK,MediaStore.Video.Media.INTERNAL_CONTENT_URI);
                }

                i.setType("video/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                i.putExtra("return-data", true);

                mAct_Chatroom.startActivityForResult(i, Key.PICK_VIDEO);
            }
        });

        // Delegates to the attachment button so the dropdown toggles the panel by exactly the same
        // rules.
        dropDownAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAttachment.performClick();
            }
        });

    }

    /**
     * Loads every sticker pack once: the early return fires while a load runs or once the first
     * pack has entries. Bitmaps are decoded on a background thread, and the pack lists are read
     * only after onPostExecute, on the main thread.
     */
    private void initSticker(){
        if (isStickerLoading || dataStickerCahGemblung.size() > 0){
            return;
        }
        isStickerLoading = true;
        new AsyncTask<Void, Integer, Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                loadingStickerPack.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // Cah Gemblung
                for (String cG : Dummy.stickerNameCahGemblung ) {
                    Sticker sticker = new Sticker(ImageCoder.loadSticker(cG), cG);
                    dataStickerCahGemblung.add(sticker);
                }

                // Mat Kribo
                for (String mK : Dummy.stickerNameMatKribo) {
                    Sticker sticker = new Sticker(ImageCoder.loadSticker(mK), mK);
                    dataStickerMatKribo.add(sticker);
                }

                // Slamet
                for (String sl : Dummy.stickerNameSlamet) {
                    Sticker sticker = new Sticker(ImageCoder.loadSticker(sl), sl);
                    dataStickerSlamet.add(sticker);
                }

                // Ramadhan
                for (String sRamadhan : Dummy.stickerNameRamadhan) {
                    Sticker sticker = new Sticker(ImageCoder.loadSticker(sRamadhan), sRamadhan);
                    dataStickerRamadhan.add(sticker);
                }

                // Gadis
                for (String sGadis : Dummy.stickerNameGadis) {
                    Sticker sticker = new Sticker(ImageCoder.loadSticker(sGadis), sGadis);
                    dataStickerGadis.add(sticker);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                loadingStickerPack.setVisibility(View.GONE);
                isStickerLoading = false;

                // dataSticker is cleared and refilled rather than replaced, because stickerAdapter
                // holds this same list object.
                if (dataSticker.size() > 0){
                    dataSticker.clear();
                }

                if (stickerPack == 0){
                    dataSticker.addAll(dataStickerCahGemblung);
                }else if (stickerPack == 1){
                    dataSticker.addAll(dataStickerMatKribo);
                }else if (stickerPack == 2){
                    dataSticker.addAll(dataStickerSlamet);
                }else if (stickerPack == 3){
                    dataSticker.addAll(dataStickerRamadhan);
                }else if (stickerPack == 4){
                    dataSticker.addAll(dataStickerGadis);
                }

                // The adapter is created once around dataSticker; later pack switches go through
                // stickerAdapter.loadStickerPack or a refill of dataSticker.
                if (stickerAdapter == null){
                    stickerAdapter = new StickerAdapter(dataSticker);
                }
                listSticker.setAdapter(stickerAdapter);
                stickerAdapter.notifyDataSetChanged();

            }

        }.execute();


    }

    /**
     * Rebuilds both lists from dbChat for the current chat id, dropping rows that exist only in
     * memory. Example: 40 rows fill fullArraylist, and arraylist gets indices 25 to 39, the newest
     * 15 in cursor order.
     */
    public void getChatData() {

        if (fullArraylist.size() > 0){
            fullArraylist.clear();
        }

        if (arraylist.size() > 0){
            arraylist.clear();
        }

        // The cursor is kept in a field but is closed here after reading; a null cursor leaves
        // both lists empty.
        c = App.getContext().dbChat.getChat(Act_Chatroom.currentChatId);
        if (c != null) {
            while (c.moveToNext()) {

                String ID = c.getString(c.getColumnIndex("id")),
                        stanzaId = c.getString(c.getColumnIndex("idstanza")),
                        memberId = c.getString(c.getColumnIndex("memberid")),
                        type = c.getString(c.getColumnIndex("type")),
                        chatType = c.getString(c.getColumnIndex("typechat")),
                        content = c.getString(c.getColumnIndex("content")),
                        info = c.getString(c.getColumnIndex("info")),
                        state = c.getString(c.getColumnIndex("state")),
                        mediaInfo = c.getString(c.getColumnIndex("mediainfo")),
                        attachmentDesc = c.getString(c.getColumnIndex("attachment_desc")),
                        attachmentSize = c.getString(c.getColumnIndex("attachment_size")),
                        timestamp = c.getString(c.getColumnIndex("timestamp"));

                NgobrolChat chat = new NgobrolChat(ID, stanzaId, memberId, type, chatType, content, info, state, mediaInfo, attachmentDesc, attachmentSize, timestamp);
                fullArraylist.add(chat);
            }
            c.close();
        }


        if (fullArraylist.size() > 0) {
            // show only the latest chats first
            if (fullArraylist.size() > EACH_CHAT_RETRIEVE) {
                for (int i = fullArraylist.size() - EACH_CHAT_RETRIEVE; i < fullArraylist.size(); i++) {
                    arraylist.add(fullArraylist.get(i));
                }
            } else {
                arraylist.addAll(fullArraylist);
            }
        }
    }

    /**
     * nChatDiff is the number of rows not yet shown. Example: 40 rows with 15 shown gives a
     * difference of 25, so 15 are fetched; indices 24 down to 10 are each inserted at 0, leaving
     * fullArraylist[10..39] shown. The next call fetches the last 10, and a difference of 0
     * inserts nothing.
     */
    public void fetchOlderChat(){

        int nChatDiff = fullArraylist.size() - arraylist.size();
        int nChatFetched;

        if (nChatDiff > EACH_CHAT_RETRIEVE) {
            nChatFetched = EACH_CHAT_RETRIEVE;
        } else {
            nChatFetched = fullArraylist.size() - arraylist.size();
        }

        if (nChatFetched >= 0){
            for (int i = nChatDiff-1; i >= (nChatDiff-nChatFetched); i--) {
                arraylist.add(0, fullArraylist.get(i));
            }

            // Notifications are sent after all the inserts: one change notice for position 0 on
            // the first pass, then one insertion at position 0 for each fetched row.
            for (int i = nChatDiff-1; i >= (nChatDiff-nChatFetched); i--) {
                if (i == nChatDiff-1){
                    chatAdapter.notifyItemChanged(0);
                }
                chatAdapter.notifyItemInserted(0);
            }
        }

    }

    /**
     * Assumes exactly one row was just appended to arraylist, since it reports a single insertion
     * at the last position.
     */
    private void notifyDataAndScrollToEnd(){
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);

        // Scroll to position
        if (chatAdapter.getItemCount() > 0) {
            listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Full reload from the database followed by a data-set change and a scroll to the newest row;
     * onCreateView and onResume both call it.
     */
    public void fetchChat() {

        getChatData();
        chatAdapter.notifyDataSetChanged();

        int size = chatAdapter.getItemCount();
        if (size != 0) {
            listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

  /*
  * show typing to toolbar
  * */

    public void userTyping(final String stats){
        if (Act_Chatroom.isContact){
            Act_Chatroom mAct_Chatroom = Act_Chatroom.getInstance();
            if (mAct_Chatroom != null){
                if (stats.equals("typing")) {
                    mAct_Chatroom.toolbarInfo.setText(R.string.typing);
                } else {
                    mAct_Chatroom.toolbarInfo.setText(Act_Chatroom.contactInfo);
                }
            }

        }

    }

    /*
    * update the state of a single chat shown in the list
    * */

    public void updateSingleChatStatusFromUI(String idStanza, String state){
        int iter = chatAdapter.getItemCount()-1;

        while(iter >= 0){
            if (arraylist.get(iter).stanzaId != null && arraylist.get(iter).stanzaId.equals(idStanza)){
                break;
            }
            iter--;
        }

        if (iter != -1){
            //update array list
            arraylist.get(iter).state = state;

            //update item view
            try{
                // If the change notice throws, the same notice is posted again 50 ms later on the
                // main looper instead of being lost.
                chatAdapter.notifyItemChanged(iter);
            }catch (Exception e){
                e.printStackTrace();
                final int position = iter;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter.notifyItemChanged(position);
                    }
                }, 50);
            }
        }
    }

    /**
     * Walks up from the newest row while the state is null, "received" or "sent", setting outgoing
     * (type "1") rows with a non-null state to "read". Example bottom-up states "sent",
     * "received", "read": two rows change and the walk stops at the third.
     */
    public void updateChatStatusToReadFromUI(){
        int iter = chatAdapter.getItemCount()-1;

        while(iter >= 0){
            if (isStateValidToChangeBecomeRead(arraylist.get(iter).state)){
                if (arraylist.get(iter).type.equals("1") && arraylist.get(iter).state != null) {
                    arraylist.get(iter).state = "read";
                    chatAdapter.notifyItemChanged(iter);
                }
                iter--;
            }else{
                break;
            }
        }
    }
    /**
     * A null state counts as valid so rows without a state do not stop the walk in
     * updateChatStatusToReadFromUI, even though they are not changed there.
     */
    private boolean isStateValidToChangeBecomeRead(String stateNow){
        if (stateNow == null || stateNow.equals("received") || stateNow.equals("sent")){
            return true;
        }
        return false;
    }

    /**
     * Records an upload result in the database table named by relatedFileInfo, then updates the
     * shown row whose content equals preResponse, searching from the newest row. Synchronized with
     * the other overload because upload callbacks may arrive close together.
     */
    public synchronized void updateResult(CloudListener.RelatedFileInfo relatedFileInfo, String preResponse, String response, String timestamp){

        String tableChat = relatedFileInfo.fileTableChat;

        if (tableChat != null){
            // preResponse = file name in db chat
            App.getContext().dbChat.updateInfoUploadMedia(tableChat, preResponse, response, timestamp);

            int iter = chatAdapter.getItemCount()-1;
            while(iter >= 0){
                if (arraylist.get(iter).content.equals(preResponse)){
                    break;
                }
                iter--;
            }


            if (iter != -1){
                arraylist.get(iter).mediaInfo = response;

                //update mediainfo on adapter
                chatAdapter.notifyItemChanged(iter);

                //update timestamp on arraylist
                if (timestamp != null) {
                    arraylist.get(iter).timestamp = timestamp;

                    /*
                    * after a successful upload the timestamp changes,
                    * so find the new position of the chat
                    * */

                    int iter2 = chatAdapter.getItemCount() - 1;
                    while (iter2 >= iter){
                        if (Long.parseLong(arraylist.get(iter2).timestamp) <= Long.parseLong(timestamp)){
                            break;
                        }
                        iter2--;
                    }

                    // When no later row is older, the scan stops at iter itself, whose timestamp
                    // now equals the new one, so no move happens.
                    if (iter2 != iter){
                        NgobrolChat toMove = arraylist.get(iter);
                        arraylist.remove(iter);
                        arraylist.add(iter2, toMove);
                        chatAdapter.notifyItemMoved(iter, iter2);
                    }
                }
            }

        }
    }

    /**
     * Without a timestamp, only mediaInfo is updated and the row keeps its position.
     */
    public synchronized void updateResult(CloudListener.RelatedFileInfo relatedFileInfo, String preResponse, String response){
        updateResult(relatedFileInfo, preResponse, response, null);
    }


    /**
     * Refreshes every shown row whose content equals the given value, not only the first, so
     * repeated sends of the same file all redraw.
     */
    public void loadImage(String content){
        int iter = 0;
        while(iter < chatAdapter.getItemCount()){
            if (arraylist.get(iter).content.equals(content)){
                chatAdapter.notifyItemChanged(iter);
            }
            iter++;
        }
    }

  /*
  * sticker
  * */

    private void prepareSticker(){
        if (dataSticker.size() == 0){
            initSticker();
        }else{
            loadStickerPack(dataStickerHistory);
        }

    }

    private void loadStickerPack(List<Sticker> pack){
        // An empty pack starts loading all packs, unless they are loaded or loading. A loaded pack
        // is passed on only once the adapter exists.
        if (pack.size() > 0){
            if (stickerAdapter != null) {
                stickerAdapter.loadStickerPack(pack);
            }
        }else{
            initSticker();
        }
    }

    /*
  * checking when panel changed
  * */
    private void checkVisiblePanel(boolean open) {
        if (!open) {
            if (isSoftKeyboardShown) {
                isSoftKeyboardShown = false;
                handler.postDelayed(contentPanelPending, 10);
                isContentPanelShown = false;
            } else if (isSticker) {
                closeSticker(false);
                isSticker = false;
                handler.postDelayed(contentPanelPending, 10);
                isContentPanelShown = false;
            } else if (isAttachment) {
                closeAttachment(false);
                isAttachment = false;
                handler.postDelayed(contentPanelPending, 10);
                isContentPanelShown = false;
            }
        } else {
            if (isSoftKeyboardShown) {
                closeKeyboard();
                isSoftKeyboardShown = false;
                handler.postDelayed(contentPanelPending, 10);
                isContentPanelShown = false;
            } else if (isSticker) {
                closeSticker(false);
                isSticker = false;
                if (!inputTextHasFocus) {
                    handler.postDelayed(contentPanelPending, 10);
                    isContentPanelShown = false;
                } else {
                    listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                    modeKeyboard();
                }
            } else {
                if (inputTextHasFocus) {
                    listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                    modeKeyboard();
                }
            }
        }
    }

    /**
     * On API 17 and later this is the height of the default display's metrics; earlier it is the
     * height of the window's root view. The keyboard measurement in onViewCreated subtracts from
     * it.
     */
    private int getUsableScreenHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) mAct_Chatroom.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            return metrics.heightPixels;
        } else {
            return rootView.getRootView().getHeight();
        }
    }

    /**
     * The panel is made visible before the keyboard is requested so it keeps keyboard-height
     * space. Any sticker or attachment panel is then closed without animation.
     */
    private void modeKeyboard(){

        if (!isContentPanelShown){
            contentPanel.setVisibility(View.VISIBLE);
            isContentPanelShown = true;
        }
        imm.showSoftInput(inputMsg, 0);
        isSoftKeyboardShown = true;

        if (isSticker){
            closeSticker(false);
            isSticker = false;
        }

        if (isAttachment) {
            closeAttachment(false);
            isAttachment = false;
        }
    }

    /**
     * The slide animations run only when switching straight from the attachment panel; from
     * keyboard mode the sticker panel just appears and the keyboard is hidden.
     */
    private void modeSticker(){
        //show content panel
        if (!isContentPanelShown){
            contentPanel.setVisibility(View.VISIBLE);
            isContentPanelShown = true;
        }

        //sticker panel
        stickerPanel.setVisibility(View.VISIBLE);
        btnSticker.setImageResource(R.drawable.ic_chat_keyboard);
        isSticker = true;

        if (isSoftKeyboardShown) {
            closeKeyboard();
            isSoftKeyboardShown = false;
        }

        if (isAttachment) {
            stickerPanel.startAnimation(Anim.slideInLeft(getContext()));

            closeAttachment(true);
            isAttachment = false;
        }
    }

    /**
     * The gallery adapter is set on every open. photoAdapter is null until storage permission is
     * granted on Android 6 and later, so the gallery stays empty until then.
     */
    private void modeAttachment(){
        //show content panel
        if (!isContentPanelShown){
            contentPanel.setVisibility(View.VISIBLE);
            isContentPanelShown = true;
        }

        //attachment panel
        gallery.setAdapter(photoAdapter);
        attachmentPanel.setVisibility(View.VISIBLE);
        btnAttachment.setImageResource(R.drawable.ic_chat_close);
        isAttachment = true;

        if (isSoftKeyboardShown) {
            closeKeyboard();
            isSoftKeyboardShown = false;
        }
        if (isSticker) {
            attachmentPanel.startAnimation(Anim.slideInRight(getContext()));

            closeSticker(true);
            isSticker = false;
        }
    }

    /**
     * Hides the keyboard through the decor view's window token; it does not touch any flag, so
     * each caller updates isSoftKeyboardShown itself.
     */
    public void closeKeyboard(){
        imm.hideSoftInputFromWindow(mAct_Chatroom.getWindow().getDecorView().getApplicationWindowToken(), 0);
    }

    /**
     * fromAttachment adds the slide-out animation used when switching to attachments. The history
     * snapshot is refreshed on every close, whichever pack is showing.
     */
    public void closeSticker(boolean fromAttachment){
        btnSticker.setImageResource(R.drawable.ic_chat_sticker);
        stickerPanel.setVisibility(View.GONE);
        if (fromAttachment){
            stickerPanel.startAnimation(Anim.slideOutLeft(getContext()));
        }

        // save data sticker for history row
        dataStickerHistory.clear();
        dataStickerHistory.addAll(dataSticker);
    }

    /**
     * fromSticker adds the slide-out animation used when switching to stickers; every other close
     * just hides the panel.
     */
    public void closeAttachment(boolean fromSticker){
        btnAttachment.setImageResource(R.drawable.ic_chat_attachment);
        attachmentPanel.setVisibility(View.GONE);
        if (fromSticker){
            attachmentPanel.startAnimation(Anim.slideOutRight(getContext()));
        }
    }
  /*
  * load chat
  * */

    @SuppressLint("SetTextI18n")
    public void loadChat(NgobrolChat chat){

        if (chat.content == null){
            Toast.makeText(mAct_Chatroom, "message null", Toast.LENGTH_SHORT).show();
        }else{

            fullArraylist.add(chat);
            arraylist.add(chat);
            chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);

            int lastPos = ((LinearLayoutManager) listChat.getLayoutManager()).findLastVisibleItemPosition();
            if (lastPos < (chatAdapter.getItemCount() - 2)){

                if (bncFrom != null){
                    // Group chats name the member who wrote, while personal chats name the
                    // conversation target, both looked up in dbContact.
                    if (Act_Chatroom.roomType.equals("chat_group")){
                        bncFrom.setText(App.getContext().dbContact.getUsername(chat.memberId)+": ");
                    }else{
                        bncFrom.setText(App.getContext().dbContact.getUsername(chat.targetId)+": ");
                    }
                }
                if (bncChat != null){
                    bncChat.setText(chat.content);
                }

                if(bottomNewChat.getVisibility() == View.GONE){
                    bottomNewChat.setVisibility(View.VISIBLE);
                    bottomNewChat.startAnimation(Anim.slideInBottom(getContext()));
                    isStickyChatShown = true;
                }



            }else{
                listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void loadInfo(NgobrolChat chat){

        if (chat.content == null){
            Toast.makeText(mAct_Chatroom, "message null", Toast.LENGTH_SHORT).show();
        }else{

            fullArraylist.add(chat);
            arraylist.add(chat);
            chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);

            int lastPos = ((LinearLayoutManager) listChat.getLayoutManager()).findLastVisibleItemPosition();
            if (lastPos < (chatAdapter.getItemCount() - 2)){
                if (bncFrom != null){
                    bncFrom.setText((Act_Chatroom.roomType.equals("chat_group")
                            ? chat.memberId
                            : App.getContext().dbContact.getUsername(chat.targetId))+": ");
                }
                if (bncChat != null){
                    bncChat.setText(chat.content);
                }

                if(bottomNewChat.getVisibility() == View.GONE){
                    bottomNewChat.setVisibility(View.VISIBLE);
                    bottomNewChat.startAnimation(Anim.slideInBottom(getContext()));
                    isStickyChatShown = true;
                }



            }else{
                listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAct_Chatroom = (Act_Chatroom) getActivity();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pDialog = new ProgressDialog(getActivity());
        ngobrol2Pref = new Ngobrol2Pref(getActivity());
        pDialog = new ProgressDialog(getActivity());
        ngobrol2Pref = new Ngobrol2Pref(getActivity());
        dokuManager = new DokuManager(getContext(), getActivity(), ngobrol2Pref, false, pDialog, this);


        setHasOptionsMenu(true);

        //setup
        setInstance(this);
        initXMPP();
        init();

        if (officialAcountContactList.size() > 0){
            officialAcountContactList.clear();
        }
        // The list read here decides later whether the end-chat menu item and the new-contact
        // panel are hidden.
        officialAcountContactList = App.getContext().dbContact.getOfficialAccountContact();

        Bundle bundle = getArguments();
        if (bundle != null){
            recentChatPosition = bundle.getString("recent_chat_position");
        }

        // the first message sent to a contact also carries the active chat state
        onChatActiveFirstTime = true;

        unreadCount = mAct_Chatroom.getIntent().getIntExtra("unread_count", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chatroom, container, false);

        ButterKnife.bind(this, rootView);

        contentPanelPending = new Runnable() {
            public void run() {
                if (contentPanel != null){
                    contentPanel.setVisibility(View.GONE);
                }
            }
        };

        Button btnAddContact = (Button) rootView.findViewById(R.id.btn_add_contact);
        btnAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system insert-contact screen with the chat id as a phone number
                // prefixed by "+"; the result goes to the activity under Key.ADD_CONTACT.
                Intent contactIntent = new Intent(Intent.ACTION_INSERT).setType(ContactsContract.Contacts.CONTENT_TYPE);

                contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, "+" + Act_Chatroom.currentChatId);
                mAct_Chatroom.startActivityForResult(contactIntent, Key.ADD_CONTACT);
            }
        });
        Button btnBlock = (Button) rootView.findViewById(R.id.btn_block);
        btnBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        newContactPanel = (LinearLayout) rootView.findViewById(R.id.view_new_contact);
        stickerPanel = (LinearLayout) rootView.findViewById(R.id.layout_sticker);

        // recycler view chat
        RecyclerView.LayoutManager lmList = new LinearLayoutManager(mAct_Chatroom, LinearLayoutManager.VERTICAL, false);
        listChat.setLayoutManager(lmList);
        listChat.setHasFixedSize(true);
        listChat.setAdapter(chatAdapter);
        listChat.setItemAnimator(new CustomItemAnimator());


        // Set when the screen is opened from chat search; both must be present for the search jump
        // to run.
        final String content = mAct_Chatroom.getIntent().getStringExtra("searchChatContent");
        final String timestamp = mAct_Chatroom.getIntent().getStringExtra("searchChatTimestamp");


        // Runs 50 ms later so fetchChat below has filled the lists first. A search match is found
        // by equal content and timestamp in fullArraylist.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                int finalPos;

                finalPos = -1; // default value, no chat from search

                // Check if user comes from search menu
                if (content != null && timestamp != null) {
                    // Find position item from list chat
                    for (int i = 0; i < fullArraylist.size(); i++) {
                        if (content.equals(fullArraylist.get(i).content) && timestamp.equals(fullArraylist.get(i).timestamp)) {
                            finalPos = i;
                            break;
                        }
                    }
                }


                // load all chats so the found one can be shown
                if (finalPos != -1){
                    // Pages in older chats until every row is shown, so the match's index in
                    // fullArraylist is also its adapter position.
                    while(!(chatAdapter.getItemCount() == fullArraylist.size())){
                        fetchOlderChat();
                    }
                }


                if (listChat == null) {
                    Toast.makeText(mAct_Chatroom, "Back to home", Toast.LENGTH_SHORT).show();
                    mAct_Chatroom.finish(); // Go back to home
                } else {
                    // Without a search match, the scroll lands unreadCount rows above the end, or
                    // on the last row when the count is 0 or 1. Example: 30 rows with 5 unread
                    // scrolls to 25. With 3 rows and 5 unread the guard is negative and no scroll
                    // happens.
                    if ((chatAdapter.getItemCount() - 1 - unreadCount) >= 0) {
                        listChat.scrollToPosition(finalPos == -1 ? (chatAdapter.getItemCount() - ((unreadCount > 1) ? unreadCount : 1)) : finalPos);
                    }
                }
            }
        }, 50);


        // recycler view sticker
        RecyclerView.LayoutManager lmGrid = new GridLayoutManager(mAct_Chatroom, 4);
        listSticker.setLayoutManager(lmGrid);
        listSticker.setHasFixedSize(true);

        fetchChat();

        // recycler gallery
        RecyclerView.LayoutManager lmGallery = new LinearLayoutManager(mAct_Chatroom, LinearLayoutManager.HORIZONTAL, false);
        ((LinearLayoutManager) lmGallery).setReverseLayout(true);
        ((LinearLayoutManager) lmGallery).setStackFromEnd(true);
        gallery.setLayoutManager(lmGallery);
        gallery.setHasFixedSize(true);

        btnSend.setEnabled(false);

        params = contentPanel.getLayoutParams();

        // A stored height above 100 px is reused at once, so the panel matches the keyboard before
        // onViewCreated measures it again.
        if (App.getContext().pref.getKeyboardHeight() > 100){
            params.height = App.getContext().pref.getKeyboardHeight();
        }
        contentPanel.setLayoutParams(params);


        initFunction();

        // Shared content is handled only after the lists and listeners are ready, because sending
        // appends to the chat list.
        checkFromShare();

        String chatIdFromShare = Act_Chatroom.currentChatId;
        // Broadcast chats get no input bar, so the user cannot type into them.
        if (App.getContext().dbUserBroadcast.isUserBroadcast(chatIdFromShare)){
            inputChatBar.setVisibility(View.GONE);
        }

        // A non-blank "message" extra is sent immediately as a text chat when the view is created.
        String getMessageFromShare = getActivity().getIntent().getStringExtra("message");
        if (getMessageFromShare != null && getMessageFromShare.trim().length() > 0){
            sendText(getMessageFromShare);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // measure the soft keyboard height
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = getUsableScreenHeight();
                // The keyboard height is the screen height minus the visible frame height minus
                // the status bar. Example: screen 1920, visible frame height 1100 and status bar
                // 60 gives 760. With the keyboard hidden the difference is near 0 and the check
                // below ignores it.
                int heightDifference = screenHeight - (r.bottom - r.top);
                int resourceId = mAct_Chatroom.getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    heightDifference -= mAct_Chatroom.getResources().getDimensionPixelSize(resourceId);
                }

                // Stored and applied only when over 100 px and different from the stored value, so
                // repeated layouts with the keyboard open do not reset the params.
                if (heightDifference > 100 && heightDifference != App.getContext().pref.getKeyboardHeight()) {
                    App.getContext().pref.setKeyboardHeight(heightDifference);

                    //set content panel size
                    params.height = heightDifference;
                    contentPanel.setLayoutParams(params);
                }
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                App.getContext().dbChat.updateNotificationCount(Act_Chatroom.currentChatId);
            }
        },50);
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat_personal, menu);

        if (App.getContext().dbUserBroadcast.isUserBroadcast(Act_Chatroom.currentChatId)){
            menu.findItem(R.id.endChatMenu).setVisible(false);
        }else{
            menu.findItem(R.id.endChatMenu).setVisible(true);
        }

        for (int i=0; i<officialAcountContactList.size(); i++){
            if (Act_Chatroom.currentChatId.equals(officialAcountContactList.get(i))){
                menu.findItem(R.id.endChatMenu).setVisible(false);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean out = true;
        final AlertDialog dialog;
        switch (item.getItemId()) {
            case R.id.clearChatMenu:
                dialog = new AlertDialog.Builder(mAct_Chatroom).setTitle("Warning!").setCancelable(true).setMessage("Are you sure to clear this conversation?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                App.getContext().dbChat.clearChat(Act_Chatroom.currentChatId);
                                arraylist.clear();
                                fullArraylist.clear();
                                chatAdapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
                break;
            case R.id.endChatMenu:
                dialog = new AlertDialog.Builder(mAct_Chatroom).setTitle("Warning!").setCancelable(true).setMessage("Are you sure to end this conversation?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                App.getContext().dbChat.clearChat(Act_Chatroom.currentChatId);
                                App.getContext().dbChat.endChat(Act_Chatroom.currentChatId);
                                mAct_Chatroom.finish();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
                break;
            case R.id.beliPulsaMenu:
                callCheckUserDokuApi(true);
                break;

            case android.R.id.home:
                inputMsg.clearFocus();
                break;
            default:
                out = super.onOptionsItemSelected(item);
        }
        return out;
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            paused.setTo(Act_Chatroom.currentChatId + "@" + ConfigCore.SERVICE_NAME);

            if (XmppService.isOnlineToServer() && !Act_Chatroom.roomType.equals("chat_group") && XmppService.xmppCore != null){
                XmppService.xmppCore.getConnection().sendStanza(paused);
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        // The flags are cleared before the close calls, so onResume does not restore a panel that
        // onPause closed.
        if (isContentPanelShown){
            isContentPanelShown = false;
            handler.postDelayed(contentPanelPending, 10);

            if (isSoftKeyboardShown) {
                isSoftKeyboardShown = false;
                closeKeyboard();
            } else if (isSticker) {
                isSticker = false;
                closeSticker(false);
            } else if (isAttachment) {
                isAttachment = false;
                closeAttachment(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Act_Chatroom.roomType.equals("chat_personal") && !App.getContext().dbContact.isContact(Act_Chatroom.currentChatId) && !App.getContext().dbUserBroadcast.isUserBroadcast(Act_Chatroom.currentChatName)){
            newContactPanel.setVisibility(View.VISIBLE);
        }else{
            newContactPanel.setVisibility(View.GONE);
        }

        for (int i=0; i<officialAcountContactList.size(); i++){
            if (Act_Chatroom.currentChatName.equals(officialAcountContactList.get(i))){
                newContactPanel.setVisibility(View.GONE);
                Log.d(TAG, "currentChatName : "+Act_Chatroom.currentChatName+", officialAcountContactList.get(i) : "+officialAcountContactList.get(i));
            }
        }


        //restore sticker or attachment panel
        if (isSticker || isAttachment){
            contentPanel.setVisibility(View.VISIBLE);

            if (isSticker){
                listSticker.setAdapter(stickerAdapter);
            }

            if (isAttachment){
                gallery.setAdapter(photoAdapter);
            }
        }

        // Personal chats get a paused state at the bare address. Group chats send pausedToGroup to
        // the last sender of the conversation, unless that is the user, with the chat id as stanza
        // id and subject "groupchat".
        try {
            paused.setTo(Act_Chatroom.currentChatId + "@" + ConfigCore.SERVICE_NAME);
            if (XmppService.isOnlineToServer()){
                if (!Act_Chatroom.roomType.equals("chat_group") && XmppService.xmppCore != null){
                    XmppService.xmppCore.getConnection().sendStanza(paused);
                }else{

                    String lastPhoneConversation = App.getContext().dbChat.getLastFromConversation(Act_Chatroom.currentChatId);
                    if (lastPhoneConversation != null && !lastPhoneConversation.trim().equals(App.getContext().pref.getUsername()) && XmppService.xmppCore != null){

                        pausedToGroup.setTo(lastPhoneConversation + "@" + ConfigCore.SERVICE_NAME);
                        pausedToGroup.setStanzaId(Act_Chatroom.currentChatId);
                        pausedToGroup.setSubject("groupchat");

                        XmppService.xmppCore.getConnection().sendStanza(pausedToGroup);
                    }

                }
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        // Reloads from the database on every resume, so rows that exist only in memory, such as
        // local bot replies, disappear.
        fetchChat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

        if (App.getContext().isInstanceValidToDestroy){
            instance = null;
        }
        App.getContext().isInstanceValidToDestroy = true;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // PermissionsConfig.STORAGE is the code init uses for the storage read request. A grant
            // builds the gallery adapter that init could not.
            case PermissionsConfig.STORAGE:
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    // Permission granted, now the gallery can be shown
                    photoAdapter = new PhotoAdapter(mAct_Chatroom);
                    gallery.setAdapter(photoAdapter);
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale(mAct_Chatroom, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
            case CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE:
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    CropImage.startPickCameraOnlyActivity(mAct_Chatroom);
                }
                break;
        }
    }

    /**
     * nextInt(100) + 1 gives 1 to 100: values 1 to 19 (19 of them) pick the first reply, 20 to 50
     * (31) the second and 51 to 100 (50) the third. All three show the same generated JSON with
     * different row types.
     */
    public void callBot(){
        String data = createStringGSONDummy();
        int min = 1;
        int max = 100;

        // pick one of the bot replies at random
        int randomMethod = new Random().nextInt(max) + min;
        if (randomMethod < 20){
            sendReplyBot(data);
        }else if (randomMethod >= 20 && randomMethod <= 50){
            sendReplyBot2(data);
        }else if (randomMethod > 50 && randomMethod <= 100){
            sendReplyBot3(data);
        }
    }

    /**
     * Returns the live adapter and list, so outside changes to arraylist need a matching adapter
     * notification to show.
     */
    public ChatAdapter getChatAdapter(){
        return chatAdapter;
    }

    /**
     * Same list object chatAdapter renders; it is the displayed slice, not fullArraylist.
     */
    public ArrayList<NgobrolChat> getArraylist(){
        return arraylist;
    }

    /*
    * handle content shared from another app
    * */

    public void checkFromShare(){
        if (getActivity().getIntent().getBooleanExtra("isFromShare", false)){
            if (getActivity().getIntent().getStringExtra("typeShare").startsWith("video/")){
                Uri uriShare = (Uri) getActivity().getIntent().getParcelableExtra("uriShare");
                String path = UriUtils.getPath(getContext(), uriShare);
                launchActivityAfterChooseAttachment(getActivity(), path, Key.CODE_ACT_EDIT_VIDEO, "vid");
            }else if (getActivity().getIntent().getStringExtra("typeShare").startsWith("image/")){
                Uri uriShare = (Uri) getActivity().getIntent().getParcelableExtra("uriShare");
                String path = UriUtils.getPath(getContext(), uriShare);
                launchActivityAfterChooseAttachment(getActivity(), path, Key.CODE_ACT_EDIT_PHOTO, "img");
            }else if (getActivity().getIntent().getStringExtra("typeShare").startsWith("audio/")){
                Uri uriShare = (Uri) getActivity().getIntent().getParcelableExtra("uriShare");
                String path = UriUtils.getPath(getContext(), uriShare);
                sendAudio(path);
            }else if (getActivity().getIntent().getStringExtra("typeShare").startsWith("text")){
                String text = getActivity().getIntent().getStringExtra("textShare");
                sendText(text);
            }else{
                Uri uriShare = (Uri) getActivity().getIntent().getParcelableExtra("uriShare");
                String path = UriUtils.getPath(getContext(), uriShare);
                sendDoc(path);
            }
        }
    }

  /*
  * sending message
  * */

    private void sendText(String content) {

        try {
            if (!Act_Chatroom.roomType.equals("chat_group")){
                if (XmppService.xmppCore != null){ XmppService.xmppCore.getConnection().sendStanza(paused); }
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        updateListChatTo("txt", content, null, null);

        // Call chat bot?
        if (content.trim().toLowerCase().equals("show me")){
            String data = createStringGSONDummy();
            sendReplyBot(data);
        }else if (content.trim().toLowerCase().equals("show me 2")){
            String data = createStringGSONDummy();
            sendReplyBot2(data);
        }else if (content.trim().toLowerCase().equals("show me 3")){
            String data = createStringGSONDummy();
            sendReplyBot3(data);
        }
    }

    /**
     * Adds a local-only row of type "5" holding the generated JSON; it is not written to dbChat,
     * so the next full reload removes it.
     */
    private void sendReplyBot(String data){

        String timestamp = ""+System.currentTimeMillis();

        NgobrolChat chat = new NgobrolChat(null, null, null, "5", "txt", data, null, null, null, null, null, timestamp);
        fullArraylist.add(chat);
        arraylist.add(chat);
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Same as sendReplyBot but with row type "4".
     */
    private void sendReplyBot2(String data){

        String timestamp = ""+System.currentTimeMillis();

        NgobrolChat chat = new NgobrolChat(null, null, null, "4", "txt", data, null, null, null, null, null, timestamp);
        fullArraylist.add(chat);
        arraylist.add(chat);
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Same as sendReplyBot but with row type "6".
     */
    private void sendReplyBot3(String data){

        String timestamp = ""+System.currentTimeMillis();

        NgobrolChat chat = new NgobrolChat(null, null, null, "6", "txt", data, null, null, null, null, null, timestamp);
        fullArraylist.add(chat);
        arraylist.add(chat);
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        listChat.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    //--- sending sticker ---//
    private void sendSticker(int pack, int position) {
        try {
            if (!Act_Chatroom.roomType.equals("chat_group")){
                if (XmppService.xmppCore != null){ XmppService.xmppCore.getConnection().sendStanza(paused); }
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        switch (pack) {
            case 0:
                stickerCode = Dummy.stickerCodeCahGemblung[position]; stickerName = Dummy.stickerNameCahGemblung[position];
                break;
            case 1:
                stickerCode = Dummy.stickerCodeMatKribo[position]; stickerName = Dummy.stickerNameMatKribo[position];
                break;
            case 2:
                stickerCode = Dummy.stickerCodeSlamet[position]; stickerName = Dummy.stickerNameSlamet[position];
                break;
            case 3:
                stickerCode = Dummy.stickerCodeRamadhan[position]; stickerName = Dummy.stickerNameRamadhan[position];
                break;
            case 4:
                stickerCode = Dummy.stickerCodeGadis[position]; stickerName = Dummy.stickerNameGadis[position];
                break;
        }

        updateListChatTo("stc", stickerName, null,null);
    }



    //--- sending image ---//
    public void sendImage(String path, String desc){

        // set path input
        int lastIndexSplitter = path.lastIndexOf("/");

        if (lastIndexSplitter == -1){
            Toast.makeText(mAct_Chatroom, "error to convert path", Toast.LENGTH_SHORT).show();
        } else {
            String lastString = path.substring(0, lastIndexSplitter)+"/";
            String pathInput = lastString;
            String fileName = path.substring(lastIndexSplitter + 1);

            File outputFile = new File(Key.BASE_DIR_IMAGE_SEND);
            String outputPath = FileNgobrolUtils.copyFile(mAct_Chatroom, pathInput, fileName, outputFile.getAbsolutePath());

            if (outputPath == null){
                Toast.makeText(mAct_Chatroom, "output path null", Toast.LENGTH_SHORT).show();
            }else{

                long sizeInBytes = new File(outputPath).length();
                long  sizeInKb = sizeInBytes / 1024;
                String size = ""+sizeInKb;

                updateListChatTo("img", outputPath, desc,size);

                try {
                    if (XmppService.xmppCore != null){ XmppService.xmppCore.getConnection().sendStanza(paused); }
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
  /*
  * sending video
  * */

    public void sendVideo(String path, String desc){
        // set path input
        int lastIndexSplitter = path.lastIndexOf("/");

        if (lastIndexSplitter == -1){
            Toast.makeText(mAct_Chatroom, "error to convert path", Toast.LENGTH_SHORT).show();
        } else {
            String lastString = path.substring(0, lastIndexSplitter)+"/";
            String pathInput = lastString;
            String fileName = path.substring(lastIndexSplitter + 1);

            File outputFile = new File(Key.BASE_DIR_VIDEO_SEND);
            String outputPath = FileNgobrolUtils.copyFile(mAct_Chatroom, pathInput, fileName, outputFile.getAbsolutePath());

            if (outputPath == null){
                Toast.makeText(mAct_Chatroom, "output path null", Toast.LENGTH_SHORT).show();
            }else{

                long sizeInBytes = new File(outputPath).length();
                long  sizeInKb = sizeInBytes / 1024;
                String size = ""+sizeInKb;

                updateListChatTo("vid", outputPath, desc, size);

                try {
                    if (XmppService.xmppCore != null){ XmppService.xmppCore.getConnection().sendStanza(paused); }
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //--- sending document ---//
    public void sendDoc(String path) {

        int lastIndexSplitter = path.lastIndexOf("/");

        if (lastIndexSplitter == -1){
            Toast.makeText(mAct_Chatroom, "error to convert path", Toast.LENGTH_SHORT).show();
        } else {
            String lastString = path.substring(0, lastIndexSplitter)+"/";
            String pathInput = lastString;
            String fileName = path.substring(lastIndexSplitter + 1);
            File outputFile = new File(Key.BASE_DIR_DOC_SEND);
            String outputPath = FileNgobrolUtils.copyFile(mAct_Chatroom, pathInput, fileName, outputFile.getAbsolutePath());

            if (outputPath == null){
                Toast.makeText(mAct_Chatroom, "output path null", Toast.LENGTH_SHORT).show();
            }else{
                long sizeInBytes = new File(outputPath).length();
                long  sizeInKb = sizeInBytes / 1024;
                String size = ""+sizeInKb;
                updateListChatTo("doc", outputPath, fileName, size);

                try {
                    if (XmppService.xmppCore != null){ XmppService.xmppCore.getConnection().sendStanza(paused); }
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    //--- sending audio ---//
    public void sendAudio(String path) {
        int lastIndexSplitter = path.lastIndexOf("/");

        if (lastIndexSplitter == -1){
            Toast.makeText(mAct_Chatroom, "error to convert path", Toast.LENGTH_SHORT).show();
        } else {
            String lastString = path.substring(0, lastIndexSplitter)+"/";
            String pathInput = lastString;
            String fileName = path.substring(lastIndexSplitter + 1);
            File outputFile = new File(Key.BASE_DIR_AUDIO_SEND);
            String outputPath = FileNgobrolUtils.copyFile(mAct_Chatroom, pathInput, fileName, outputFile.getAbsolutePath());

            if (outputPath == null){
                Toast.makeText(mAct_Chatroom, "output path null", Toast.LENGTH_SHORT).show();
            }else{
                long sizeInBytes = new File(outputPath).length();
                long  sizeInKb = sizeInBytes / 1024;
                String size = ""+sizeInKb;
                updateListChatTo("aud", outputPath, fileName, size);

                try {
                    if (XmppService.xmppCore != null){ XmppService.xmppCore.getConnection().sendStanza(paused); }
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //--- sending contact ---//
    public void sendContact(String name, String phone) {

        // using GSON
        BodyMessageJSON messageBody = new BodyMessageJSON();
        messageBody.type = "con";
        messageBody.content = name+"\\"+phone;

        Gson gson = new GsonBuilder().setVersion(1.0).create();
        String data = gson.toJson(messageBody);

        updateListChatTo("con", data, null, null);

        try {
            if (XmppService.xmppCore != null){ XmppService.xmppCore.getConnection().sendStanza(paused); }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }


    }

    //--- sending location ---//
    public void sendLocation(double lat, double lng, String desc) {

        // using GSON
        BodyMessageJSON messageBody = new BodyMessageJSON();
        messageBody.type = "loc";
        messageBody.content = lat+"\\"+lng;
        messageBody.description = desc;

        Gson gson = new GsonBuilder().setVersion(1.0).create();
        String data = gson.toJson(messageBody);

        updateListChatTo("loc", data, desc, null);

        try {
            if (XmppService.xmppCore != null){ XmppService.xmppCore.getConnection().sendStanza(paused); }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    //--- sending logic ---//
    public synchronized void sendChatToTarget(final String messageId, final String body, final String timestamp){
        if (Act_Chatroom.roomType.equals("chat_group")){
            sendChatToGroup(messageId, body, timestamp);
        }else{
            sendChatToContact(messageId, body, timestamp);
        }
    }

    /**
     * Addresses the group service name with message type "groupchat"; callers pass the chat id as
     * idMessage. Returns false without an XMPP core.
     */
    public boolean sendChatToGroup(String idMessage, String body, String timestamp){
        //send an xmpp message
        NgobrolMessage message = new NgobrolMessage();
        message.setSender(XmppCore.getUsername());
        message.setReceiver(ConfigCore.GROUP_SERVICENAME);
        message.setMessagesType("groupchat");
        message.setMessagesID(idMessage);
        message.setMessages(body);

        return XmppService.xmppCore != null && XmppService.xmppCore.sendGroupMessage(message, timestamp);
    }

    /**
     * messageId is the receiver (callers pass the chat id), and the timestamp becomes the message
     * id. updateListChatTo stores that same timestamp as the row's stanza id, which is how
     * updateSingleChatStatusFromUI finds the row later.
     */
    public boolean sendChatToContact(String messageId, String body, String timestamp){
        //send an xmpp message
        NgobrolMessage message = new NgobrolMessage();
        message.setSender(XmppCore.getUsername());
        message.setReceiver(messageId);
        message.setMessagesType("chat");
        message.setMessagesID(timestamp);
        message.setMessages(body);

        boolean sent;
        if (onChatActiveFirstTime && XmppService.xmppCore != null){
            sent = XmppService.xmppCore.sendMessage(message, ChatState.active);
            onChatActiveFirstTime = false;
        }else{
            sent = XmppService.xmppCore != null && XmppService.xmppCore.sendMessage(message);
        }
        return sent;
    }

  /*
  * add sent chat to list, database and recent chat
  * */

    private void updateListChatTo(String attTypeFile, String content, String description, String size) {

        inputMsg.setText("");
        //Time in milliseconds for table.chat compatibility
        final String timestamp = ""+System.currentTimeMillis();
        Log.d(TAG, "FOCUSSENDCHAT, current time milis : "+timestamp+" typechat : "+attTypeFile + " content : "+content + " attachment desc : "+description);

        String contentForTableChat = "";

        //init media info
        String mediaInfo = null;

        switch (attTypeFile){
            case "txt":
                contentForTableChat = content;
                contentForRecentChat = content;

                sendChatToTarget(Act_Chatroom.currentChatId, content, timestamp);
                break;
            case "stc":
                contentForTableChat = content;
                contentForRecentChat = "sent a sticker";

                sendChatToTarget(Act_Chatroom.currentChatId, stickerCode, timestamp);

                break;
            case "img":
                // Media rows store only the file name, such as "p.jpg" from "/x/y/p.jpg", with
                // mediaInfo "0". updateResult later finds the row by this name and replaces the
                // mediaInfo.
                contentForTableChat = content.substring((content.lastIndexOf(File.separator) + 1));
                mediaInfo = "0";
                contentForRecentChat = "share a picture";

                cloudListener.uploadImage(content, description, Act_Chatroom.roomType, timestamp);

                break;
            case "aud":
                contentForTableChat = content.substring((content.lastIndexOf(File.separator) + 1));
                mediaInfo = "0";
                contentForRecentChat = "share an audio";

                cloudListener.uploadAudio(content, description, Act_Chatroom.roomType, timestamp);

                break;
            case "vid":
                contentForTableChat = content.substring((content.lastIndexOf(File.separator) + 1));
                mediaInfo = "0";
                contentForRecentChat = "share a video";

                cloudListener.uploadVideo(content, description, Act_Chatroom.roomType, timestamp);

                break;
            case "con":

                BodyMessageJSON jsonBody = new Gson().fromJson(content, BodyMessageJSON.class);
                contentForTableChat = jsonBody.content;
                contentForRecentChat = "share a contact";

                sendChatToTarget(Act_Chatroom.currentChatId, content, timestamp);

                break;
            case "doc":
                contentForTableChat = content.substring((content.lastIndexOf(File.separator) + 1));
                mediaInfo = "0";
                contentForRecentChat = "share a document";

                cloudListener.uploadDoc(content, description, Act_Chatroom.roomType, timestamp);

                break;
            case "loc":

                BodyMessageJSON jsonLocationBody = new Gson().fromJson(content, BodyMessageJSON.class);
                contentForTableChat = jsonLocationBody.content;
                contentForRecentChat = "share a location";

                sendChatToTarget(Act_Chatroom.currentChatId, content, timestamp);

                break;
            // An unknown type sends nothing but still adds a row with empty content and the
            // previous recent-chat text.
            default :
                break;
        }

        // Group rows carry the user's own phone as member id; personal rows carry none.
        String memberId = Act_Chatroom.roomType.equals("chat_group") ? App.getContext().pref.getPhone() : null;

        // Type "1" marks an outgoing row; updateChatStatusToReadFromUI only changes rows of this
        // type.
        NgobrolChat chat = new NgobrolChat(Act_Chatroom.currentChatId, timestamp, memberId, "1", attTypeFile, contentForTableChat,
                null, null, mediaInfo, description, size, timestamp);

        fullArraylist.add(chat);
        arraylist.add(chat);
        notifyDataAndScrollToEnd();

        // The row goes into dbChat and the recent-chat summary is updated in the same call, so the
        // chat list elsewhere shows this message as the latest.
        App.getContext().dbChat.chatTo(chat);
        App.getContext().dbChat.updateRecentChat(new NgobrolRecentChat(Act_Chatroom.currentChatId, App.getContext().pref.getPhone() , Act_Chatroom.roomType, "1", contentForRecentChat, timestamp));
    }

    /*
    * create string dummy attachment
    * */

    public String createStringGSONDummy(){

        InlineCode root = new InlineCode();

        root.recipient = "recipient1";
        root.message = new InlineCode.MessageInline();
        root.message.attachment = new InlineCode.Attachment();
        root.message.attachment.type = "template";
        root.message.attachment.payload = new InlineCode.Payload();
        root.message.attachment.payload.template_type = "button";
        root.message.attachment.payload.elements = new ArrayList<InlineCode.ElementInline>();

        InlineCode.ElementInline element1 = new InlineCode.ElementInline();
        element1.title = "Say Hi";
        element1.subtitle = "subtitle element1";
        element1.image_url = "https://lh3.ggpht.com/uA_9YvBqat-4ftl9Kn40fGuf_6GmDUKuba_Vjn2fo9CnojlOGandrcj2pLp67Q5Wb6I=w300";
        element1.buttons = new ArrayList<InlineCode.ButtonInline>();

        InlineCode.ButtonInline button1e1 = new InlineCode.ButtonInline();
        button1e1.title = "title button1 of e1";
        button1e1.type = "type button1 of e1";
        button1e1.url = "url button1 of e1";

        InlineCode.ButtonInline button2e1 = new InlineCode.ButtonInline();
        button2e1.title = "title button2 of e1";
        button2e1.type = "type button2 of e1";
        button2e1.url = "url button2 of e1";

        element1.buttons.add(button1e1);
        element1.buttons.add(button2e1);

        InlineCode.ElementInline element2 = new InlineCode.ElementInline();
        element2.title = "Send me a joke";
        element2.subtitle = "subtitle element2";
        element2.image_url = "https://lh5.ggpht.com/Cv4rXpcvRUY2vnBqQ8Kgs7mZFX_EZrXlQ3c67HHNaW-UDoRs1DiTb4gPVzmgYfAbPaw=w300";
        element2.buttons = new ArrayList<InlineCode.ButtonInline>();

        InlineCode.ButtonInline button1e2 = new InlineCode.ButtonInline();
        button1e2.title = "title button1 of e2";
        button1e2.type = "type button1 of e2";
        button1e2.url = "url button1 of e2";

        InlineCode.ButtonInline button2e2 = new InlineCode.ButtonInline();
        button2e2.title = "title button2 of e2";
        button2e2.type = "type button2 of e2";
        button2e2.url = "url button2 of e2";

        element2.buttons.add(button1e2);
        element2.buttons.add(button2e2);

        InlineCode.ElementInline element3 = new InlineCode.ElementInline();
        element3.title = "Send me a quote";
        element3.subtitle = "subtitle element1";
        element3.image_url = "https://lh4.ggpht.com/H5CD2kx0sXicPxA2rQUNS_cE9Wp5iLRl8YIBpHte3Mu96hOtp178ctTZEx6Id3d386k=w300";
        element3.buttons = new ArrayList<InlineCode.ButtonInline>();

        InlineCode.ButtonInline button1e3 = new InlineCode.ButtonInline();
        button1e3.title = "title button1 of e1";
        button1e3.type = "type button1 of e1";
        button1e3.url = "url button1 of e1";

        InlineCode.ButtonInline button2e3 = new InlineCode.ButtonInline();
        button2e3.title = "title button2 of e1";
        button2e3.type = "type button2 of e1";
        button2e3.url = "url button2 of e1";

        element3.buttons.add(button1e3);
        element3.buttons.add(button2e3);

        InlineCode.ElementInline element4 = new InlineCode.ElementInline();
        element4.title = "Send me a news";
        element4.subtitle = "subtitle element2";
        element4.image_url = "http://i.stack.imgur.com/PWChX.png";
        element4.buttons = new ArrayList<InlineCode.ButtonInline>();

        InlineCode.ButtonInline button1e4 = new InlineCode.ButtonInline();
        button1e4.title = "title button1 of e2";
        button1e4.type = "type button1 of e2";
        button1e4.url = "url button1 of e2";

        InlineCode.ButtonInline button2e4 = new InlineCode.ButtonInline();
        button2e4.title = "title button2 of e2";
        button2e4.type = "type button2 of e2";
        button2e4.url = "url button2 of e2";

        element4.buttons.add(button1e4);
        element4.buttons.add(button2e4);

        InlineCode.ElementInline element5 = new InlineCode.ElementInline();
        element5.title = "Send me a weather forecast";
        element5.subtitle = "subtitle element2";
        element5.image_url = "http://i.stack.imgur.com/PWChX.png";
        element5.buttons = new ArrayList<InlineCode.ButtonInline>();

        InlineCode.ButtonInline button1e5 = new InlineCode.ButtonInline();
        button1e5.title = "title button1 of e2";
        button1e5.type = "type button1 of e2";
        button1e5.url = "url button1 of e2";

        InlineCode.ButtonInline button2e5 = new InlineCode.ButtonInline();
        button2e5.title = "title button2 of e2";
        button2e5.type = "type button2 of e2";
        button2e5.url = "url button2 of e2";

        element5.buttons.add(button1e5);
        element5.buttons.add(button2e5);

        root.message.attachment.payload.elements.add(element1);
        root.message.attachment.payload.elements.add(element2);
        root.message.attachment.payload.elements.add(element3);
        root.message.attachment.payload.elements.add(element4);
        root.message.attachment.payload.elements.add(element5);

        //shuffle the list
        Collections.shuffle(root.message.attachment.payload.elements);

        GsonBuilder builder = new GsonBuilder().setVersion(1.0);
        final Gson gson = builder.create();
        String data = gson.toJson(root);


        return data;

    }

    /*
    * Activity to describe the chosen attachment
    * */

    public static void launchActivityAfterChooseAttachment(final Activity callerAct, final String imagePath, final int requestCode, final String type){

        // The caller's onActivityResult receives requestCode. The single path gets an empty caption
        // and the given type.
        Intent intent = new Intent(callerAct, Act_Desc_Attachment.class);
        ArrayList<SendingPhoto> uriPhotos = new ArrayList<>();
        uriPhotos.add(new SendingPhoto(imagePath, "", type));

        intent.putExtra("phone", Act_Chatroom.currentChatId);
        intent.putParcelableArrayListExtra("sendingPhotos", uriPhotos);
        callerAct.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCallDokuManagerSuccess() {
        // open BeliTabsActivity
        Intent intent = new Intent(getActivity(), BeliTabsActivity.class);
        intent.putExtra("isAttachBeliPulsa", true);
        startActivity(intent);
    }

    /**
     * With the flag set, the stored "IsDokuStatus" preference decides: true opens the purchase
     * screen directly, and false asks dokuManager, whose success callback opens it. With the flag
     * cleared the screen opens directly; the only caller here passes true.
     */
    private void callCheckUserDokuApi(boolean isBeliPulsaMenuAttached){
        if (isBeliPulsaMenuAttached){
            boolean isDoku = ngobrol2Pref.loadPrefsBool("IsDokuStatus", false);
            if (isDoku){
                Intent intent = new Intent(getActivity(), BeliTabsActivity.class);
                intent.putExtra("isAttachBeliPulsa", true);
                startActivity(intent);
            }else{
                dokuManager.callCheckUserDokuApi();
            }
        }else{
            // open BeliTabsActivity
            Intent intent = new Intent(getActivity(), BeliTabsActivity.class);
            intent.putExtra("isAttachBeliPulsa", true);
            startActivity(intent);
        }
    }

}
