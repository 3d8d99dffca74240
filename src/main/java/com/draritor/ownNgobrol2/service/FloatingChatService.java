/*
 * Draws a chat head and its chat windows over other apps through the WindowManager, for a bound
 * service whose onBind calls handleStart to add four overlay views (trash target, chat box,
 * contact strip and chat head) and wire their listeners; onDestroy removes them. Tapping the head
 * animates it to the top-left corner, opens the strip of contacts that have sent messages, selects
 * the first one and loads its stored history into the chat box. Dragging moves the head, and
 * holding it shows a trash target that hides the head and unbinds the service when the head is
 * released over it. Outgoing text and stickers go through updateListChatTo, which sends over
 * XmppService, appends to the list and writes to the chat database. Incoming messages enter
 * through addMessageToChatList. The phone field holds the selected contact and is read or changed
 * by nearly every method.
 */
package com.draritor.ownNgobrol2.service;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.adapter.chat.ChatAdapter;
import com.draritor.ownNgobrol2.adapter.chat.StickerAdapter;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.MessageComposing;
import com.draritor.ownNgobrol2.core.events.MessagePaused;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.floatingWidget.Adapter.ContactWidgetAdapter;
import com.draritor.ownNgobrol2.floatingWidget.FloatingAva;
import com.draritor.ownNgobrol2.model.CustomItemAnimator;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.model.Sticker;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.ArrayList;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;

/**
 * Lives as long as a client stays bound; callers reach it through FloatingChatBinder and then call
 * public methods such as addMessageToChatList, sendText or showChatHeadView directly.
 */
public class FloatingChatService extends Service {

    //Variable
    private WindowManager windowManager;
    /**
     * Screen size in pixels, filled in handleStart and refreshed in onConfigurationChanged; every
     * clamp, centre and snap computation below reads it.
     */
    private Point sizeScreen = new Point();

    /**
     * Header row of the contact strip; clicking it collapses the strip and returns the head to its
     * resting height.
     */
    private View headerContactsToChatListView;

    /**
     * Snapshot taken on ACTION_DOWN: the finger's raw screen position and the head window's layout
     * position at that moment. Later move and up events compute each destination as the saved
     * layout position plus the finger's travel since the down event.
     */
    private int yCordInit, xCordInit, xCordInitChatViewLayout, yCordInitChatViewLayout;
    /**
     * Records which edge resetPosition last snapped the head to; true means the left edge.
     */
    private boolean isLeft = true;

    private ImageView closeChatBox, sendButton, stickerButton, avaChatBox;
    private EditText inputField;
    private RecyclerView chatListView;
    private RecyclerView stickerListView;
    private FrameLayout stickerPanel;
    private LinearLayout chatBox, listFloatingAvaLayout;
    private LinearLayoutManager lm;

    private LinearLayout bottomNewChat;
    private TextView bncChat, bncFrom;
    private Animation animShowAttachment, animHideAttachment, animShowNewChat, animHideNewChat;

    private RelativeLayout trashLayout, chatHeadLayout;
    private ImageView trashImg, chatHeadImg;

    /**
     * countText is the badge on the chat head showing how many contacts, not messages, have unread
     * items, as set by setCountText.
     */
    private TextView nameChatTo, statusChatTo, countText;

    private ArrayList<Sticker> stickers;
    private StickerAdapter stickerAdapter;
    /**
     * Drawable ids decoded in this order by setSticker, so a click at position n in the sticker
     * list refers to index n here. sendSticker then uses that same position to index the Dummy
     * code and name arrays of the current pack.
     */
    public static int[] stickerDummy = {R.drawable.st_m1, R.drawable.st_m2, R.drawable.st_m3, R.drawable.st_m4, R.drawable.st_m5, R.drawable.st_m6, R.drawable.st_m8, R.drawable.st_m7, R.drawable.st_m9, R.drawable.st_m10, R.drawable.st_m11};

    /**
     * Backing list of chatAdapter. refreshContentChat clears and refills it from the database,
     * while sending and receiving append to its end and notify the adapter of the last index.
     */
    private ArrayList<NgobrolChat> chats;
    private ChatAdapter chatAdapter;
    /**
     * phone is the id of the contact whose chat is open, empty when none is. roomType equal to
     * "chat_group" switches sending to the group path and attaches the local member id to stored
     * messages.
     */
    public String name, phone, status, msg, roomType;

    /**
     * One entry per contact that has sent messages while the widget is up; each carries an unread
     * count and a selected flag and backs floatingAvaAdapter by index.
     */
    private ArrayList<FloatingAva> floatingAvas;
    private ContactWidgetAdapter floatingAvaAdapter;
    private LinearLayoutManager floatingAvaLayoutManager;
    /**
     * True while the contact strip is collapsed; a tap on the head opens the strip when this is
     * true and collapses it otherwise.
     */
    private boolean isFloatingAvasHidden;
    private RecyclerView floatingAvasListView;

    private String stickerCode, stickerName;
    /**
     * Selects which Dummy code and name arrays sendSticker reads: 0, 1 or 2, with 0 as the
     * default.
     */
    public int stickerPack = 0;

    /**
     * When true, the next message sent to a contact carries the active chat state and the flag is
     * then cleared.
     */
    private boolean onChatActiveFirstTime;
    private Bitmap stickerFile;
    /**
     * Reusable stanzas carrying the composing and paused extensions, built once in handleStart and
     * readdressed to the current contact on each text change.
     */
    private Message compose, paused;
    /**
     * Number of composing stanzas sent so far; a paused stanza goes out only after at least one
     * composing stanza has been sent.
     */
    private int iterator_paused;
    /**
     * Created in onCreate on the service's main thread, so every posted runnable touches views on
     * that thread; onDestroy clears it.
     */
    private Handler handler;

    private final String TAG = FloatingChatService.class.getSimpleName();
    /**
     * Longest press, in milliseconds, that still counts as a tap on the chat head.
     */
    private final int SINGLE_CLICK_TIME = 300;

    /**
     * onCreate only sets defaults; no view exists until handleStart runs from onBind, so methods
     * that touch views must not be called before the service is bound.
     */
    @Override
    public void onCreate(){
        super.onCreate();
        name = "";
        phone = "";
        status = "";
        roomType = "chat_personal";
        floatingAvas = new ArrayList<>();
        isFloatingAvasHidden = true;
        handler = new Handler();
    }

    /**
     * Builds all overlay windows and wires every listener. It must run before any other method
     * that touches views, and each call adds a fresh set of windows.
     */
    private void handleStart(){
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(sizeScreen);    //Mengambil nilai ukuran handphone
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        chats = new ArrayList<>();
        stickers = new ArrayList<>();

        // Typing-state stanzas are built once here and later only readdressed, so each keystroke
        // avoids building a new message.
        compose = new Message();
        compose.addExtension(new MessageComposing());
        paused = new Message();
        paused.addExtension(new MessagePaused());

        // The attachment animations are loaded here; the new-chat pair drives the banner that
        // slides in when a message arrives while the list is scrolled up.
        animShowAttachment = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        animHideAttachment = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
        animShowNewChat = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        animHideNewChat = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
        animShowNewChat.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //----------------------------------------------START PENDEFINISIAN-----------------------------------------------------------------------------
        //TRASH LAYOUT PARAMETER
        trashLayout = (RelativeLayout) inflater.inflate(R.layout.remove_chat_head, null);
        trashImg = (ImageView) trashLayout.findViewById(R.id.remove_img);
        // TYPE_PHONE puts the window above other apps; FLAG_NOT_FOCUSABLE with
        // FLAG_WATCH_OUTSIDE_TOUCH lets touches outside it reach the windows behind. The chat head
        // and contact strip use the same flags.
        WindowManager.LayoutParams paramTrashView = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        paramTrashView.gravity = Gravity.START | Gravity.TOP;
        windowManager.addView(trashLayout, paramTrashView);
        // The trash target stays invisible until the head is held for 100 ms in the touch
        // listener.
        trashLayout.setVisibility(View.INVISIBLE);
        // Posted so that it runs after the first layout pass, when getWidth and getHeight return
        // real sizes. With a 1080x1920 screen, a 200x200 trash view and a 50 px status bar, x is
        // (1080-200)/2 = 440 and y is 1920-(200+50+66) = 1604.
        handler.post(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams trashViewParams = (WindowManager.LayoutParams) trashLayout.getLayoutParams();
                trashViewParams.x = (sizeScreen.x - trashLayout.getWidth()) / 2;
                trashViewParams.y = sizeScreen.y - (trashLayout.getHeight() + getStatusBarHeight() + (trashLayout.getHeight() / 3));
                windowManager.updateViewLayout(trashLayout, trashViewParams);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] pos = new int[2];
                        trashLayout.getLocationOnScreen(pos);
                        int x = pos[0];
                        int y = pos[1];
                    }
                });
            }
        });

        //CHATBOX LAYOUT PARAMETER
        chatBox = (LinearLayout) inflater.inflate(R.layout.chatbox_floating_widget, null);
        closeChatBox = (ImageView) chatBox.findViewById(R.id.close_label);
        chatListView = (RecyclerView) chatBox.findViewById(R.id.list_chat);
        stickerListView = (RecyclerView) chatBox.findViewById(R.id.list_sticker);
        inputField = (EditText) chatBox.findViewById(R.id.input_message);
        sendButton = (ImageView) chatBox.findViewById(R.id.btn_send);
        nameChatTo = (TextView) chatBox.findViewById(R.id.nameChatTo);
        statusChatTo = (TextView) chatBox.findViewById(R.id.status);
        stickerPanel = (FrameLayout) chatBox.findViewById(R.id.layout_sticker);
        stickerButton = (ImageView) chatBox.findViewById(R.id.sticker);
        avaChatBox = (ImageView) chatBox.findViewById(R.id.avaChatBox);

        bottomNewChat = (LinearLayout) chatBox.findViewById(R.id.bottom_new_chat);
        bncFrom = (TextView) chatBox.findViewById(R.id.bottom_chat_from);
        bncChat = (TextView) chatBox.findViewById(R.id.bottom_chat_text);

        // The chat box is 90 percent of the screen width, for example 1080*9/10 = 972, and full
        // height. FLAG_NOT_TOUCH_MODAL sends touches outside it to the windows behind, while
        // leaving it focusable so the input field can take the keyboard.
        WindowManager.LayoutParams chatBoxLayoutParams = new WindowManager.LayoutParams(
                sizeScreen.x * 9 / 10,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        chatBoxLayoutParams.gravity = Gravity.TOP;
        windowManager.addView(chatBox, chatBoxLayoutParams);
        // Added to the window manager at once but hidden until a contact is selected.
        hideChatBox();

        //LIST CONTACTS TO CHAT LAYOUT PARAMETER
        listFloatingAvaLayout = (LinearLayout) inflater.inflate(R.layout.contacts_widget_listview, null);
        // The contact strip spans the full width at the top and starts GONE; showAllChatsWidget
        // makes it visible.
        headerContactsToChatListView = listFloatingAvaLayout.findViewById(R.id.headerListView);
        floatingAvasListView = (RecyclerView) listFloatingAvaLayout.findViewById(R.id.contactsToChatListView);
        WindowManager.LayoutParams contactsToChatParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        contactsToChatParams.gravity = Gravity.TOP;
        windowManager.addView(listFloatingAvaLayout, contactsToChatParams);
        listFloatingAvaLayout.setVisibility(View.GONE);

        //CHATHEAD LAYOUT PARAMETER
        chatHeadLayout = (RelativeLayout) inflater.inflate(R.layout.chathead, null);
        // Gravity LEFT|TOP makes x and y absolute offsets from the top-left corner. The head
        // starts at the left edge a quarter of the way down, for example 1920/4 = 480, which is
        // the same height hideAllChatsWidget returns it to.
        chatHeadImg = (ImageView) chatHeadLayout.findViewById(R.id.chathead_img);
        countText = (TextView) chatHeadLayout.findViewById(R.id.count);
        WindowManager.LayoutParams chatHeadParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        chatHeadParams.gravity = Gravity.LEFT | Gravity.TOP;
        chatHeadParams.x = 0;
        chatHeadParams.y = sizeScreen.y / 4;
        windowManager.addView(chatHeadLayout, chatHeadParams);

        floatingAvaLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        floatingAvasListView.setLayoutManager(floatingAvaLayoutManager);
        // Leaves 4 px outside the first and last avatars and 2 px on every inner side; with three
        // items the left offsets are 4,2,2 and the right offsets 2,2,4. floatingAvaAdapter is
        // assigned further down, but these offsets are only queried during layout, after
        // setAdapter.
        floatingAvasListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
               int childPos = parent.getChildAdapterPosition(view);
               outRect.left = (childPos == 0) ? 2*2 : 2;
               outRect.right = (childPos == floatingAvaAdapter.getItemCount()-1) ? 2*2 : 2;
            }
        });
        floatingAvasListView.setHasFixedSize(true);
        floatingAvasListView.setItemAnimator(new CustomItemAnimator());
        // lm is kept in a field because the scroll listener and addMessageToChatList ask it for
        // the last fully visible row.
        lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatListView.setLayoutManager(lm);
        chatListView.setHasFixedSize(false);
        chatListView.setItemAnimator(new CustomItemAnimator());
        stickerListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerListView.setHasFixedSize(true);

        // Send starts disabled and is enabled only when the text watcher sees non-blank text.
        sendButton.setEnabled(false);
        inputField.requestFocus();
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke scrolls the conversation to its newest message, provided the list
                // is not empty.
                if (chatListView.getAdapter().getItemCount() > 0) {
                    chatListView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                }

                String msgBoxTxt = inputField.getText().toString();
                // Blank text counts as empty, so "   " keeps send disabled while " a" enables it.
                if( msgBoxTxt.trim().length() > 0 && !msgBoxTxt.equals("") ){
                    sendButton.setEnabled(true);
                }
                else{
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While offline, send stays disabled and no typing-state stanza is sent, whatever
                // the text.
                if(XmppService.isOnlineToServer()) {
                    String msg_text = inputField.getText().toString();

                    String msgBoxText = inputField.getText().toString();
                    if( msgBoxText.trim().length() >= 1 && !msgBoxText.equals("") ){
                        sendButton.setEnabled(true);
                    }
                    else{
                        sendButton.setEnabled(false);
                    }

                    // The bare contact id becomes a full address by appending "@" and the service
                    // name from ConfigCore; the sender is the connection's own user.
                    String to = phone + "@" + ConfigCore.SERVICE_NAME;
                    String from = XmppService.xmppCore.getConnection().getUser();
                    compose.setTo(to);
                    compose.setFrom(from);
                    paused.setTo(to);
                    paused.setFrom(from);
                    try{
                        // Composing goes out only when the text length is exactly 1, so typing "h"
                        // sends it and "hi" sends nothing more. Clearing the field to "" sends
                        // paused, but only once composing has been sent at least once. Clearing
                        // the input after a send also passes through here.
                        if (msg_text.length() > 0 && msg_text.length() < 2 ) {
                            XmppService.xmppCore.getConnection().sendStanza(compose);
                            iterator_paused++;

                        } else if (msg_text.length() < 1 && iterator_paused > 0) {
                            XmppService.xmppCore.getConnection().sendStanza(paused);
                        }
                    } catch (SmackException.NotConnectedException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    sendButton.setEnabled(false);
                }
            }
        });

        closeChatBox.setClickable(true);
        closeChatBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing removes the open contact from the strip and opens another. With [A,B,C]
                // and B open at index 1, removal leaves [A,C] and C, now at index 1, opens. With C
                // open at index 2, index 2 is past the new end, so A at index 0 opens instead.
                int pos = findPositionFloatingAvaInList(phone);
                if (pos != -1) {
                    floatingAvas.remove(pos);
                    floatingAvaAdapter.notifyItemRemoved(pos);
                    // The entry that slid into the removed index becomes the open contact; its
                    // unread count is cleared and the badge recomputed before its history is
                    // loaded.
                    if (pos <= floatingAvas.size()-1) {
                        phone = floatingAvas.get(pos).getPhone();
                        floatingAvas.get(pos).setCountNotif(0);
                        floatingAvas.get(pos).setSelected(true);
                        floatingAvaAdapter.notifyDataSetChanged();
                        setCountText(getUnreadContacts());

                        refreshContentChat();

                        showChatBox();
                    }
                    else if (floatingAvas.size() > 0) {
                        phone = floatingAvas.get(0).getPhone();
                        floatingAvas.get(0).setSelected(true);
                        floatingAvaAdapter.notifyItemChanged(0);
                        setCountText(getUnreadContacts());

                        refreshContentChat();

                        showChatBox();
                    }
                    else {
                        // The last contact was closed: nothing is selected, the box hides, and the
                        // head animates back to its resting height.
                        phone = "";
                        hideChatBox();
                        hideAllChatsWidget(true);
                    }
                }
                else {
                    // The open contact is not in the strip, so the box simply hides.
                    phone = "";
                    hideChatBox();
                }
            }
        });

        sendButton.setClickable(true);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is kept in the public msg field before being handed to sendText.
                FloatingChatService.this.msg = inputField.getText().toString();
                sendText(FloatingChatService.this.msg);
            }
        });

        stickerButton.setClickable(true);
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSticker();
            }
        });

        // This first adapter is built with an empty phone; refreshContentChat replaces it with one
        // for the selected contact each time a chat opens.
        chatAdapter = new ChatAdapter(Act_Home.getInstance(), chats, phone, "chat_personal");
        chatListView.setAdapter(chatAdapter);
        chatListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Counts as "at the bottom" when the last fully visible index plus one equals the
                // item count minus one. With 10 items and row 8 fully visible, 8+1 = 9 = 10-1, so
                // the contact's notification count is updated and the banner is hidden.
                int lastVisibleItemPos = lm.findLastCompletelyVisibleItemPosition()+1; //+1 karena lm startnya di 0
                if( lastVisibleItemPos == chatAdapter.getItemCount() -1 ){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // phone is read when the runnable runs, 50 ms later, not when it was
                            // posted.
                            App.getContext().dbChat.updateNotificationCount(phone);
                        }
                    }, 50);

                    if (bottomNewChat.getVisibility() == View.VISIBLE) {
                        bottomNewChat.setVisibility(View.GONE);
                        // The hide animation starts 200 ms after the banner is set GONE.
                        animHideNewChat.setStartOffset(200);
                        bottomNewChat.startAnimation(animHideNewChat);
                    }
                }
            }
        });

        // setSticker needs the stickers list created above and the sticker list's layout manager
        // already set.
        setSticker();

        // The strip's adapter wraps floatingAvas directly, so every change to that list is
        // followed by a notify call on this adapter.
        floatingAvaAdapter = new ContactWidgetAdapter(this, floatingAvas);
        floatingAvasListView.setAdapter(floatingAvaAdapter);

        headerContactsToChatListView.setClickable(true);
        headerContactsToChatListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllChatsWidget(true);
            }
        });
        ItemClickSupport.addTo(floatingAvasListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The previously open contact's index is found before phone changes, so its row
                // can be redrawn as deselected after the new one is selected.
                int lastItemPosClicked = findPositionFloatingAvaInList(phone);
                phone = floatingAvas.get(position).getPhone();
                floatingAvas.get(position).setCountNotif(0);

                deselectAllFloatingAvas();
                floatingAvas.get(position).setSelected(true);

                // Opening a contact clears its unread count, so the badge is recomputed over all
                // entries.
                setCountText(getUnreadContacts());  //set count notification

                floatingAvaAdapter.notifyItemChanged(lastItemPosClicked);   //berubah (deselect)
                floatingAvaAdapter.notifyItemChanged(position);    //berubah (select)

                refreshContentChat();
                showChatBox();
            }
        });
        ItemClickSupport.addTo(stickerListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // After sending, initSticker runs while the panel is visible, which closes the
                // panel and brings the keyboard back.
                sendSticker(stickerPack, position);
                initSticker();
            }
        });

        //______________________________SET ON TOUCH LISTENER CHAT HEAD____________________________________________
        chatHeadLayout.setOnTouchListener(new View.OnTouchListener() {
            // These fields keep state across the events of one gesture, because the same listener
            // object receives every event for the head.
            long timeStart = 0;
            long timeEnd = 0;
            boolean isLongClick = false;
            boolean inBounded = false;
            // The trash image's normal width and height are read once when the listener is
            // created; the drop-zone bounds below and the shrink-back on release use them.
            int normalTrashImgWidth = trashImg.getLayoutParams().width;
            int normalTrashImgHeight = trashImg.getLayoutParams().height;

            float scaleImg = 2;
            Handler  handler_showTrashView = new Handler();
            // Drop zone: within twice the trash image width on either side of the screen centre
            // and within twice its height from the bottom. For a 1080x1920 screen and a 100x100
            // image, x must lie in 340..740 and y must be at least 1720.
            int x_bound_left =  ( (sizeScreen.x / 2) - (int) (normalTrashImgWidth * scaleImg));
            int x_bound_right =  ( (sizeScreen.x / 2) + (int) (normalTrashImgWidth * scaleImg));
            int y_bound_top =  (sizeScreen.y - (int) (normalTrashImgHeight * scaleImg) );

            // Fires 100 ms after the finger goes down unless the finger lifts first; it marks the
            // gesture as a hold and shows the trash target.
            Runnable runnable_showTrashView = new Runnable() {
                @Override
                public void run() {
                    isLongClick = true;
                    trashLayout.setVisibility(View.VISIBLE);
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WindowManager.LayoutParams chatHeadViewLayoutParams = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();

                int xCord = (int) event.getRawX();    //menentukan letak kordinat X
                int yCord = (int) event.getRawY();    //menentukan letak kordinat Y
                switch (event.getAction())    //event berdasarkan perintah
                {
                    // Records the finger and window positions for the move and up deltas, and
                    // schedules the trash target to appear if the press lasts 100 ms.
                    case MotionEvent.ACTION_DOWN:    //ketika mulai diklik
                    {
                        int[] pos = new int[2];
                        trashLayout.getLocationOnScreen(pos);

                        timeStart = System.currentTimeMillis();
                        handler_showTrashView.postDelayed(runnable_showTrashView, 100);

                        xCordInit = xCord;
                        yCordInit = yCord;

                        xCordInitChatViewLayout = chatHeadViewLayoutParams.x;
                        yCordInitChatViewLayout = chatHeadViewLayoutParams.y;

                        break;
                    }

                    case MotionEvent.ACTION_UP:    //ketika diangkat
                    {
                        // Every release cancels a pending trash reveal, hides the target and
                        // restores the image's normal size, whatever the gesture was.
                        handler_showTrashView.removeCallbacks(runnable_showTrashView);
                        isLongClick = false;
                        trashLayout.setVisibility(View.GONE);
                        trashImg.getLayoutParams().height = normalTrashImgHeight;
                        trashImg.getLayoutParams().width = normalTrashImgWidth;

                        // Released over the drop zone: the head and box hide and the activity is
                        // asked to unbind; the tap and snap handling below is skipped.
                        if(inBounded) {
                            inBounded = false;
                            removeChatHeadView();

                            hideChatBox();
                            break;
                        }

                        int xDiff = xCord - xCordInit;
                        int yDiff = yCord - yCordInit;

                        timeEnd = System.currentTimeMillis();
                        // A tap is movement under 2 dp on both axes within 300 ms. At density 2.0
                        // the limit is 4 px, so a 3 px wobble over 200 ms toggles the strip, while
                        // 5 px or 350 ms falls through to a drag release.
                        if ((Math.abs(xDiff) < DimensionUtils.dpToPx(2)) && (Math.abs(yDiff) < DimensionUtils.dpToPx(2)) && (timeEnd - timeStart) < SINGLE_CLICK_TIME) {
                            if(isFloatingAvasHidden)
                                showAllChatsWidget();
                            else
                                hideAllChatsWidget(true);
                            break;
                        }

                        // Clamps the release height to the screen, leaving room for the head and
                        // the assumed status bar. Starting at 1700 and dragged 200 down gives
                        // 1900; with a 150 px head and a 50 px bar, 1900+200 > 1920, so y becomes
                        // 1920-200 = 1720.
                        int yCordDestination = yCordInitChatViewLayout + yDiff;
                        int barHeight = getStatusBarHeight();
                        if(yCordDestination < 0){
                            yCordDestination = 0;
                        }
                        else if(yCordDestination + (chatHeadLayout.getHeight()+barHeight ) > sizeScreen.y ){
                            yCordDestination = sizeScreen.y - (chatHeadLayout.getHeight() + barHeight);
                        }
                        // The new y is only stored in the params object here; the snap animation
                        // started by resetPosition pushes these same params to the window manager
                        // on every frame.
                        chatHeadViewLayoutParams.y = yCordDestination;
                        inBounded = false;

                        // Snaps horizontally by the finger's x rather than by the window's x.
                        resetPosition(xCord);
                        break;
                    }

                    // Follows the finger and, during a hold, handles the trash target: enlarging
                    // it and pinning the head to it inside the drop zone, restoring it outside.
                    case MotionEvent.ACTION_MOVE:	//ketika digerakkan
                    {
                        int xMoveDiff = xCord - xCordInit;  //perubahan titik X
                        int yMoveDiff = yCord - yCordInit;  //perbuhana titik Y
                        int xCordDestination = xCordInitChatViewLayout + xMoveDiff;		//gerakan X = X lama + perubahan titik X
                        int yCordDestination = yCordInitChatViewLayout + yMoveDiff;		//gerakan Y = Y lama + perubahan titik Y

                        // Finger offset from the screen centre, used below to nudge the trash
                        // target toward the finger.
                        int xMoveDiff2 = xCord - (sizeScreen.x / 2);
                        int yMoveDiff2 = yCord - (sizeScreen.y / 2);

                        if(isLongClick) {
                            if ( ((xCord >= x_bound_left) && xCord <= x_bound_right) && yCord >= y_bound_top ) {
                                inBounded = true;

                                int xCordTrashImg = (int) ((sizeScreen.x - (normalTrashImgWidth * scaleImg)) / 2);
                                int yCordTrashImg = (int) (sizeScreen.y - ((normalTrashImgHeight * scaleImg) + getStatusBarHeight()));

                                // On the first move into the zone the trash image is doubled in
                                // size and recentred. Later moves in the zone instead pin the head
                                // to the centre of the enlarged target.
                                if(trashImg.getLayoutParams().height == normalTrashImgHeight) {
                                    trashImg.getLayoutParams().height = (int) (normalTrashImgHeight * scaleImg);
                                    trashImg.getLayoutParams().width = (int) (normalTrashImgWidth * scaleImg);
                                    WindowManager.LayoutParams trashViewParams = (WindowManager.LayoutParams) trashLayout.getLayoutParams();
                                    trashViewParams.x = xCordTrashImg;
                                    trashViewParams.y = yCordTrashImg;
                                    windowManager.updateViewLayout(trashLayout, trashViewParams);
                                }
                                else {
                                    // Centres the head on the trash view using half the size
                                    // difference; a 300 px trash view and a 150 px head give an
                                    // offset of 75.
                                    int xPosChatHeadViewLayout = xCordTrashImg + (Math.abs(trashLayout.getWidth() - chatHeadLayout.getWidth())/2);
                                    int yPosChatHeadViewLayout = yCordTrashImg + (Math.abs(trashLayout.getHeight() - chatHeadLayout.getHeight())/2);

                                    // The window is only updated when the pinned position changes,
                                    // so repeated moves inside the zone do not relayout it.
                                    if(chatHeadViewLayoutParams.x != xPosChatHeadViewLayout || chatHeadViewLayoutParams.y != yPosChatHeadViewLayout) {
                                        chatHeadViewLayoutParams.x = xPosChatHeadViewLayout;
                                        chatHeadViewLayoutParams.y = yPosChatHeadViewLayout;
                                        windowManager.updateViewLayout(chatHeadLayout, chatHeadViewLayoutParams);
                                    }
                                }

                                // Leaving the switch here skips the follow-the-finger update
                                // below, so the head stays pinned to the target.
                                break;
                            }
                            else {
                                // Outside the zone the image returns to its normal size and the
                                // trash view goes back to its resting spot at the bottom centre.
                                inBounded = false;

                                if(trashImg.getLayoutParams().height != normalTrashImgHeight) {
                                    trashImg.getLayoutParams().height = normalTrashImgHeight;
                                    trashImg.getLayoutParams().width = normalTrashImgWidth;
                                }
                                WindowManager.LayoutParams trashViewParams = (WindowManager.LayoutParams) trashLayout.getLayoutParams();
                                trashViewParams.x = (sizeScreen.x - trashLayout.getWidth()) / 2;
                                trashViewParams.y = sizeScreen.y - (trashLayout.getHeight() + getStatusBarHeight() + (trashLayout.getHeight() / 3));
                                windowManager.updateViewLayout(trashLayout, trashViewParams);
                            }
                        }

                        // Ordinary drag: the head is placed at its saved start plus the finger's
                        // travel.
                        chatHeadViewLayoutParams.x = xCordDestination;
                        chatHeadViewLayoutParams.y = yCordDestination;
                        windowManager.updateViewLayout(chatHeadLayout, chatHeadViewLayoutParams);

                        // The trash view moves by a fifth of the finger's horizontal offset from
                        // the centre and a twentieth of the vertical offset, added to its current
                        // position on every move event. A finger 200 px right of centre shifts it
                        // 40 px per event.
                        WindowManager.LayoutParams trashViewLayoutParams = (WindowManager.LayoutParams) trashLayout.getLayoutParams();
                        int scaleDiff = 5;
                        trashViewLayoutParams.x = trashViewLayoutParams.x + (xMoveDiff2 / scaleDiff);
                        trashViewLayoutParams.y = trashViewLayoutParams.y + (yMoveDiff2 / (scaleDiff*4));
                        windowManager.updateViewLayout(trashLayout, trashViewLayoutParams);

                        // Dragging while the strip is open collapses it at once without the return
                        // animation, so the hidden flag is set here rather than by that animation.
                        if(!isFloatingAvasHidden) {
                            hideChatBox();
                            hideAllChatsWidget(false);
                            isFloatingAvasHidden = true;
                        }

                        break;
                    }
                }

                // Every event is consumed, so the head window receives the whole gesture.
                return true;
            }
        });
    }

    /**
     * Sends text as a "txt" item; all sending, storing and list updating happen in
     * updateListChatTo.
     */
    public void sendText(String msgTo) {
        updateListChatTo("txt", msgTo,null, null);
    }

    /**
     * Tells the contact that typing paused, unless in a group, then looks up the sticker code and
     * name for the pack and position. The name is stored and shown locally while the code is
     * transmitted. A pack outside 0..2 leaves the previous code and name in place.
     */
    private void sendSticker(int pack, int pos) {
        try {
            if ( !roomType.equals("chat_group") ) {
                XmppService.xmppCore.getConnection().sendStanza(paused);
            }
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }

        switch (pack){
            case 0: stickerCode = Dummy.stickerCodeCahGemblung[pos];
                stickerName = Dummy.stickerNameCahGemblung[pos];
                break;
            case 1: stickerCode = Dummy.stickerCodeMatKribo[pos];
                stickerName = Dummy.stickerNameMatKribo[pos];
                break;
            case 2: stickerCode = Dummy.stickerCodeSlamet[pos];
                stickerName = Dummy.stickerNameSlamet[pos];
                break;
        }
        updateListChatTo("stc", stickerName,null, null);
    }

    /**
     * Summary shown in the recent-chat list: the text itself for "txt", or "sent a sticker" for
     * "stc".
     */
    public String contentForRecentChat;
    /**
     * Stamps the item with the current time in milliseconds, used both as its id and its time,
     * sends it, appends it marked "1" (incoming items use "0"), clears the input and writes both
     * the chat row and the recent-chat summary. Any type other than "txt" or "stc" sends nothing
     * and stores empty content.
     */
    private void updateListChatTo(String typeChat, String msgTo, String attachmentDesc, String attachmentSize) {
        String timestamp = System.currentTimeMillis()+"";
        String savedContentInDB = "";
        String mediaInfoValue = null;
        switch(typeChat) {
            case "txt":
                savedContentInDB = msgTo;
                contentForRecentChat = msgTo;
                sendChatToTarget(phone, msgTo, timestamp);
                break;
            case "stc":
                savedContentInDB = msgTo;
                contentForRecentChat = "sent a sticker";
                sendChatToTarget(phone, stickerCode, timestamp);
                break;
        }
        NgobrolChat newChat = new NgobrolChat(phone, timestamp, (roomType.equals("chat_group"))? App.getContext().pref.getPhone() : null,
                "1", typeChat, savedContentInDB, null, null, mediaInfoValue, attachmentDesc, attachmentSize, timestamp);
        chats.add(newChat);
        notifyDataAndScrollToEnd();
        // Clearing the field fires the text watcher, which sends the paused stanza when a
        // composing stanza has been sent before.
        inputField.setText("");
        App.getContext().dbChat.chatTo(newChat);
        App.getContext().dbChat.updateRecentChat( new NgobrolRecentChat(phone, App.getContext().pref.getPhone(), roomType, "1", contentForRecentChat, timestamp) );
    }

    /**
     * Routes by roomType: "chat_group" goes to the group service and everything else to a direct
     * contact.
     */
    public void sendChatToTarget(String id, String msg, String timestamp) {
        if(roomType.equals("chat_group"))
            sendChatToGroup(id, msg, timestamp);
        else
            sendChatToContact(id, msg, timestamp);
    }

    /**
     * For groups the receiver is the group service name and the id argument becomes the message
     * id; the timestamp is passed to the send call.
     */
    public void sendChatToGroup(String id, String msg, String timestamp){
        NgobrolMessage message = new NgobrolMessage();
        message.setSender(XmppCore.getUsername());
        message.setReceiver(ConfigCore.GROUP_SERVICENAME);
        message.setMessagesType("groupchat");
        message.setMessagesID(id);
        message.setMessages(msg);

        XmppService.xmppCore.sendGroupMessage(message, timestamp);
    }

    /**
     * For contacts the id is the receiver and the timestamp becomes the message id.
     */
    public void sendChatToContact(String id, String msg, String timestamp) {
        NgobrolMessage message = new NgobrolMessage();
        message.setSender(XmppCore.getUsername());
        message.setReceiver(id);
        message.setMessagesType("chat");
        message.setMessagesID(timestamp);
        message.setMessages(msg);

       // Only the first message after the flag is set carries the active chat state; the flag is
       // then cleared so later messages go without it.
       if(onChatActiveFirstTime) {
            XmppService.xmppCore.sendMessage(message, ChatState.active);
            onChatActiveFirstTime = false;
        }
        else
            XmppService.xmppCore.sendMessage(message);
    }

    /**
     * Decodes every drawable in stickerDummy and pairs it with its resource entry name, then
     * installs a new sticker adapter; each call to handleStart decodes them all again.
     */
    private void setSticker() {
        for (int aStickerDummy : stickerDummy) {
            stickerFile = BitmapFactory.decodeResource(getResources(), aStickerDummy);
            stickerName = getResources().getResourceEntryName(aStickerDummy);
            Sticker sticker = new Sticker(stickerFile, stickerName);
            stickers.add(sticker);
        }
        stickerAdapter = new StickerAdapter(stickers);
        stickerListView.setAdapter(stickerAdapter);
    }

    /**
     * Toggles between sticker panel and keyboard. An open panel closes, focus and keyboard return,
     * and the list scrolls to the end 100 ms later. Otherwise the keyboard is hidden at once and
     * the panel appears 100 ms later, scrolled to the end.
     */
    private void initSticker() {
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);
            stickerButton.setImageResource(R.drawable.ic_chat_sticker);
            inputField.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(inputField, 0);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }, 100);
        }
        else {
            stickerButton.setImageResource(R.drawable.ic_chat_keyboard);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stickerPanel.setVisibility(View.VISIBLE);
                    chatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }, 100);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    /**
     * Expects the new item to be already appended to chats, because it notifies the last index as
     * inserted.
     */
    private void notifyDataAndScrollToEnd(){
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        if( chatAdapter.getItemCount() > 0 ) {
            chatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Routes an incoming message. A new sender gets an avatar appended to the strip. A known
     * sender who is not open, or the open contact while the strip is hidden, gets its unread count
     * raised. Only the open contact with the strip visible has the message added to the list.
     */
    public void addMessageToChatList(String id, String stanzaId, String memberId, String typechat, String message,
                                     String attachmentDesc, String attachmentSize, String timeStamp){
        int pos = findPositionFloatingAvaInList(id);
        if(pos == -1) {
            // The avatar is loaded from the image cache; when none is returned the entry keeps its
            // default image.
            Bitmap c_ava = ImageCoder.loadSmallAvatar(id);
            FloatingAva floatingAva = new FloatingAva(id, 1);
            if(c_ava != null) {
                floatingAva.setAva(c_ava);
            }
            floatingAvas.add(floatingAva);
            floatingAvaAdapter.notifyItemInserted(floatingAvas.size()-1);
            setCountText(getUnreadContacts());  //set count notification
            applyChangesInFloatingAvasUI();
        }
        else {
            // Message from a contact other than the open one: raise its count and redraw its row
            // and the badge.
            if( !phone.equals(id) ) {
                floatingAvas.get(pos).setCountNotif( floatingAvas.get(pos).getCountNotif() + 1);
                floatingAvaAdapter.notifyItemChanged(pos);
                setCountText(getUnreadContacts());  //set count notification
                applyChangesInFloatingAvasUI();
            }
            else {
                if (listFloatingAvaLayout.getVisibility() == View.VISIBLE) {
                    int lastVisibleItemPos = lm.findLastCompletelyVisibleItemPosition()+1; //+1 karena lm startnya di 0
                    boolean isReachBottom;
                    // At the bottom when the last fully visible index plus one reaches the item
                    // count minus one, checked before the new item is added. If not, a banner with
                    // the sender's name and text slides in instead of scrolling.
                    if (lastVisibleItemPos >= chatAdapter.getItemCount() - 1)
                        {
                            isReachBottom = true;
                        }
                    else {
                        isReachBottom = false;
                    }
                    NgobrolChat incomingChat = new NgobrolChat(id, stanzaId, memberId, "0", typechat,
                            message, null, null, null, attachmentDesc, attachmentSize, timeStamp);
                    chats.add(incomingChat);
                    chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
                    if(!isReachBottom) {
                        bncFrom.setText(name+": ");
                        bncChat.setText(message);
                        if(bottomNewChat.getVisibility() == View.GONE) {
                            bottomNewChat.setVisibility(View.VISIBLE);
                            bottomNewChat.startAnimation(animShowNewChat);
                        }
                    }
                    else
                        chatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
                else {
                    // The open contact's messages are counted as unread while the strip is hidden.
                    floatingAvas.get(pos).setCountNotif( floatingAvas.get(pos).getCountNotif() + 1);
                    floatingAvaAdapter.notifyItemChanged(pos);
                    setCountText(getUnreadContacts());  //set count notification
                    applyChangesInFloatingAvasUI();
                }
            }
        }
    }

    /**
     * Reloads the open contact's history from the chat database into chats, builds a new adapter
     * for that contact, and sets the header name, status and avatar. A missing name falls back to
     * "+" plus the id, so "12345" shows as "+12345".
     */
    private void refreshContentChat(){
        // read chat history
        chats.clear();
        // A null cursor leaves the list empty; a non-null one is read row by row in database order
        // and closed.
        Cursor c = App.getContext().dbChat.getChat(phone);
        if(c != null) {
            while (c.moveToNext()) {
                String ID = c.getString(c.getColumnIndex("id"));
                String stanzaID = c.getString(c.getColumnIndex("idstanza"));
                String memberID = c.getString(c.getColumnIndex("memberid"));
                String type = c.getString(c.getColumnIndex("type"));
                String typeChat = c.getString(c.getColumnIndex("typechat"));
                String content = c.getString(c.getColumnIndex("content"));
                String info = c.getString(c.getColumnIndex("info"));
                String state = c.getString(c.getColumnIndex("state"));
                String mediaInfo = c.getString(c.getColumnIndex("mediainfo"));
                String attachmentDesc = c.getString(c.getColumnIndex("attachment_desc"));
                String attachmentSize = c.getString(c.getColumnIndex("attachment_size"));
                String timestamp = c.getString(c.getColumnIndex("timestamp"));

                chats.add(new NgobrolChat(ID, stanzaID, memberID, type, typeChat, content, info, state, mediaInfo, attachmentDesc, attachmentSize, timestamp));
            }
            c.close();
        }

        // The adapter takes the contact id when it is built, so every contact switch needs a new
        // adapter rather than a notify call.
        chatAdapter = new ChatAdapter(Act_Home.getInstance(), chats, phone, "chat_personal");
        chatListView.setAdapter(chatAdapter);

        c = App.getContext().dbContact.getContactName(phone);
        status = App.getContext().dbContact.getContactStatus(phone);
        if(c!=null){
            c.moveToFirst();
            name = c.getString(c.getColumnIndex("name"));
            c.close();
        }
        else{
            name = "+" + phone;
        }
        nameChatTo.setText(name);
        statusChatTo.setText(status);
        Bitmap ava = ImageCoder.loadSmallAvatar(phone);
        // When no avatar is found, the previous contact's image stays in place.
        if (ava != null) avaChatBox.setImageBitmap(ava);

        // Re-applies the strip window's layout so size changes from the updated data take effect.
        applyChangesInFloatingAvasUI();

        // The unread count in the database is updated 50ms after the reload, for
        // the contact just loaded.
        final String loadedChatId = phone;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                App.getContext().dbChat.updateNotificationCount(loadedChatId);
            }
        }, 50);
    }

    /**
     * Re-reads the screen size after a rotation. In landscape the head is pulled up if it now
     * overflows the bottom, and snapped to the right if it is off the left edge and starts inside
     * the width. In portrait it snaps only if it starts beyond the new width. Passing the full
     * width makes resetPosition always choose the right edge.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        windowManager.getDefaultDisplay().getSize(sizeScreen);

        WindowManager.LayoutParams chatHeadViewLayoutParams = (WindowManager.LayoutParams)chatHeadLayout.getLayoutParams();
        // saat orientation rotate -> LANDSCAPE
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){

            // Same bottom clamp as on drag release: y plus head height plus assumed status bar
            // must not exceed the new screen height.
            if(chatHeadViewLayoutParams.y + ( chatHeadLayout.getHeight() + getStatusBarHeight() ) > sizeScreen.y ){
                chatHeadViewLayoutParams.y = sizeScreen.y - ( chatHeadLayout.getHeight() + getStatusBarHeight() );
                windowManager.updateViewLayout(chatHeadLayout, chatHeadViewLayoutParams);
            }

            if(chatHeadViewLayoutParams.x != 0 && chatHeadViewLayoutParams.x < sizeScreen.x ){
                resetPosition(sizeScreen.x);
            }
        }
        // saat orientation rotate -> PORTRAIT
        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            if( chatHeadViewLayoutParams.x > sizeScreen.x )
                resetPosition(sizeScreen.x);
        }
    }

    /**
     * Snaps toward the nearer edge; the midpoint itself counts as left. On a 1080 px screen, x =
     * 540 goes left and x = 541 goes right.
     */
    private void resetPosition(int x_cord_now){
        if(x_cord_now <= sizeScreen.x / 2){
            isLeft = true;
            moveToLeft();
        }
        else{
            isLeft = false;
            moveToRight();
        }
    }

    /**
     * Animates the head's x from where it is to 0 over 400 ms, slowing down strongly at the end
     * and pushing each frame to the window manager.
     */
    private void moveToLeft(){
        final int x_cord = 0;
        final WindowManager.LayoutParams chatHeadViewLayoutParams = (WindowManager.LayoutParams)chatHeadLayout.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(chatHeadViewLayoutParams.x, x_cord);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                chatHeadViewLayoutParams.x = (int) valueAnimator.getAnimatedValue();
                windowManager.updateViewLayout(chatHeadLayout, chatHeadViewLayoutParams);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator(3F));
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Same as moveToLeft, but the target x is the screen width minus the head width, so the head's
     * right edge touches the screen edge.
     */
    private void moveToRight(){
        final WindowManager.LayoutParams chatHeadViewLayoutParams = (WindowManager.LayoutParams)chatHeadLayout.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(chatHeadViewLayoutParams.x, sizeScreen.x - chatHeadLayout.getWidth());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                chatHeadViewLayoutParams.x = (int) animation.getAnimatedValue();
                windowManager.updateViewLayout(chatHeadLayout, chatHeadViewLayoutParams);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator(3F));
        animator.setDuration(400);
        animator.start();
    }

    //  function to get NotificationBar height
    private int getStatusBarHeight() {
        // Assumes a fixed 25 dp status bar rather than measuring it: density 2.0 gives 50 px and
        // 2.625 gives 65.625, rounded up to 66.
        return (int) Math.ceil(25 * getApplicationContext().getResources().getDisplayMetrics().density);
    }

    //show all chat widget
    private void showAllChatsWidget(){
        // Moves the head to the top-left corner within 200 ms; x and y animate together while only
        // y reports start and end. The flag flips at the start, so a tap during the animation
        // collapses the strip. At the end the strip appears and, if it holds any contacts, the
        // first is selected, its unread count cleared and its chat opened; with none, only the
        // empty strip shows.
        final WindowManager.LayoutParams chatHeadViewLayoutParams = (WindowManager.LayoutParams)chatHeadLayout.getLayoutParams();

        ValueAnimator moveUpX = ValueAnimator.ofInt(chatHeadViewLayoutParams.x, 0);
        moveUpX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                chatHeadViewLayoutParams.x = (int) animation.getAnimatedValue();
                windowManager.updateViewLayout(chatHeadLayout, chatHeadViewLayoutParams);
            }
        });

        ValueAnimator moveUpY = ValueAnimator.ofInt(chatHeadViewLayoutParams.y, 0);
        moveUpY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                chatHeadViewLayoutParams.y = (int) animation.getAnimatedValue();
                windowManager.updateViewLayout(chatHeadLayout, chatHeadViewLayoutParams);
            }
        });

        moveUpY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isFloatingAvasHidden = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listFloatingAvaLayout.setVisibility(View.VISIBLE);
                if ( floatingAvas.size() != 0 ){
                    floatingAvasListView.scrollToPosition(0);
                    phone = floatingAvas.get(0).getPhone();
                    floatingAvas.get(0).setCountNotif(0);
                    floatingAvas.get(0).setSelected(true);
                    floatingAvaAdapter.resetFirstAppear();

                    floatingAvaAdapter.notifyDataSetChanged();
                    setCountText(getUnreadContacts());  //set count notification

                    refreshContentChat();
                    showChatBox();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveUpX, moveUpY);
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator(2f));
        set.start();
    }

    /**
     * The strip always disappears at once. Only with animation does the head return to a quarter
     * of the screen height, hiding the chat box as it starts, then setting the hidden flag and
     * clearing all selections when it ends; otherwise the caller must set the flag itself.
     */
    private void hideAllChatsWidget(boolean isAnimatedToDefaultPosition){
        listFloatingAvaLayout.setVisibility(View.GONE);

        if(isAnimatedToDefaultPosition) {
            final WindowManager.LayoutParams chatHeadViewLayoutParams = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();

            ValueAnimator moveDown = ValueAnimator.ofInt(chatHeadViewLayoutParams.y, sizeScreen.y / 4);
            moveDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    chatHeadViewLayoutParams.y = (int) animation.getAnimatedValue();
                    windowManager.updateViewLayout(chatHeadLayout, chatHeadViewLayoutParams);
                }
            });
            moveDown.setDuration(150);
            moveDown.setInterpolator(new DecelerateInterpolator(2f));
            moveDown.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    hideChatBox();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isFloatingAvasHidden = true;
                    deselectAllFloatingAvas();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            moveDown.start();
        }
    }

    /**
     * Shows the chat box if needed and always jumps to the newest message.
     */
    private void showChatBox(){
        if (chatBox.getVisibility() != View.VISIBLE) {
            chatBox.setVisibility(View.VISIBLE);
        }

        chatListView.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * GONE frees the box's space, so the list is not kept scrolled while hidden.
     */
    private void hideChatBox(){
        chatBox.setVisibility(View.GONE);
    }

    /**
     * Hides the head and asks the home activity, when it exists, to unbind; the windows themselves
     * are removed only in onDestroy.
     */
    private void removeChatHeadView() {
        hideChatHeadView();

        if (Act_Home.getInstance() != null)
            Act_Home.getInstance().unbindFloatingWidgetService();
    }

    /**
     * INVISIBLE keeps the head's window and position, so showChatHeadView brings it back in the
     * same place.
     */
    public void hideChatHeadView() {
        chatHeadLayout.setVisibility(View.INVISIBLE);
    }

    public void showChatHeadView() {
        chatHeadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Removes each overlay that handleStart created; the null checks skip windows that were never
     * added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (chatHeadLayout != null) {
            windowManager.removeView(chatHeadLayout);
        }
        if (trashLayout != null){
            windowManager.removeView(trashLayout);
        }
        if (chatBox != null){
            windowManager.removeView(chatBox);
        }
        if (listFloatingAvaLayout != null){
            windowManager.removeView(listFloatingAvaLayout);
        }

        // Drops pending posts, such as the delayed notification update or scroll runnables, so
        // none runs after the views are gone.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null); //untuk menghentikan seluruh kinerja dari handler
            handler = null;
        }
    }

    /**
     * A single binder per service instance; every client gets the same one.
     */
    private IBinder binder = new FloatingChatBinder();

    /**
     * Each bind builds the whole overlay UI before the binder is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        handleStart();
        return binder;
    }

    /**
     * No extra work on unbind; the overlays stay until onDestroy.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Gives bound clients the service instance itself, so they call its public methods directly on
     * the same process.
     */
    public class FloatingChatBinder extends Binder {
            public FloatingChatService getService(){
                return FloatingChatService.this;
            }
    }

    /**
     * The open contact's id, empty when no chat is open.
     */
    public String getPhone(){
        return phone;
    }

    // return -1 if not found
    private int findPositionFloatingAvaInList(String phone) {
        // Linear scan returning the first entry whose id equals the argument, or -1; an empty
        // strip always returns -1.
        int pos = -1;
        for (int i = 0; i < floatingAvas.size() ; i++) {
            if ( floatingAvas.get(i).getPhone().equals(phone) ) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Counts contacts with at least one unread message, not messages: counts of 3, 0 and 1 give 2.
     */
    private int getUnreadContacts() {
        int unreadContacts = 0;
        for (int i = 0; i < floatingAvas.size() ; i++) {
            if ( floatingAvas.get(i).getCountNotif() > 0 )
                unreadContacts += 1;
        }
        return unreadContacts;
    }

    /**
     * Clears every selection flag; callers notify the adapter afterwards.
     */
    private void deselectAllFloatingAvas() {
        for (FloatingAva ava : floatingAvas ) {
            ava.setSelected(false);
        }
    }

    /**
     * The badge shows the number and hides entirely at zero, keeping its space in the head layout.
     */
    private void setCountText(int count) {
        countText.setText("" + count);
        if(count == 0)
            countText.setVisibility(View.INVISIBLE);
        else
            countText.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the strip's own params back to the window manager, which forces that window to
     * remeasure after its contents change.
     */
    private void applyChangesInFloatingAvasUI() {
        WindowManager.LayoutParams listFloatingAvasLayoutParams=(WindowManager.LayoutParams)listFloatingAvaLayout.getLayoutParams();
        windowManager.updateViewLayout(listFloatingAvaLayout, listFloatingAvasLayoutParams);
    }
}
