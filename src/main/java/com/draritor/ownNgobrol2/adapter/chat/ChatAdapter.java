/*
 * Binds a list of NgobrolChat rows to a RecyclerView as a chat screen: incoming and outgoing
 * bubbles, centred info lines, and three kinds of inline lists whose content is JSON.
 * getItemViewType turns each row's type string into a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it from the row, comparing it with the row above to
 * decide date dividers, unread markers and bubble grouping. For attachments, the row's mediaInfo
 * string acts as a transfer state ("failed", "saved" or "success", a number for progress, or
 * null); click listeners change it before asking the CloudListener to download, upload or cancel,
 * and the bind reads it back whenever the row is notified. The curs field, shared by both bubble
 * kinds, holds the one row whose time is expanded. In floating chat service mode, previews are
 * decoded without Glide and attachment, contact and location taps do nothing.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.chatbot.adapter.GridInlineBotAdapter;
import com.draritor.ownNgobrol2.chatbot.adapter.HorizontalInlineComplexAdapter;
import com.draritor.ownNgobrol2.chatbot.adapter.HorizontalInlineTextOnlyAdapter;
import com.draritor.ownNgobrol2.chatbot.model.InlineCode;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.core.listener.CloudListener;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.FileNgobrolUtils;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.model.ProgressBarAnim;
import com.draritor.ownNgobrol2.model.TimeUtils;
import com.draritor.ownNgobrol2.service.XmppService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The row list is held by reference. The adapter adds and removes nothing, but it writes the
 * mediaInfo and state fields of the rows it shows, so the caller and this adapter share the same
 * NgobrolChat objects and the caller must notify the adapter after changing the list itself.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private static final String TAG = "LogX " + ChatAdapter.class.getSimpleName();
    /**
     * Width in pixels that Glide scales image and video previews to: 70% of the display width,
     * truncated to an int. A display 1080 pixels wide gives 756.
     */
    private final int IMAGE_WIDTH;
    /**
     * Four fifths of IMAGE_WIDTH, truncated again, so a width of 756 gives a height of 604 (756 ×
     * 0.8 = 604.8). Both values are fixed when the adapter is built and do not follow later
     * rotation.
     */
    private final int IMAGE_HEIGHT;
    /**
     * View type codes. getItemViewType parses the row's type string straight into one of these
     * with no mapping, so a row typed "0" is LEFT, "1" is RIGHT and "3" is INFO.
     * onCreateViewHolder has branches for LEFT, RIGHT, INFO and the three inline codes.
     */
    private final int LEFT = 0;
    private final int RIGHT = 1;
    private final int TOP = 2;
    private final int INFO = 3;
    private final int INLINE_TEXT_ONLY = 4;
    private final int INLINE_COMPLEX = 5;
    private final int INLINE_BOT = 6;
    /**
     * Used for Glide requests, toasts, preference reads, package lookups and starting intents,
     * including startActivityForResult for shared contacts. Row views are inflated from the
     * parent's context instead.
     */
    private Activity activity;
    /**
     * Shared row list. Adapter positions index into it directly, and each bind also reads position
     * - 1 to compare with the row above.
     */
    private ArrayList<NgobrolChat> data;
    /**
     * Id of the chat's contact. mediaOwner returns it as the remote and local folder name for
     * received files outside group rooms.
     */
    private String targetId;
    /**
     * When true, previews are decoded with BitmapFactory or left as placeholders instead of going
     * through Glide. Attachment, contact and location listeners also return at once, although the
     * time toggle and resend still act.
     */
    private boolean isFloatingChatService;
    /**
     * Adapter position of the single row whose time is shown (outgoing rows also show their status
     * text), or -1 for none. Incoming and outgoing rows both read and write it, so opening one
     * row's time closes whichever row was open before.
     */
    private int curs = -1;
    /**
     * Obtained from the App object in the constructor. It starts downloads and uploads, cancels
     * them by file name, and answers isFileStillOperatedInBg, which the in-progress branches use
     * to detect transfers that have ended.
     */
    private CloudListener cloudListener;
    /**
     * The auto_download preference, read once in the constructor and false when unset. When true,
     * binding a received attachment that has never been requested, or whose download failed,
     * clicks its download listener, so the download starts as soon as the row is shown.
     */
    private boolean isAutoDownload;
    /**
     * Room kind. "chat_group" turns on sender names, grouping by memberId, per-member media
     * folders and group routing for resends. Any other value is handled as a one-to-one chat keyed
     * by targetId.
     */
    private String roomType;

    /**
     * Reads the display size, the cloud instance and the auto_download preference once. The
     * activity's application must be the App class for the cast to succeed, and later preference
     * changes only reach an adapter built afterwards.
     */
    public ChatAdapter(Activity activity, ArrayList<NgobrolChat> data, String targetId, String roomType, boolean isFloatingChatService) {
        this.activity = activity;
        IMAGE_WIDTH = (int) ((DimensionUtils.getDisplaymetrics(activity).widthPixels) * 0.7);
        IMAGE_HEIGHT = (int) (IMAGE_WIDTH * 0.8);
        this.data = data;
        this.targetId = targetId;
        this.roomType = roomType;
        cloudListener = ((App) this.activity.getApplication()).getCloudInstance();
        isAutoDownload = PreferenceManager
                .getDefaultSharedPreferences(activity)
                .getBoolean("auto_download", false);
        this.isFloatingChatService = isFloatingChatService;
    }

    /**
     * Convenience constructor for the normal chat screen, with floating chat service mode turned
     * off.
     */
    public ChatAdapter(Activity activity, ArrayList<NgobrolChat> data, String targetId, String roomType) {
        this(activity, data, targetId, roomType, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        ViewHolder holder = null;
        switch (viewType) {
            case LEFT:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_left, viewGroup, false);
                holder = new ViewHolder_Left(v);
                break;
            case RIGHT:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_right, viewGroup, false);
                holder = new ViewHolder_Right(v);
                break;
            case INFO:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_center, viewGroup, false);
                holder = new ViewHolder_Center(v);
                break;
            case INLINE_TEXT_ONLY:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_inline_list, viewGroup, false);
                holder = new ViewHolder_InlineTextOnly(v);
                break;
            case INLINE_COMPLEX:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_inline_list, viewGroup, false);
                holder = new ViewHolder_InlineComplex(v);
                break;
            case INLINE_BOT:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_inline_bot, viewGroup, false);
                holder = new ViewHolder_InlineBot(v);
                break;
        }
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Clears an animation left on the row's root view when the row leaves the window, so a
        // recycled view does not carry it into the next bind.
        super.onViewDetachedFromWindow(holder);
        if (holder.itemView.getAnimation() != null)
            holder.itemView.clearAnimation();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Row being bound. Most listeners below fetch their row again by adapter position when
        // tapped instead of relying on this captured object.
        final NgobrolChat item_data = data.get(position);
        // Transparent background used in place of the bubble drawable for sticker rows.
        int bgTransparent = R.color.transparent;
        if (viewHolder instanceof ViewHolder_Left) {
            // Marks the row view as an incoming bubble. The in-progress transfer branches below
            // set the tag back to null for as long as a transfer is running.
            viewHolder.itemView.setTag("item_chat_left");
            final ViewHolder_Left holderLeft = (ViewHolder_Left) viewHolder;
            // Tapping an incoming bubble toggles its time. Opening a row first notifies the row
            // held in curs, so its rebind hides that row's time, then stores this position and
            // notifies it. The bind shows the time only where curs equals the position.
            holderLeft.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holderLeft.getAdapterPosition();
                    if (position != -1) {
                        // A visible time means this row is the open one. It is closed here
                        // directly, and curs is reset so the rebind keeps it closed.
                        if (holderLeft.chatTime.getVisibility() == View.VISIBLE) {
                            holderLeft.chatTime.setVisibility(View.GONE);
                            curs = -1;
                            notifyItemChanged(position);
                        } else {
                            if (curs != -1) {
                                notifyItemChanged(curs);
                            }
                            curs = position;
                            notifyItemChanged(position);
                        }
                    }
                }
            });
            if (curs == position) {
                holderLeft.chatTime.setVisibility(View.VISIBLE);
            } else {
                holderLeft.chatTime.setVisibility(View.GONE);
            }

            // The unread marker appears once, above the first row of a run of unread incoming
            // rows. An incoming row whose info is "unread" shows it when it is the first row, or
            // when the row above is outgoing or is an incoming row marked "read". For rows marked
            // read, unread, unread, only the middle row shows the marker.
            if (item_data.info == null) {
                holderLeft.unreadLayout.setVisibility(View.GONE);
            } else {
                if (item_data.type.equals("0")) {
                    if (item_data.info.equals("unread")) {
                        if (position == 0)
                            holderLeft.unreadLayout.setVisibility(View.VISIBLE);
                        else {
                            NgobrolChat chatBefore = data.get(position - 1);
                            // An info row or inline row above has neither type "1" nor type "0"
                            // with "read", so an unread row below it keeps the marker hidden.
                            if (chatBefore.type.equals("1") || (chatBefore.type.equals("0") && "read".equals(chatBefore.info)))
                                holderLeft.unreadLayout.setVisibility(View.VISIBLE);
                            else
                                holderLeft.unreadLayout.setVisibility(View.GONE);
                        }
                    } else {
                        holderLeft.unreadLayout.setVisibility(View.GONE);
                    }
                } else
                    holderLeft.unreadLayout.setVisibility(View.GONE);
            }
            // Reused twice: first for the date divider text, then, at the end of the branch, for
            // the clock time revealed by a tap.
            String time;
            int bgChatLeft = R.drawable.bgcleft;
            // Both dates start as the current time. A timestamp that fails to parse leaves the
            // current time in place, and a failure on the row above also skips parsing this row,
            // because both parses share one try block.
            Date dateNow = new Date();
            Date dateBefore = new Date();
            try {
                if (position != 0)
                    dateBefore = new Date(Long.parseLong(data.get(position - 1).timestamp));
                dateNow = new Date(Long.parseLong(data.get(position).timestamp));
            } catch (Exception e) {
                Log.d(TAG, "error parsing");
            }

            // A divider appears on the first row and wherever the day string produced by Key.DCF
            // differs between the row above and this one. Consecutive rows with the same formatted
            // day share the divider shown on the first of them.
            if (position == 0 || !Key.DCF.format(dateNow.getTime()).equals(Key.DCF.format(dateBefore.getTime()))) {
                String dateText = Key.DCF.format(dateNow.getTime());
                // TimeUtils builds the divider label from the raw timestamp and the day string. On
                // null, the plain day string is shown and a toast names the row counting from one,
                // so position 4 is reported as 5.
                time = TimeUtils.getStringTimeForChatroom(item_data.timestamp, dateText);
                if (time == null) {
                    time = dateText;
                    Toast.makeText(activity, "error parsing time in position "+(position + 1), Toast.LENGTH_SHORT).show();
                }
                holderLeft.dateDivider.setText(time);
                holderLeft.dateDividerLayout.setVisibility(View.VISIBLE);
                // A row that opens a new day also starts a new sender group, so its top margin and
                // the chatBub view are shown whatever the row above was.
                holderLeft.chatMargin.setVisibility(View.VISIBLE);
                holderLeft.chatBub.setVisibility(View.VISIBLE);
                // In group rooms, each group start names its sender: the name getUsername returns
                // for memberId, or the id itself prefixed with "+" when getUsername returns the id
                // unchanged. A null name raises a toast.
                if (roomType.equals("chat_group")) {
                    String name = App.getContext().dbContact.getUsername(item_data.memberId);
                    if (name == null)
                        Toast.makeText(activity, "error, null value appears", Toast.LENGTH_SHORT).show();
                    else if (name.equals(item_data.memberId))
                        name = "+" + name;
                    holderLeft.chatSender.setVisibility(View.VISIBLE);
                    holderLeft.chatSender.setText(name);
                }
            } else {
                holderLeft.dateDividerLayout.setVisibility(View.GONE);

                // Grouping key: the member id in group rooms, the target id otherwise. Here
                // position is at least 1, because position 0 always takes the divider branch, so
                // reading the row above is in range.
                String comparedID1, comparedID2;
                if (roomType.equals("chat_group")) {
                    comparedID1 = data.get(position - 1).memberId;
                    comparedID2 = item_data.memberId;
                } else {
                    comparedID1 = data.get(position - 1).targetId;
                    comparedID2 = item_data.targetId;
                }

                // A new group starts when the row above is not incoming (its type is not "0") or
                // comes from a different sender. Otherwise the margin, chatBub and sender name are
                // hidden, so consecutive messages from one sender stack under a single header.
                if (!data.get(position - 1).type.equals("0") || !comparedID1.equals(comparedID2)) {
                    holderLeft.chatMargin.setVisibility(View.VISIBLE);
                    holderLeft.chatBub.setVisibility(View.VISIBLE);
                    if (roomType.equals("chat_group")) {
                        String name = App.getContext().dbContact.getUsername(item_data.memberId);
                        if (name == null)
                            Toast.makeText(activity, "error, null value appears", Toast.LENGTH_SHORT).show();
                        else if (name.equals(item_data.memberId))
                            name = "+" + name;
                        holderLeft.chatSender.setVisibility(View.VISIBLE);
                        holderLeft.chatSender.setText(name);
                    }
                } else {
                    holderLeft.chatMargin.setVisibility(View.GONE);
                    holderLeft.chatBub.setVisibility(View.GONE);
                    holderLeft.chatSender.setVisibility(View.GONE);
                }
            }

            // Every content view is hidden first because holders are recycled across types. The
            // branch for the row's typeChat then shows only its own view, so a typeChat matching
            // no branch leaves the bubble with no content view.
            holderLeft.chatText.setVisibility(View.GONE);
            holderLeft.chatSticker.setVisibility(View.GONE);
            holderLeft.chatImage.setVisibility(View.GONE);
            holderLeft.chatDoc.setVisibility(View.GONE);
            holderLeft.chatAudio.setVisibility(View.GONE);
            holderLeft.chatContact.setVisibility(View.GONE);
            holderLeft.chatLocation.setVisibility(View.GONE);
            String typeChat = item_data.typeChat;
            if (typeChat.equals("txt")) {
                holderLeft.chatLayout.setBackgroundResource(bgChatLeft);
                holderLeft.chatText.setVisibility(View.VISIBLE);
                holderLeft.chatText.setText(item_data.content);
                holderLeft.chatText.setTextIsSelectable(true);
            } else if (typeChat.equals("stc")) {
                // A sticker row is drawn without the bubble drawable, and its bitmap comes from
                // ImageCoder.loadSticker given the row's content.
                holderLeft.chatLayout.setBackgroundResource(bgTransparent);
                holderLeft.chatSticker.setVisibility(View.VISIBLE);
                holderLeft.chatSticker.setImageBitmap(ImageCoder.loadSticker(item_data.content));
            } else if (typeChat.equals("img")) {
                // The ids are captured as final so the listeners can use them. The folder owner is
                // worked out by mediaOwner only when a listener runs, from roomType and targetId.
                final String memberId = item_data.memberId;
                holderLeft.chatLayout.setBackgroundResource(bgChatLeft);
                holderLeft.chatImage.setVisibility(View.VISIBLE);
                // The play button belongs to the video rows that share this image layout, so it is
                // hidden for images.
                holderLeft.chatImagePlayButton.setVisibility(View.GONE);
                final String imageName = item_data.content;
                final String desc = item_data.attachmentDesc;
                holderLeft.chatImageCaption.setText(desc);
                // attachmentSize is text treated as kilobytes. Above 1024 it is divided by 1024
                // and shown in megabytes with at most two decimals; otherwise the float itself is
                // printed. For example, 2560 gives "2.5 MB", 512 gives "512.0 KB", and exactly
                // 1024 stays "1024.0 KB". A null or empty size leaves the size text as the
                // recycled view had it.
                if (item_data.attachmentSize != null && !item_data.attachmentSize.equals("")) {
                    float size = Integer.parseInt(item_data.attachmentSize);
                    String sizeStr;
                    if (size > 1024) {
                        size /= 1024;
                        sizeStr = new DecimalFormat("##.##")
                                .format(size) + " MB";
                    } else
                        sizeStr = size + " KB";
                    holderLeft.chatImageSize.setText(sizeStr);
                }

                // mediaInfo is the received image's state. Null means the download was never
                // requested, "failed" means a download stopped or was cancelled, and "saved" means
                // the full file is on the device. Any other value means a download in progress:
                // "0" while queued, otherwise a progress number.
                if (item_data.mediaInfo != null) {
                    switch (item_data.mediaInfo) {
                        case "failed":
                            // Failed state: the download button and size show over the local
                            // thumbnail, and the waiting spinner, progress bar and cancel icon are
                            // hidden.
                            holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                            holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                            holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                            holderLeft.chatImageSize.setVisibility(View.VISIBLE);
                            holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFloatingChatService) {
                                        int position = holderLeft.getAdapterPosition();
                                        if (position != -1) {
                                            // mediaInfo becomes "0" before the request, so a
                                            // rebind that happens while the request starts shows
                                            // the waiting spinner rather than the download button.
                                            data.get(position).mediaInfo = "0";

                                            holderLeft.chatImageDownloadWaiting.setVisibility(View.VISIBLE);
                                            holderLeft.chatImageDownload.setVisibility(View.GONE);
                                            holderLeft.chatImageSize.setVisibility(View.GONE);

                                            // The listener removes itself, so repeated taps cannot
                                            // start a second download for the same row. A later
                                            // bind installs the listener for whatever state the
                                            // row has reached by then.
                                            holderLeft.chatImageSource.setOnClickListener(null);
                                            // Requests the full image from the owner's remote
                                            // folder (the sending member in a group, else the
                                            // contact), passing the caption along.
                                            cloudListener.downloadFullImage(mediaOwner(memberId), imageName, desc);
                                        }
                                    }
                                }
                            });
                            // In floating mode, the thumbnail file is decoded at full size with
                            // BitmapFactory when it exists, or the placeholder is shown. Outside
                            // that mode, Glide loads the same path, scaled and centre-cropped to
                            // IMAGE_WIDTH by IMAGE_HEIGHT.
                            if (isFloatingChatService) {
                                String filePath = Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName;
                                boolean isExist = new File(filePath).exists();
                                if (isExist) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                    holderLeft.chatImageSource.setImageBitmap(bitmap);
                                } else {
                                    holderLeft.chatImageSource.setImageResource(R.drawable.image_preload_light);
                                }
                            } else {
                                Glide.with(activity)
                                        .load(Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName)
                                        .placeholder(R.drawable.image_preload_light)
                                        .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                        .centerCrop()
                                        .into(holderLeft.chatImageSource);
                            }
                            // When the thumbnail is missing locally it is requested. The first
                            // argument is the piece after the first underscore of the image name,
                            // so "a_b_c.jpg" passes "b". The current time in milliseconds is
                            // passed as a string, and the caption is passed last.
                            boolean isThumbExist = new File(Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName)
                                    .exists();
                            if (!isThumbExist) {
                                String[] ph = imageName.split("_");
                                cloudListener.downloadThumbImage(ph[1], imageName, System.currentTimeMillis()+"", desc);
                            }

                            // With auto_download on, the row clicks its own listener during the
                            // bind, so a failed image restarts its download each time it is bound,
                            // unless floating mode makes the listener return.
                            if (isAutoDownload) {
                                holderLeft.chatImageSource.performClick();
                            }
                            break;
                        case "saved":
                            // Saved state hides the whole download overlay. A tap opens the local
                            // file through FileNgobrolUtils, and a missing file produces a toast
                            // naming the path or the bare name.
                            holderLeft.chatImageDownloadLayout.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                            holderLeft.chatImageDownload.setVisibility(View.GONE);
                            holderLeft.chatImageSize.setVisibility(View.GONE);
                            holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFloatingChatService) {
                                        int position = holderLeft.getAdapterPosition();
                                        if (position != -1) {
                                            NgobrolChat item_data = data.get(position);
                                            // Downloads land in the sender's folder: the folder plus the remote path.
                                            File file = fileInDir(Key.BASE_DIR_IMAGE_DOWNLOAD + File.separator + mediaOwner(memberId), item_data.content);
                                            if (file == null || !file.exists())
                                                Toast.makeText(activity, "file doesn't exist : " + (file == null ? item_data.content : file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
                                            else
                                                FileNgobrolUtils.openFile(activity, file);
                                        }
                                    }
                                }
                            });
                            if (isFloatingChatService) {
                                // Floating mode decodes the saved full image from the owner's
                                // folder under BASE_DIR_IMAGE_DOWNLOAD at full size. Outside that
                                // mode, Glide loads the same path directly, without the fileInDir
                                // check that the tap applies.
                                String filePath = Key.BASE_DIR_IMAGE_DOWNLOAD + File.separator + mediaOwner(memberId) + File.separator + imageName;
                                boolean isExist = new File(filePath).exists();
                                if (isExist) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                    holderLeft.chatImageSource.setImageBitmap(bitmap);
                                } else {
                                    holderLeft.chatImageSource.setImageResource(R.drawable.image_preload_light);
                                }
                            } else {
                                Glide.with(activity)
                                        .load(Key.BASE_DIR_IMAGE_DOWNLOAD + File.separator + mediaOwner(memberId) + File.separator + imageName)
                                        .placeholder(R.drawable.image_preload_light)
                                        .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                        .centerCrop()
                                        .into(holderLeft.chatImageSource);
                            }
                            break;
                        default:
                            // In-progress state. The tag is cleared, and "0" shows only the
                            // waiting spinner, while any other value replaces it with the progress
                            // bar and cancel icon. Here the spinner is made INVISIBLE rather than
                            // GONE, so it keeps its space in the layout.
                            int progress;
                            viewHolder.itemView.setTag(null);
                            holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                            holderLeft.chatImageDownload.setVisibility(View.GONE);
                            holderLeft.chatImageSize.setVisibility(View.GONE);
                            if (item_data.mediaInfo.equals("0")) {
                                holderLeft.chatImageDownloadWaiting.setVisibility(View.VISIBLE);
                                holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                                holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                            } else {
                                holderLeft.chatImageDownloadWaiting.setVisibility(View.INVISIBLE);
                                holderLeft.chatImageDownloadProgress.setVisibility(View.VISIBLE);
                                holderLeft.chatImageDownloadCancel.setVisibility(View.VISIBLE);
                            }
                            // When CloudListener no longer has a transfer for this name, the
                            // download ended without the row being marked "saved". The row is
                            // rewritten as failed, shown with the download button, and rebound
                            // once this pass ends; the return skips the progress and listener
                            // setup below.
                            if (!cloudListener.isFileStillOperatedInBg(imageName)) {
                                holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                                holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                                holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                                holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                                holderLeft.chatImageSize.setVisibility(View.VISIBLE);

                                item_data.mediaInfo = "failed";

                                rebindLater(viewHolder.itemView, position);
                                return;
                            }
                            // The bar animates from its current value to the parsed one, so
                            // successive progress notifications move it smoothly. A value that is
                            // not a number is ignored here and leaves the bar where it was.
                            try {
                                progress = Integer.parseInt(item_data.mediaInfo);
                                int prevProgress = holderLeft.chatImageDownloadProgress.getProgress();
                                animateProgressBar(holderLeft.chatImageDownloadProgress, prevProgress, progress);
                            } catch (Exception ignored) {
                            }
                            // Tapping during a download cancels it. The row is marked failed and
                            // shown with the download button at once, the listener is removed, and
                            // cancelRemoteOperation for the row's content is posted 100 ms later
                            // on a Handler bound to the main thread's looper.
                            holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFloatingChatService) {
                                        int position = holderLeft.getAdapterPosition();
                                        if (position != -1) {
                                            final NgobrolChat item_data = data.get(position);
                                            item_data.mediaInfo = "failed";

                                            holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                                            holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                                            holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                                            holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                                            holderLeft.chatImageSize.setVisibility(View.VISIBLE);

                                            holderLeft.chatImageSource.setOnClickListener(null);

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cloudListener.cancelRemoteOperation(activity, item_data.content);
                                                }
                                            }, 100);
                                        }
                                    }
                                }
                            });
                            // While downloading, the preview stays the local thumbnail, loaded the
                            // same way as in the failed state and requested below if it is
                            // missing.
                            if (isFloatingChatService) {
                                String filePath = Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName;
                                boolean isExist = new File(filePath).exists();
                                if (isExist) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                    holderLeft.chatImageSource.setImageBitmap(bitmap);
                                } else {
                                    holderLeft.chatImageSource.setImageResource(R.drawable.image_preload_light);
                                }
                            } else {
                                Glide.with(activity)
                                        .load(Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName)
                                        .placeholder(R.drawable.image_preload_light)
                                        .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                        .centerCrop()
                                        .into(holderLeft.chatImageSource);
                            }
                            boolean isExist2 = new File(Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName)
                                    .exists();
                            if (!isExist2) {
                                String[] ph = imageName.split("_");
                                cloudListener.downloadThumbImage(ph[1], imageName, System.currentTimeMillis()+"", desc);
                            }
                    }
                } else {
                    // Never-requested image: the same download button and tap behaviour as the
                    // failed state. The Glide preview comes from the server's 100×100 thumbnail
                    // endpoint instead of the local folder, although the local thumbnail is still
                    // requested below when absent.
                    holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                    holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                    holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                    holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                    holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                    holderLeft.chatImageSize.setVisibility(View.VISIBLE);
                    holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFloatingChatService) {
                                int position = holderLeft.getAdapterPosition();
                                if (position != -1) {
                                    data.get(position).mediaInfo = "0";

                                    holderLeft.chatImageDownloadWaiting.setVisibility(View.VISIBLE);
                                    holderLeft.chatImageDownload.setVisibility(View.GONE);
                                    holderLeft.chatImageSize.setVisibility(View.GONE);

                                    holderLeft.chatImageSource.setOnClickListener(null);
                                    cloudListener.downloadFullImage(mediaOwner(memberId), imageName, desc);
                                }
                            }
                        }
                    });
                    // thumbnail is fetched from the cloud server with basic auth
                    String remotePath = "/" + mediaOwner(memberId) + "/" + imageName;
                    // Glide is given a URL with custom headers. The Headers object builds a Basic
                    // Authorization value, base64 of the configured user name and password joined
                    // by a colon, encoded without line wraps, each time Glide asks for the request
                    // headers.
                    GlideUrl url = new GlideUrl(String.valueOf(CloudListener.getInstance().cloudClient.getBaseUri() + "/index.php/apps/files/api/v1/thumbnail/100/100" + Uri.encode(remotePath, "/")), new Headers() {
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> authValue = new HashMap<>();
                            authValue.put("Authorization", "Basic "
                                    + Base64.encodeToString((ConfigCore.OWNCLOUD_USERNAME + ":" + ConfigCore.OWNCLOUD_PASSWORD).getBytes(), Base64.NO_WRAP));
                            return authValue;
                        }
                    });
                    // Floating mode shows only the placeholder, since the remote thumbnail needs
                    // Glide.
                    if (isFloatingChatService)
                        holderLeft.chatImageSource.setImageResource(R.drawable.image_preload_light);
                    else {
                        Glide.with(activity)
                                .load(url)
                                .placeholder(R.drawable.image_preload_light)
                                .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                .centerCrop()
                                .into(holderLeft.chatImageSource);
                    }
                    boolean isExist = new File(Key.BASE_DIR_THUMB_DOWNLOAD + File.separator + imageName)
                            .exists();
                    if (!isExist) {
                        String[] ph = imageName.split("_");
                        cloudListener.downloadThumbImage(ph[1], imageName, System.currentTimeMillis()+"", desc);
                    }
                    if (isAutoDownload) {
                        holderLeft.chatImageSource.performClick();
                    }
                }
                // Caption visibility follows desc: an empty caption hides the view, a non-empty
                // caption shows it. Each change is made only when the current visibility differs.
                if (desc.length() == 0) if (holderLeft.chatImageCaption.getVisibility() == View.VISIBLE)
                    holderLeft.chatImageCaption.setVisibility(View.GONE);
                if (desc.length() != 0) if (holderLeft.chatImageCaption.getVisibility() == View.GONE)
                    holderLeft.chatImageCaption.setVisibility(View.VISIBLE);
            } else if (typeChat.equals("aud")) {
                // Received audio uses the same mediaInfo states as images, but the whole bubble
                // (chatLayout) takes the taps and there is no preview image.
                final String memberId = item_data.memberId;
                holderLeft.chatLayout.setBackgroundResource(bgChatLeft);
                holderLeft.chatAudio.setVisibility(View.VISIBLE);
                final String audioName = item_data.content;
                final String desc = item_data.attachmentDesc;
                holderLeft.chatAudioName.setText(desc);
                if (item_data.attachmentSize != null && !item_data.attachmentSize.equals("")) {
                    float size = Integer.parseInt(item_data.attachmentSize);
                    String sizeStr;
                    if (size > 1024) {
                        size /= 1024;
                        sizeStr = new DecimalFormat("##.##")
                                .format(size) + " MB";
                    } else
                        sizeStr = size + " KB";
                    holderLeft.chatAudioSize.setText(sizeStr);
                }

                if (item_data.mediaInfo != null) {
                    int progress;
                    switch (item_data.mediaInfo) {
                        case "failed":
                            // Failed state shows the download icon and size. A tap shows the
                            // waiting spinner, writes "0" and requests the full audio from the
                            // owner's folder.
                            holderLeft.chatAudioDownload.setVisibility(View.VISIBLE);
                            holderLeft.chatAudioSize.setVisibility(View.VISIBLE);
                            holderLeft.chatAudioDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatAudioWaitingProgress.setVisibility(View.GONE);

                            holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFloatingChatService) {
                                        int position = holderLeft.getAdapterPosition();
                                        if (position != -1) {
                                            holderLeft.chatAudioWaitingProgress.setVisibility(View.VISIBLE);
                                            holderLeft.chatAudioDownload.setVisibility(View.GONE);
                                            holderLeft.chatAudioSize.setVisibility(View.GONE);

                                            data.get(position).mediaInfo = "0";

                                            holderLeft.chatLayout.setOnClickListener(null);
                                            cloudListener.downloadFullAudio(mediaOwner(memberId), audioName, desc);
                                        }
                                    }
                                }
                            });
                            // With auto_download on, a failed audio row restarts its download on
                            // every bind.
                            if (isAutoDownload) {
                                holderLeft.chatLayout.performClick();
                            }
                            break;
                        case "saved":
                            // Saved audio: a tap resolves the content name inside the owner's
                            // folder under BASE_DIR_AUDIO_DOWNLOAD. A null result from fileInDir
                            // or a missing file produces a toast; otherwise the file is opened.
                            holderLeft.chatAudioDownload.setVisibility(View.GONE);
                            holderLeft.chatAudioSize.setVisibility(View.GONE);
                            holderLeft.chatAudioDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatAudioWaitingProgress.setVisibility(View.GONE);
                            holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFloatingChatService) {
                                        int position = holderLeft.getAdapterPosition();
                                        if (position != -1) {
                                            NgobrolChat item_data = data.get(position);
                                            File file = fileInDir(Key.BASE_DIR_AUDIO_DOWNLOAD + File.separator + mediaOwner(memberId), item_data.content);
                                            if (file == null || !file.exists())
                                                Toast.makeText(activity, "file doesn't exist : " + (file == null ? item_data.content : file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
                                            else
                                                FileNgobrolUtils.openFile(activity, file);
                                        }
                                    }
                                }
                            });
                            break;
                        default:
                            // In-progress audio shows both the waiting spinner and the progress
                            // bar for every value, including "0", unlike images, which switch
                            // between them on "0".
                            viewHolder.itemView.setTag(null);
                            holderLeft.chatAudioDownload.setVisibility(View.GONE);
                            holderLeft.chatAudioSize.setVisibility(View.GONE);
                            holderLeft.chatAudioWaitingProgress.setVisibility(View.VISIBLE);
                            holderLeft.chatAudioDownloadProgress.setVisibility(View.VISIBLE);
                            // No transfer remains for this name, so the row becomes failed and is
                            // rebound after this pass, skipping the progress update and the cancel
                            // listener.
                            if (!cloudListener.isFileStillOperatedInBg(audioName)) {
                                holderLeft.chatAudioWaitingProgress.setVisibility(View.GONE);
                                holderLeft.chatAudioDownloadProgress.setVisibility(View.GONE);
                                holderLeft.chatAudioDownload.setVisibility(View.VISIBLE);
                                holderLeft.chatAudioSize.setVisibility(View.VISIBLE);

                                item_data.mediaInfo = "failed";

                                rebindLater(viewHolder.itemView, position);
                                return;
                            }
                            // The animation starts from the bar's own value, so the first bind
                            // after recycling may start from the previous row's progress.
                            try {
                                progress = Integer.parseInt(item_data.mediaInfo);
                                int prevProgress = holderLeft.chatAudioDownloadProgress.getProgress();
                                animateProgressBar(holderLeft.chatAudioDownloadProgress, prevProgress, progress);
                            } catch (Exception ignored) {
                            }
                            // Cancel tap: the row is marked failed and shown as such. Unlike the
                            // image, video and document cancels, this one also notifies the row
                            // immediately, so it is rebound into the failed state before the
                            // cancel request is posted 100 ms later.
                            holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFloatingChatService) {
                                        final int position = holderLeft.getAdapterPosition();
                                        if (position != -1) {
                                            holderLeft.chatAudioWaitingProgress.setVisibility(View.GONE);
                                            holderLeft.chatAudioDownloadProgress.setVisibility(View.GONE);
                                            holderLeft.chatAudioDownload.setVisibility(View.VISIBLE);
                                            holderLeft.chatAudioSize.setVisibility(View.VISIBLE);

                                            final NgobrolChat item_data = data.get(position);
                                            item_data.mediaInfo = "failed";

                                            holderLeft.chatLayout.setOnClickListener(null);

                                            notifyItemChanged(position);

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cloudListener.cancelRemoteOperation(activity, item_data.content);
                                                }
                                            }, 100);
                                        }
                                    }
                                }
                            });
                    }
                } else {
                    // Never-requested audio looks and acts like the failed state, including the
                    // auto_download click.
                    holderLeft.chatAudioDownload.setVisibility(View.VISIBLE);
                    holderLeft.chatAudioSize.setVisibility(View.VISIBLE);
                    holderLeft.chatAudioWaitingProgress.setVisibility(View.GONE);
                    holderLeft.chatAudioDownloadProgress.setVisibility(View.GONE);
                    holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFloatingChatService) {
                                int position = holderLeft.getAdapterPosition();
                                if (position != -1) {
                                    holderLeft.chatAudioWaitingProgress.setVisibility(View.VISIBLE);
                                    holderLeft.chatAudioDownload.setVisibility(View.GONE);
                                    holderLeft.chatAudioSize.setVisibility(View.GONE);
                                    data.get(position).mediaInfo = "0";
                                    holderLeft.chatLayout.setOnClickListener(null);

                                    cloudListener.downloadFullAudio(mediaOwner(memberId), audioName, desc);
                                }
                            }
                        }
                    });
                    if (isAutoDownload) {
                        holderLeft.chatLayout.performClick();
                    }
                }
            } else if (typeChat.equals("vid")) {
                // Received video reuses the image views and caption. The preview stays the
                // placeholder drawable until the video is saved, after which Glide is given the
                // saved file's path.
                final String memberId = item_data.memberId;
                holderLeft.chatLayout.setBackgroundResource(bgChatLeft);
                holderLeft.chatImage.setVisibility(View.VISIBLE);
                final String videoName = item_data.content;
                final String desc = item_data.attachmentDesc;
                holderLeft.chatImageCaption.setText(desc);
                if (item_data.attachmentSize != null && !item_data.attachmentSize.equals("")) {
                    float size = Integer.parseInt(item_data.attachmentSize);
                    String sizeStr;
                    if (size > 1024) {
                        size /= 1024;
                        sizeStr = new DecimalFormat("##.##")
                                .format(size) + " MB";
                    } else
                        sizeStr = size + " KB";
                    holderLeft.chatImageSize.setText(sizeStr);
                }
                if (item_data.mediaInfo != null) {
                    int progress;
                    switch (item_data.mediaInfo) {
                        case "failed":
                            // Failed video: a download button over the placeholder. A tap writes
                            // "0", shows the spinner and requests the full video from the owner's
                            // folder.
                            holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                            holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                            holderLeft.chatImagePlayButton.setVisibility(View.GONE);
                            holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                            holderLeft.chatImageSize.setVisibility(View.VISIBLE);
                            holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFloatingChatService) {
                                        int position = holderLeft.getAdapterPosition();
                                        if (position != -1) {
                                            data.get(position).mediaInfo = "0";

                                            holderLeft.chatImageDownloadWaiting.setVisibility(View.VISIBLE);
                                            holderLeft.chatImageDownload.setVisibility(View.GONE);
                                            holderLeft.chatImageSize.setVisibility(View.GONE);

                                            holderLeft.chatImageSource.setOnClickListener(null);
                                            cloudListener.downloadFullVideo(mediaOwner(memberId), videoName, desc);
                                        }
                                    }
                                }
                            });
                            if (isFloatingChatService)
                                holderLeft.chatImageSource.setImageResource(R.drawable.cast_album_art_placeholder);
                            else
                                Glide.with(activity)
                                        .load(R.drawable.cast_album_art_placeholder)
                                        .placeholder(R.drawable.cast_album_art_placeholder)
                                        .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                        .centerCrop()
                                        .into(holderLeft.chatImageSource);

                            // With auto_download on, a failed video also restarts its download on
                            // every bind.
                            if (isAutoDownload) {
                                holderLeft.chatImageSource.performClick();
                            }
                            break;
                        case "saved":
                            // Unlike a saved image, the overlay layout stays visible here with
                            // every control hidden except the play button set below.
                            holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                            holderLeft.chatImageDownload.setVisibility(View.GONE);
                            holderLeft.chatImageSize.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                            holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                            // Only a saved video shows the play button, and tapping opens the file
                            // from the sender's folder in BASE_DIR_VIDEO_DOWNLOAD.
                            holderLeft.chatImagePlayButton.setVisibility(View.VISIBLE);
                            holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFloatingChatService) {
                                        int pos = holderLeft.getAdapterPosition();
                                        if (pos != -1) {
                                            NgobrolChat item_data = data.get(pos);
                                            File file = fileInDir(Key.BASE_DIR_VIDEO_DOWNLOAD + File.separator + mediaOwner(memberId), item_data.content);
                                            if (file == null || !file.exists())
                                                Toast.makeText(activity, "file doesn't exist : " + (file == null ? item_data.content : file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
                                            else
                                                FileNgobrolUtils.openFile(activity, file);
                                        }
                                    }
                                }
                            });
                            // Outside floating mode, Glide is pointed at the saved file in the
                            // owner's folder under BASE_DIR_VIDEO_DOWNLOAD. The tap applies
                            // fileInDir to the same folder and name before opening.
                            if (isFloatingChatService)
                                holderLeft.chatImageSource.setImageResource(R.drawable.cast_album_art_placeholder);
                            else
                                Glide.with(activity)
                                        .load(Key.BASE_DIR_VIDEO_DOWNLOAD + File.separator + mediaOwner(memberId) + File.separator + videoName)
                                        .placeholder(R.drawable.cast_album_art_placeholder)
                                        .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                        .centerCrop()
                                        .into(holderLeft.chatImageSource);
                            break;
                        default:
                            // In-progress video follows the image rules: the tag is cleared, "0"
                            // shows the INVISIBLE-versus-visible swap between spinner and bar, and
                            // the play button stays hidden.
                            viewHolder.itemView.setTag(null);
                            holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                            holderLeft.chatImageDownload.setVisibility(View.GONE);
                            holderLeft.chatImageSize.setVisibility(View.GONE);
                            holderLeft.chatImagePlayButton.setVisibility(View.GONE);
                            if (item_data.mediaInfo.equals("0")) {
                                holderLeft.chatImageDownloadWaiting.setVisibility(View.VISIBLE);
                                holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                                holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                            } else {
                                holderLeft.chatImageDownloadWaiting.setVisibility(View.INVISIBLE);
                                holderLeft.chatImageDownloadProgress.setVisibility(View.VISIBLE);
                                holderLeft.chatImageDownloadCancel.setVisibility(View.VISIBLE);
                            }

                            // An ended transfer with no "saved" state is rewritten as failed, and
                            // the row is rebound once the current pass is over.
                            if (!cloudListener.isFileStillOperatedInBg(videoName)) {
                                holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                                holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                                holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                                holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                                holderLeft.chatImageSize.setVisibility(View.VISIBLE);

                                item_data.mediaInfo = "failed";

                                rebindLater(viewHolder.itemView, position);
                                return;
                            }

                            try {
                                progress = Integer.parseInt(item_data.mediaInfo);
                                int prevProgress = holderLeft.chatImageDownloadProgress.getProgress();
                                animateProgressBar(holderLeft.chatImageDownloadProgress, prevProgress, progress);
                            } catch (Exception ignored) {
                            }

                            // Cancel tap: the row is marked failed and shown with the download
                            // button, then cancelRemoteOperation is posted 100 ms later.
                            holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFloatingChatService) {
                                        int position = holderLeft.getAdapterPosition();
                                        if (position != -1) {
                                            final NgobrolChat item_data = data.get(position);
                                            item_data.mediaInfo = "failed";

                                            holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                                            holderLeft.chatImageSize.setVisibility(View.VISIBLE);
                                            holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                                            holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                                            holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);

                                            holderLeft.chatImageSource.setOnClickListener(null);

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cloudListener.cancelRemoteOperation(activity, item_data.content);
                                                }
                                            }, 100);
                                        }
                                    }
                                }
                            });

                            if (isFloatingChatService)
                                holderLeft.chatImageSource.setImageResource(R.drawable.cast_album_art_placeholder);
                            else
                                Glide.with(activity)
                                        .load(R.drawable.cast_album_art_placeholder)
                                        .placeholder(R.drawable.cast_album_art_placeholder)
                                        .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                        .centerCrop()
                                        .into(holderLeft.chatImageSource);
                    }
                } else {
                    holderLeft.chatImageDownloadLayout.setVisibility(View.VISIBLE);
                    holderLeft.chatImageDownloadProgress.setVisibility(View.GONE);
                    holderLeft.chatImageDownloadCancel.setVisibility(View.GONE);
                    holderLeft.chatImageDownloadWaiting.setVisibility(View.GONE);
                    holderLeft.chatImagePlayButton.setVisibility(View.GONE);
                    holderLeft.chatImageDownload.setVisibility(View.VISIBLE);
                    holderLeft.chatImageSize.setVisibility(View.VISIBLE);
                    holderLeft.chatImageSource.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFloatingChatService) {
                                int position = holderLeft.getAdapterPosition();
                                if (position != -1) {
                                    data.get(position).mediaInfo = "0";

                                    holderLeft.chatImageDownloadWaiting.setVisibility(View.VISIBLE);
                                    holderLeft.chatImageDownload.setVisibility(View.GONE);
                                    holderLeft.chatImageSize.setVisibility(View.GONE);

                                    holderLeft.chatImageSource.setOnClickListener(null);
                                    cloudListener.downloadFullVideo(mediaOwner(memberId), videoName, desc);
                                }
                            }
                        }
                    });
                    // Never-requested video shows the placeholder. The auto_download click sits
                    // inside the non-floating branch, so in floating mode it is not even
                    // attempted.
                    if (isFloatingChatService) {
                        holderLeft.chatImageSource.setImageResource(R.drawable.cast_album_art_placeholder);
                    } else {
                        Glide.with(activity)
                                .load(R.drawable.cast_album_art_placeholder)
                                .placeholder(R.drawable.cast_album_art_placeholder)
                                .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                                .centerCrop()
                                .into(holderLeft.chatImageSource);
                        if (isAutoDownload)
                            holderLeft.chatImageSource.performClick();
                    }
                }
                if (desc.length() == 0) if (holderLeft.chatImageCaption.getVisibility() == View.VISIBLE)
                    holderLeft.chatImageCaption.setVisibility(View.GONE);
                if (desc.length() != 0) if (holderLeft.chatImageCaption.getVisibility() == View.GONE)
                    holderLeft.chatImageCaption.setVisibility(View.VISIBLE);
            } else if (typeChat.equals("con")) {
                // Contact content is a name and a phone joined by the last backslash. "X\123"
                // gives the name "X" and the phone "123", and a backslash inside the name survives
                // because only the last one splits.
                holderLeft.chatLayout.setBackgroundResource(bgChatLeft);
                holderLeft.chatContact.setVisibility(View.VISIBLE);
                String fullcontent = item_data.content;
                int splitterIdx = fullcontent.lastIndexOf("\\");
                final String savedName = fullcontent.substring(0, splitterIdx);
                final String savedPhone = fullcontent.substring(splitterIdx + 1);

                holderLeft.chatContactName.setText(savedName);
                // Tapping opens the system insert-contact screen for a new contact, with the name
                // and phone already filled in.
                holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFloatingChatService) {
                            Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION)
                                    .setType(ContactsContract.Contacts.CONTENT_TYPE)
                                    .putExtra(ContactsContract.Intents.Insert.NAME, savedName)
                                    .putExtra(ContactsContract.Intents.Insert.PHONE, savedPhone);
                            // The insert-contact screen is prefilled with name and phone. Its
                            // result comes back to the activity's onActivityResult with request
                            // code Key.ADD_SHARED_CONTACT.
                            activity.startActivityForResult(intent, Key.ADD_SHARED_CONTACT);
                        }
                    }
                });
            } else if (typeChat.equals("doc")) {
                // Received document: the same states as audio, with taps on the whole bubble. The
                // name colour is set to black on every bind, and the name shows the description
                // rather than the file name.
                final String memberId = item_data.memberId;
                holderLeft.chatLayout.setBackgroundResource(bgChatLeft);
                holderLeft.chatDoc.setVisibility(View.VISIBLE);
                final String docName = item_data.content;
                final String desc = item_data.attachmentDesc;
                holderLeft.chatDocName.setTextColor(Color.BLACK);
                holderLeft.chatDocName.setText(desc);
                if (item_data.attachmentSize != null && !item_data.attachmentSize.equals("")) {
                    float size = Integer.parseInt(item_data.attachmentSize);
                    String sizeStr;
                    if (size > 1024) {
                        size /= 1024;
                        sizeStr = new DecimalFormat("##.##")
                                .format(size) + " MB";
                    } else
                        sizeStr = size + " KB";
                    holderLeft.chatDocSize.setText(sizeStr);
                }

                if (item_data.mediaInfo != null) {
                    switch (item_data.mediaInfo) {
                        case "failed":
                            holderLeft.chatDocDownload.setVisibility(View.VISIBLE);
                            holderLeft.chatDocSize.setVisibility(View.VISIBLE);
                            holderLeft.chatDocDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatDocWaitingProgress.setVisibility(View.GONE);

                            // Failed document: a tap hides the download icon and size, shows the
                            // spinner, writes "0" and requests the full document from the owner's
                            // folder.
                            holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFloatingChatService) {
                                        int position = holderLeft.getAdapterPosition();
                                        if (position != -1) {
                                            holderLeft.chatDocDownload.setVisibility(View.GONE);
                                            holderLeft.chatDocSize.setVisibility(View.GONE);
                                            holderLeft.chatDocWaitingProgress.setVisibility(View.VISIBLE);
                                            data.get(position).mediaInfo = "0";
                                            holderLeft.chatLayout.setOnClickListener(null);
                                            cloudListener.downloadFullDoc(mediaOwner(memberId), docName, desc);
                                        }
                                    }
                                }
                            });
                            if (isAutoDownload) {
                                holderLeft.chatLayout.performClick();
                            }
                            break;
                        case "saved":
                            holderLeft.chatDocDownload.setVisibility(View.GONE);
                            holderLeft.chatDocSize.setVisibility(View.GONE);
                            holderLeft.chatDocDownloadProgress.setVisibility(View.GONE);
                            holderLeft.chatDocWaitingProgress.setVisibility(View.GONE);
                            // This saved-state listener uses the captured docName and does not
                            // look up the adapter position, so it still acts on a row that has
                            // since moved.
                            holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFloatingChatService) {
                                        File file = fileInDir(Key.BASE_DIR_DOC_DOWNLOAD + File.separator + mediaOwner(memberId), docName);
                                        if (file == null || !file.exists())
                                            Toast.makeText(activity, "file doesn't exist : " + (file == null ? docName : file.getAbsolutePath()), Toast.LENGTH_SHORT).show();
                                        else
                                            FileNgobrolUtils.openFile(activity, file);
                                    }
                                }
                            });
                            break;
                        default:
                            int progress;
                            // In-progress document: both the spinner and the progress bar show,
                            // and the tag is cleared while the transfer runs.
                            viewHolder.itemView.setTag(null);
                            holderLeft.chatDocDownload.setVisibility(View.GONE);
                            holderLeft.chatDocSize.setVisibility(View.GONE);
                            holderLeft.chatDocDownloadProgress.setVisibility(View.VISIBLE);
                            holderLeft.chatDocWaitingProgress.setVisibility(View.VISIBLE);

                            // A document transfer that has ended without "saved" turns the row
                            // into failed and rebinds it after this pass.
                            if (!cloudListener.isFileStillOperatedInBg(docName)) {
                                holderLeft.chatDocDownloadProgress.setVisibility(View.GONE);
                                holderLeft.chatDocWaitingProgress.setVisibility(View.GONE);
                                holderLeft.chatDocDownload.setVisibility(View.VISIBLE);
                                holderLeft.chatDocSize.setVisibility(View.VISIBLE);

                                item_data.mediaInfo = "failed";

                                rebindLater(viewHolder.itemView, position);
                                return;
                            }
                            try {
                                progress = Integer.parseInt(item_data.mediaInfo);
                                int prevProgress = holderLeft.chatDocDownloadProgress.getProgress();
                                animateProgressBar(holderLeft.chatDocDownloadProgress, prevProgress, progress);
                            } catch (Exception ignored) {
                            }
                            // Cancel tap: the row is marked failed and shown as such at once, then
                            // cancelRemoteOperation for the row's content is posted 100 ms later.
                            holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isFloatingChatService) {
                                        final int position = holderLeft.getAdapterPosition();
                                        if (position != -1) {
                                            holderLeft.chatDocDownloadProgress.setVisibility(View.GONE);
                                            holderLeft.chatDocWaitingProgress.setVisibility(View.GONE);
                                            holderLeft.chatDocDownload.setVisibility(View.VISIBLE);
                                            holderLeft.chatDocSize.setVisibility(View.VISIBLE);

                                            final NgobrolChat item_data = data.get(position);
                                            item_data.mediaInfo = "failed";

                                            holderLeft.chatLayout.setOnClickListener(null);

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cloudListener.cancelRemoteOperation(activity, item_data.content);
                                                }
                                            }, 100);
                                        }
                                    }
                                }
                            });
                    }
                } else {
                    holderLeft.chatDocDownload.setVisibility(View.VISIBLE);
                    holderLeft.chatDocSize.setVisibility(View.VISIBLE);
                    holderLeft.chatDocWaitingProgress.setVisibility(View.GONE);
                    holderLeft.chatDocDownloadProgress.setVisibility(View.GONE);
                    holderLeft.chatLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFloatingChatService) {
                                int position = holderLeft.getAdapterPosition();
                                // For a holder without a position, this listener logs a debug line
                                // and starts nothing.
                                if (position == -1)
                                    Log.d("chatAdapter", "view holder hasn't been ready for position " + position);
                                else {
                                    holderLeft.chatDocDownload.setVisibility(View.GONE);
                                    holderLeft.chatDocSize.setVisibility(View.GONE);
                                    holderLeft.chatDocWaitingProgress.setVisibility(View.VISIBLE);
                                    data.get(position).mediaInfo = "0";
                                    holderLeft.chatLayout.setOnClickListener(null);

                                    cloudListener.downloadFullDoc(mediaOwner(memberId), docName, desc);

                                }
                            }
                        }
                    });
                    if (isAutoDownload) {
                        holderLeft.chatLayout.performClick();
                    }
                }
            } else if (typeChat.equals("loc")) {
                // Location content is a latitude and a longitude joined by the last backslash, and
                // the description follows "Location : " in the bubble.
                holderLeft.chatLayout.setBackgroundResource(bgChatLeft);
                holderLeft.chatLocation.setVisibility(View.VISIBLE);
                holderLeft.locationDetail.setTextColor(Color.BLACK);
                holderLeft.locationDetail.setText("Location : " + item_data.attachmentDesc);
                holderLeft.chatLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFloatingChatService) {
                            int pos = holderLeft.getAdapterPosition();
                            if (pos == -1)
                                return;
                            NgobrolChat item_data = data.get(pos);
                            String content = item_data.content;
                            // Content without a backslash raises a toast and stops. "1.5\2.5"
                            // becomes the URI "geo:1.5,2.5".
                            int splitterIdx = content.lastIndexOf("\\");
                            if (splitterIdx == -1) {
                                Toast.makeText(activity, "error when parsing location", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String lat = content.substring(0, splitterIdx);
                            String lot = content.substring(splitterIdx + 1);

                            Log.d("LogX chatAdapter", "point : " + lat + ", " + lot);

                            Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lot);
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            // The intent is restricted to the maps package named here.
                            // resolveActivity returns null when that package cannot handle it,
                            // which leads to the install toast instead of an exception.
                            mapIntent.setPackage("com.google.android.apps.maps");
                            if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivity(mapIntent);
                            } else {
                                Toast.makeText(activity, "Please install Google Maps to show this location.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
            // clock_system defaults to true and selects Key.TF2; false selects Key.TF. The time
            // text is written on every bind, even while chatTime is hidden, so the tap only
            // changes visibility.
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("clock_system", true))
                time = Key.TF2.format(new Date(Long.parseLong(item_data.timestamp)));
            else
                time = Key.TF.format(new Date(Long.parseLong(item_data.timestamp)));
            holderLeft.chatTime.setText(time);
        } else if (viewHolder instanceof ViewHolder_Right) {
            // Marks the row view as an outgoing bubble. As on the incoming side, the in-progress
            // upload branches clear this tag.
            viewHolder.itemView.setTag("item_chat_right");
            final ViewHolder_Right holderRight = (ViewHolder_Right) viewHolder;
            // The same toggle as on incoming rows, except that the status text opens and closes
            // together with the time.
            holderRight.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holderRight.getAdapterPosition();
                    if (position == -1)
                        Log.d("chatAdapter", "view holder hasn't been ready for position " + position);
                    else {
                        if (holderRight.chatTime.getVisibility() == View.VISIBLE) {
                            holderRight.chatTime.setVisibility(View.GONE);
                            holderRight.statusText.setVisibility(View.GONE);
                            curs = -1;
                            notifyItemChanged(position);
                        } else {
                            if (curs != -1) {
                                notifyItemChanged(curs);
                            }
                            curs = position;
                            notifyItemChanged(position);
                        }
                    }
                }
            });
            if (curs == position) {
                holderRight.chatTime.setVisibility(View.VISIBLE);
                holderRight.statusText.setVisibility(View.VISIBLE);
            } else {
                holderRight.chatTime.setVisibility(View.GONE);
                holderRight.statusText.setVisibility(View.GONE);
            }
            Date dateNow = new Date();
            Date dateBefore = new Date();
            try {
                if (position != 0)
                    dateBefore = new Date(Long.parseLong(data.get(position - 1).timestamp));
                dateNow = new Date(Long.parseLong(data.get(position).timestamp));
            } catch (Exception e) {
                Log.d("LogX chatadapter", "error parsing");
            }
            // The same day-divider rule as incoming rows. A new day always shows the top margin.
            if (position == 0 || !Key.DCF.format(dateNow.getTime()).equals(Key.DCF.format(dateBefore.getTime()))) {
                String dateText = Key.DCF.format(dateNow.getTime());
                String time = TimeUtils.getStringTimeForChatroom(item_data.timestamp, dateText);
                if (time == null) {
                    time = dateText;
                    Toast.makeText(activity, "error parsing time in position "+(position + 1), Toast.LENGTH_SHORT).show();
                }
                holderRight.dateDivider.setText(time);
                holderRight.dateDividerLayout.setVisibility(View.VISIBLE);
                holderRight.chatMargin.setVisibility(View.VISIBLE);
            } else {
                holderRight.dateDividerLayout.setVisibility(View.GONE);
                // Outgoing rows have no sender name or chatBub. Their top margin is dropped only
                // when the row above is also outgoing and on the same day.
                if (data.get(position - 1).type.equals("1")) {
                    holderRight.chatMargin.setVisibility(View.GONE);
                } else {
                    holderRight.chatMargin.setVisibility(View.VISIBLE);
                }
            }
            // Every content view is hidden first, as on the incoming side, so only the view for
            // this typeChat ends up visible.
            holderRight.chatText.setVisibility(View.GONE);
            holderRight.chatSticker.setVisibility(View.GONE);
            holderRight.chatImage.setVisibility(View.GONE);
            holderRight.chatAudio.setVisibility(View.GONE);
            holderRight.chatDoc.setVisibility(View.GONE);
            holderRight.chatContact.setVisibility(View.GONE);
            holderRight.chatLocation.setVisibility(View.GONE);
            String typechat = item_data.typeChat;
            int bgChatRight = R.drawable.bgcright;
            if (typechat.equals("txt")) {
                holderRight.chatLayout.setBackgroundResource(bgChatRight);
                holderRight.chatText.setVisibility(View.VISIBLE);
                holderRight.chatText.setText(item_data.content);
                holderRight.chatText.setTextIsSelectable(true);
            } else if (typechat.equals("stc")) {
                holderRight.chatLayout.setBackgroundResource(bgTransparent);
                holderRight.chatSticker.setVisibility(View.VISIBLE);
                holderRight.chatSticker.setImageBitmap(ImageCoder.loadSticker(item_data.content));
            } else if (typechat.equals("img")) {
                holderRight.chatLayout.setBackgroundResource(bgChatRight);
                holderRight.chatImage.setVisibility(View.VISIBLE);
                holderRight.chatImagePlayButton.setVisibility(View.GONE);
                final String imageName = item_data.content;
                final String desc = item_data.attachmentDesc;
                // A sent image lives in BASE_DIR_IMAGE_SEND under the row's content name. The
                // preview, the open tap and the re-upload all use this same file.
                final File sentImageFile = new File(Key.BASE_DIR_IMAGE_SEND, imageName);
                if (isFloatingChatService) {
                    boolean isExist = sentImageFile.exists();
                    if (isExist) {
                        Bitmap bitmap = BitmapFactory.decodeFile(sentImageFile.getAbsolutePath());
                        holderRight.chatImageSource.setImageBitmap(bitmap);
                    } else {
                        holderRight.chatImageSource.setImageResource(R.drawable.image_preload_light);
                    }
                } else {
                    Glide.with(activity)
                            .load(sentImageFile)
                            .placeholder(R.drawable.image_preload_light)
                            .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                            .centerCrop()
                            .into(holderRight.chatImageSource);
                }
                holderRight.chatImageCaption.setText(desc);
                if (item_data.attachmentSize != null && !item_data.attachmentSize.equals("")) {
                    float size = Integer.parseInt(item_data.attachmentSize);
                    String sizeStr;
                    if (size > 1024) {
                        size /= 1024;
                        sizeStr = new DecimalFormat("##.##")
                                .format(size) + " MB";
                    } else
                        sizeStr = size + " KB";
                    holderRight.chatImageSize.setText(sizeStr);
                }

                // Upload states: "success" means done, while "failed" and null offer a re-upload.
                // Any other value is parsed as an integer progress, with 0 meaning queued.
                if (item_data.mediaInfo != null) {
                    if (item_data.mediaInfo.equals("success")) {
                        holderRight.chatImageUploadLayout.setVisibility(View.GONE);
                        holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                        holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                        holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                        holderRight.chatImageSize.setVisibility(View.GONE);
                        // After a successful upload, a tap opens the local sent file, or a toast
                        // reports that it is missing.
                        holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFloatingChatService) {
                                    if (!sentImageFile.exists())
                                        Toast.makeText(activity, "file doesn't exist : " + sentImageFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                    else
                                        FileNgobrolUtils.openFile(activity, sentImageFile);
                                }
                            }
                        });
                    } else if (item_data.mediaInfo.equals("failed")) {
                        holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                        holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                        holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                        holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                        holderRight.chatImageSize.setVisibility(View.VISIBLE);
                        // Re-upload writes "0" and shows the waiting spinner, removes the
                        // listener, and posts uploadImage 100 ms later with the file's absolute
                        // path, the description, the room type and the timestamp as text.
                        holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFloatingChatService) {
                                    int position = holderRight.getAdapterPosition();
                                    if (position == -1)
                                        Log.d("chatAdapter", "view holder hasn't been ready for position " + position);
                                    else {
                                        final NgobrolChat item_data = data.get(position);
                                        item_data.mediaInfo = "0";
                                        holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                                        holderRight.chatImageSize.setVisibility(View.GONE);
                                        holderRight.chatImageUploadWaiting.setVisibility(View.VISIBLE);
                                        holderRight.chatImageSource.setOnClickListener(null);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cloudListener.uploadImage(sentImageFile.getAbsolutePath(), item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        });
                    } else {
                        int process;
                        viewHolder.itemView.setTag(null);
                        // The value here must be an integer string. 0 shows only the waiting
                        // spinner; any other value shows the progress bar and the cancel icon.
                        process = Integer.parseInt(item_data.mediaInfo);
                        holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                        holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                        holderRight.chatImageSize.setVisibility(View.GONE);
                        if (process == 0) {
                            holderRight.chatImageUploadWaiting.setVisibility(View.VISIBLE);
                            holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                            holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                        } else {
                            holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                            holderRight.chatImageUploadProgress.setVisibility(View.VISIBLE);
                            holderRight.chatImageUploadCancel.setVisibility(View.VISIBLE);
                        }
                        // An upload that has ended without reaching "success" is rewritten as
                        // failed, shown with the re-upload button, and rebound after this pass.
                        if (!cloudListener.isFileStillOperatedInBg(imageName)) {
                            holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                            holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                            holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                            holderRight.chatImageSize.setVisibility(View.VISIBLE);

                            item_data.mediaInfo = "failed";

                            rebindLater(viewHolder.itemView, position);
                            return;
                        }
                        // The bar animates from its current value to the new progress.
                        int prevProgress = holderRight.chatImageUploadProgress.getProgress();
                        animateProgressBar(holderRight.chatImageUploadProgress, prevProgress, process);
                        // Cancel tap during upload: the row is marked failed, the re-upload button
                        // and size reappear, and the cancel for the row's content is posted 100 ms
                        // later.
                        holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFloatingChatService) {
                                    int position = holderRight.getAdapterPosition();
                                    if (position == -1)
                                        Log.d("chatAdapter", "view holder hasn't been ready for position " + position);
                                    else {
                                        final NgobrolChat item_data = data.get(position);
                                        item_data.mediaInfo = "failed";

                                        holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                                        holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                                        holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                                        holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                                        holderRight.chatImageSize.setVisibility(View.VISIBLE);

                                        holderRight.chatImageSource.setOnClickListener(null);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cloudListener.cancelRemoteOperation(activity, item_data.content);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    Log.d("LogX chatAdapter", "FOCUS : media infonya null");
                    // A null mediaInfo on a sent image is shown like "failed", with the re-upload
                    // button, and its tap starts the same upload.
                    holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                    holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                    holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                    holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                    holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                    holderRight.chatImageSize.setVisibility(View.VISIBLE);
                    holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFloatingChatService) {
                                int position = holderRight.getAdapterPosition();
                                if (position == -1)
                                    Log.d("chatAdapter", "view holder hasn't been ready for position " + position);
                                else {
                                    final NgobrolChat item_data = data.get(position);
                                    item_data.mediaInfo = "0";
                                    holderRight.chatImageUploadWaiting.setVisibility(View.VISIBLE);
                                    holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                                    holderRight.chatImageSize.setVisibility(View.GONE);
                                    holderRight.chatImageSource.setOnClickListener(null);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cloudListener.uploadImage(sentImageFile.getAbsolutePath(), item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                        }
                                    }, 100);
                                }
                            }
                        }
                    });
                }
                if (desc.length() == 0) if (holderRight.chatImageCaption.getVisibility() == View.VISIBLE)
                    holderRight.chatImageCaption.setVisibility(View.GONE);
                if (desc.length() != 0) if (holderRight.chatImageCaption.getVisibility() == View.GONE)
                    holderRight.chatImageCaption.setVisibility(View.VISIBLE);
            } else if (typechat.equals("aud")) {
                // Outgoing audio: the name is limited to one line while uploading and to two lines
                // in every other state.
                holderRight.chatLayout.setBackgroundResource(bgChatRight);
                holderRight.chatAudio.setVisibility(View.VISIBLE);
                String audioName = item_data.content;
                String desc = item_data.attachmentDesc;
                final File sentAudioFile = new File(Key.BASE_DIR_AUDIO_SEND, audioName);
                holderRight.chatAudioName.setText(desc);
                if (item_data.attachmentSize != null && !item_data.attachmentSize.equals("")) {
                    float size = Integer.parseInt(item_data.attachmentSize);
                    String sizeStr;
                    if (size > 1024) {
                        size /= 1024;
                        sizeStr = new DecimalFormat("##.##")
                                .format(size) + " MB";
                    } else
                        sizeStr = size + " KB";
                    holderRight.chatAudioSize.setText(sizeStr);
                }
                // The same upload states as sent images, with taps on the whole bubble instead of
                // the preview.
                if (item_data.mediaInfo != null) {
                    if (item_data.mediaInfo.equals("success")) {
                        holderRight.chatAudioName.setMaxLines(2);
                        holderRight.chatAudioReupload.setVisibility(View.GONE);
                        holderRight.chatAudioSize.setVisibility(View.GONE);
                        holderRight.chatAudioUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatAudioUploadProgress.setVisibility(View.GONE);
                        holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFloatingChatService) {
                                    if (!sentAudioFile.exists())
                                        Toast.makeText(activity, "file doesn't exist : " + sentAudioFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                    else
                                        FileNgobrolUtils.openFile(activity, sentAudioFile);
                                }
                            }
                        });
                    } else if (item_data.mediaInfo.equals("failed")) {
                        holderRight.chatAudioName.setMaxLines(2);
                        holderRight.chatAudioReupload.setVisibility(View.VISIBLE);
                        holderRight.chatAudioSize.setVisibility(View.VISIBLE);
                        holderRight.chatAudioUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatAudioUploadProgress.setVisibility(View.GONE);
                        // Failed audio: a tap writes "0", shows the spinner and posts uploadAudio
                        // for the sent file 100 ms later.
                        holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFloatingChatService) {
                                    int position = holderRight.getAdapterPosition();
                                    if (position == -1)
                                        Log.d("chatAdapter", "please wait until view holder ready");
                                    else {
                                        final NgobrolChat item_data = data.get(position);
                                        item_data.mediaInfo = "0";
                                        holderRight.chatAudioUploadWaiting.setVisibility(View.VISIBLE);
                                        holderRight.chatAudioReupload.setVisibility(View.GONE);
                                        holderRight.chatAudioSize.setVisibility(View.GONE);
                                        holderRight.chatLayout.setOnClickListener(null);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cloudListener.uploadAudio(sentAudioFile.getAbsolutePath(), item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        });
                    } else {
                        int process;
                        viewHolder.itemView.setTag(null);
                        // An in-progress audio upload must have an integer mediaInfo. Both the
                        // spinner and the bar show for every value.
                        process = Integer.parseInt(item_data.mediaInfo);
                        holderRight.chatAudioName.setMaxLines(1);
                        holderRight.chatAudioReupload.setVisibility(View.GONE);
                        holderRight.chatAudioSize.setVisibility(View.GONE);
                        holderRight.chatAudioUploadWaiting.setVisibility(View.VISIBLE);
                        holderRight.chatAudioUploadProgress.setVisibility(View.VISIBLE);
                        // An audio upload that has ended without "success" becomes failed and is
                        // rebound after this pass.
                        if (!cloudListener.isFileStillOperatedInBg(audioName)) {
                            holderRight.chatAudioUploadProgress.setVisibility(View.GONE);
                            holderRight.chatAudioUploadWaiting.setVisibility(View.GONE);
                            holderRight.chatAudioReupload.setVisibility(View.VISIBLE);
                            holderRight.chatAudioSize.setVisibility(View.VISIBLE);

                            item_data.mediaInfo = "failed";

                            rebindLater(viewHolder.itemView, position);
                            return;
                        }
                        int prevProgress = holderRight.chatAudioUploadProgress.getProgress();
                        animateProgressBar(holderRight.chatAudioUploadProgress, prevProgress, process);
                        // Cancel tap: the row is marked failed and shown with the re-upload
                        // button, then the cancel is posted 100 ms later.
                        holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFloatingChatService) {
                                    int position = holderRight.getAdapterPosition();
                                    if (position == -1)
                                        Log.d("chatAdapter", "please wait until view holder ready");
                                    else {
                                        final NgobrolChat item_data = data.get(position);
                                        item_data.mediaInfo = "failed";

                                        holderRight.chatAudioUploadWaiting.setVisibility(View.GONE);
                                        holderRight.chatAudioUploadProgress.setVisibility(View.GONE);
                                        holderRight.chatAudioReupload.setVisibility(View.VISIBLE);
                                        holderRight.chatAudioSize.setVisibility(View.VISIBLE);
                                        holderRight.chatLayout.setOnClickListener(null);

                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cloudListener.cancelRemoteOperation(activity, item_data.content);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    Log.d("LogX chatadapter", "FOCUS, media infonya null");
                    holderRight.chatAudioName.setMaxLines(2);
                    holderRight.chatAudioReupload.setVisibility(View.VISIBLE);
                    holderRight.chatAudioSize.setVisibility(View.VISIBLE);
                    holderRight.chatAudioUploadWaiting.setVisibility(View.GONE);
                    holderRight.chatAudioUploadProgress.setVisibility(View.GONE);
                    // A null mediaInfo on sent audio acts like "failed": the tap queues the
                    // upload.
                    holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFloatingChatService) {
                                int position = holderRight.getAdapterPosition();
                                if (position == -1)
                                    Log.d("chatAdapter", "please wait until view holder ready");
                                else {
                                    final NgobrolChat item_data = data.get(position);
                                    item_data.mediaInfo = "0";
                                    holderRight.chatAudioReupload.setVisibility(View.GONE);
                                    holderRight.chatAudioSize.setVisibility(View.GONE);
                                    holderRight.chatAudioUploadWaiting.setVisibility(View.VISIBLE);
                                    holderRight.chatLayout.setOnClickListener(null);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cloudListener.uploadAudio(sentAudioFile.getAbsolutePath(), item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                        }
                                    }, 100);
                                }
                            }
                        }
                    });
                }
            } else if (typechat.equals("vid")) {
                // Outgoing video: outside floating mode, Glide is given the sent file from
                // BASE_DIR_VIDEO_SEND as the preview, with the video placeholder as a fallback.
                holderRight.chatLayout.setBackgroundResource(bgChatRight);
                holderRight.chatImage.setVisibility(View.VISIBLE);
                final String videoName = item_data.content;
                final String desc = item_data.attachmentDesc;
                final File sentVideoFile = new File(Key.BASE_DIR_VIDEO_SEND, videoName);
                if (isFloatingChatService)
                    holderRight.chatImageSource.setImageResource(R.drawable.cast_album_art_placeholder);
                else
                    Glide.with(activity)
                            .load(sentVideoFile)
                            .placeholder(R.drawable.cast_album_art_placeholder)
                            .override(IMAGE_WIDTH, IMAGE_HEIGHT)
                            .centerCrop()
                            .into(holderRight.chatImageSource);
                holderRight.chatImageCaption.setText(desc);
                if (item_data.attachmentSize != null && !item_data.attachmentSize.equals("")) {
                    float size = Integer.parseInt(item_data.attachmentSize);
                    String sizeStr;
                    if (size > 1024) {
                        size /= 1024;
                        sizeStr = new DecimalFormat("##.##")
                                .format(size) + " MB";
                    } else
                        sizeStr = size + " KB";
                    holderRight.chatImageSize.setText(sizeStr);
                }
                if (item_data.mediaInfo != null) {
                    if (item_data.mediaInfo.equals("success")) {
                        // A finished video upload keeps the overlay layout visible to hold the
                        // play button, and a tap opens the sent file.
                        holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                        holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                        holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                        holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                        holderRight.chatImageSize.setVisibility(View.GONE);
                        holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatImagePlayButton.setVisibility(View.VISIBLE);
                        holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFloatingChatService) {
                                    if (!sentVideoFile.exists())
                                        Toast.makeText(activity, "file doesn't exist, " + sentVideoFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                    else
                                        FileNgobrolUtils.openFile(activity, sentVideoFile);
                                }
                            }
                        });
                    } else if (item_data.mediaInfo.equals("failed")) {
                        holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                        holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                        holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                        holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                        holderRight.chatImageSize.setVisibility(View.VISIBLE);
                        holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatImagePlayButton.setVisibility(View.GONE);
                        // Failed video: a tap writes "0", shows the spinner and posts uploadVideo
                        // 100 ms later.
                        holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFloatingChatService) {
                                    int position = holderRight.getAdapterPosition();
                                    if (position == -1)
                                        Log.d("chatAdapter", "please wait until viewholder ready");
                                    else {
                                        final NgobrolChat item_data = data.get(position);
                                        item_data.mediaInfo = "0";
                                        holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                                        holderRight.chatImageSize.setVisibility(View.GONE);
                                        holderRight.chatImageUploadWaiting.setVisibility(View.VISIBLE);
                                        holderRight.chatImageSource.setOnClickListener(null);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cloudListener.uploadVideo(sentVideoFile.getAbsolutePath(), item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        });
                        holderRight.chatImagePlayButton.setVisibility(View.GONE);
                    } else {
                        int process;
                        viewHolder.itemView.setTag(null);
                        // An in-progress video upload parses mediaInfo as an integer. 0 shows the
                        // spinner only; other values show the bar and the cancel icon.
                        process = Integer.parseInt(item_data.mediaInfo);
                        holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                        holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                        holderRight.chatImageSize.setVisibility(View.GONE);
                        holderRight.chatImagePlayButton.setVisibility(View.GONE);
                        if (process == 0) {
                            holderRight.chatImageUploadWaiting.setVisibility(View.VISIBLE);
                            holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                            holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                        } else {
                            holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                            holderRight.chatImageUploadProgress.setVisibility(View.VISIBLE);
                            holderRight.chatImageUploadCancel.setVisibility(View.VISIBLE);
                        }
                        // A video upload that has ended without "success" is marked failed and
                        // rebound after the current pass.
                        if (!cloudListener.isFileStillOperatedInBg(videoName)) {
                            holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                            holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                            holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                            holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                            holderRight.chatImageSize.setVisibility(View.VISIBLE);

                            item_data.mediaInfo = "failed";

                            rebindLater(viewHolder.itemView, position);
                            return;
                        }

                        int prevProgress = holderRight.chatImageUploadProgress.getProgress();
                        animateProgressBar(holderRight.chatImageUploadProgress, prevProgress, process);
                        // Cancel tap: the row is marked failed and shown with the re-upload
                        // button, then the cancel for the row's content is posted 100 ms later.
                        holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFloatingChatService) {
                                    int position = holderRight.getAdapterPosition();
                                    if (position == -1)
                                        Log.d("chatAdapter", "please wait until viewholder ready");
                                    else {
                                        final NgobrolChat item_data = data.get(position);
                                        item_data.mediaInfo = "failed";

                                        holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                                        holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                                        holderRight.chatImageUploadWaiting.setVisibility(View.GONE);
                                        holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                                        holderRight.chatImageSize.setVisibility(View.VISIBLE);

                                        holderRight.chatImageSource.setOnClickListener(null);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cloudListener.cancelRemoteOperation(activity, item_data.content);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    Log.d("LogX chatadapter", "FOCUS, media infonya null");
                    holderRight.chatImageUploadLayout.setVisibility(View.VISIBLE);
                    holderRight.chatImageUploadProgress.setVisibility(View.GONE);
                    holderRight.chatImageUploadCancel.setVisibility(View.GONE);
                    holderRight.chatImageUploadReupload.setVisibility(View.VISIBLE);
                    holderRight.chatImageSize.setVisibility(View.VISIBLE);
                    holderRight.chatImagePlayButton.setVisibility(View.GONE);
                    // A null mediaInfo on a sent video acts like "failed", and its tap starts the
                    // video upload.
                    holderRight.chatImageSource.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFloatingChatService) {
                                int position = holderRight.getAdapterPosition();
                                if (position == -1)
                                    Log.d("chatAdapter", "please wait until viewholder ready");
                                else {
                                    final NgobrolChat item_data = data.get(position);
                                    item_data.mediaInfo = "0";
                                    holderRight.chatImageUploadWaiting.setVisibility(View.VISIBLE);
                                    holderRight.chatImageUploadReupload.setVisibility(View.GONE);
                                    holderRight.chatImageSize.setVisibility(View.GONE);
                                    holderRight.chatImageSource.setOnClickListener(null);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cloudListener.uploadVideo(sentVideoFile.getAbsolutePath(), item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                        }
                                    }, 100);
                                }
                            }
                        }
                    });
                }
                if (desc.length() == 0) if (holderRight.chatImageCaption.getVisibility() == View.VISIBLE)
                    holderRight.chatImageCaption.setVisibility(View.GONE);
                if (desc.length() != 0) if (holderRight.chatImageCaption.getVisibility() == View.GONE)
                    holderRight.chatImageCaption.setVisibility(View.VISIBLE);
            } else if (typechat.equals("con")) {
                holderRight.chatLayout.setBackgroundResource(bgChatRight);
                holderRight.chatContact.setVisibility(View.VISIBLE);
                // Only the name, the part before the last backslash, is shown. Outgoing contact
                // rows get no tap listener of their own here.
                String fullcontent = item_data.content;
                int splitterIdx = fullcontent.lastIndexOf("\\");
                final String name = fullcontent.substring(0, splitterIdx);
                holderRight.chatContactName.setText(name);
            } else if (typechat.equals("doc")) {
                // Outgoing document: the name shows the description and is limited to one line
                // while uploading, two lines otherwise.
                holderRight.chatLayout.setBackgroundResource(bgChatRight);
                holderRight.chatDoc.setVisibility(View.VISIBLE);
                String docName = item_data.content;
                String desc = item_data.attachmentDesc;
                final File sentDocFile = new File(Key.BASE_DIR_DOC_SEND, docName);
                holderRight.chatDocName.setText(desc);
                if (item_data.attachmentSize != null && !item_data.attachmentSize.equals("")) {
                    float size = Integer.parseInt(item_data.attachmentSize);
                    String sizeStr;
                    if (size > 1024) {
                        size /= 1024;
                        sizeStr = new DecimalFormat("##.##")
                                .format(size) + " MB";
                    } else
                        sizeStr = size + " KB";
                    holderRight.chatDocSize.setText(sizeStr);
                }
                if (item_data.mediaInfo != null) {
                    if (item_data.mediaInfo.equals("success")) {
                        holderRight.chatDocName.setMaxLines(2);
                        holderRight.chatDocReupload.setVisibility(View.GONE);
                        holderRight.chatDocSize.setVisibility(View.GONE);
                        holderRight.chatDocUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatDocUploadProgress.setVisibility(View.GONE);
                        // A finished upload opens the sent document from BASE_DIR_DOC_SEND when
                        // tapped, or raises a toast if the file is gone.
                        holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFloatingChatService) {
                                    if (!sentDocFile.exists())
                                        Toast.makeText(activity, "file doesn't exist : " + sentDocFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                    else
                                        FileNgobrolUtils.openFile(activity, sentDocFile);
                                }
                            }
                        });
                    } else if (item_data.mediaInfo.equals("failed")) {
                        holderRight.chatDocName.setMaxLines(2);
                        holderRight.chatDocReupload.setVisibility(View.VISIBLE);
                        holderRight.chatDocSize.setVisibility(View.VISIBLE);
                        holderRight.chatDocUploadWaiting.setVisibility(View.GONE);
                        holderRight.chatDocUploadProgress.setVisibility(View.GONE);
                        // Failed document: a tap writes "0", shows the spinner and posts uploadDoc
                        // 100 ms later.
                        holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFloatingChatService) {
                                    int position = holderRight.getAdapterPosition();
                                    if (position == -1)
                                        Log.d("chatAdapter", "please wait until viewholder ready");
                                    else {
                                        final NgobrolChat item_data = data.get(position);
                                        item_data.mediaInfo = "0";
                                        holderRight.chatDocReupload.setVisibility(View.GONE);
                                        holderRight.chatDocSize.setVisibility(View.GONE);
                                        holderRight.chatDocUploadWaiting.setVisibility(View.VISIBLE);
                                        holderRight.chatLayout.setOnClickListener(null);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cloudListener.uploadDoc(sentDocFile.getAbsolutePath(), item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        });
                    } else {
                        int process;
                        viewHolder.itemView.setTag(null);
                        // An in-progress document upload must carry an integer mediaInfo. The
                        // spinner and bar both show.
                        process = Integer.parseInt(item_data.mediaInfo);
                        holderRight.chatDocName.setMaxLines(1);
                        holderRight.chatDocReupload.setVisibility(View.GONE);
                        holderRight.chatDocSize.setVisibility(View.GONE);
                        holderRight.chatDocUploadWaiting.setVisibility(View.VISIBLE);
                        holderRight.chatDocUploadProgress.setVisibility(View.VISIBLE);
                        // A document upload that has ended without "success" becomes failed and is
                        // rebound after this pass.
                        if (!cloudListener.isFileStillOperatedInBg(docName)) {
                            holderRight.chatDocUploadProgress.setVisibility(View.GONE);
                            holderRight.chatDocUploadWaiting.setVisibility(View.GONE);
                            holderRight.chatDocReupload.setVisibility(View.VISIBLE);
                            holderRight.chatDocSize.setVisibility(View.VISIBLE);

                            item_data.mediaInfo = "failed";

                            rebindLater(viewHolder.itemView, position);
                            return;
                        }
                        int prevProgress = holderRight.chatDocUploadProgress.getProgress();
                        animateProgressBar(holderRight.chatDocUploadProgress, prevProgress, process);
                        // Cancel tap: the row is marked failed and shown with the re-upload
                        // button, then the cancel is posted 100 ms later.
                        holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isFloatingChatService) {
                                    int position = holderRight.getAdapterPosition();
                                    if (position == -1)
                                        Log.d("chatAdapter", "please wait unil view holder ready");
                                    else {
                                        final NgobrolChat item_data = data.get(position);
                                        item_data.mediaInfo = "failed";

                                        holderRight.chatDocReupload.setVisibility(View.VISIBLE);
                                        holderRight.chatDocSize.setVisibility(View.VISIBLE);
                                        holderRight.chatDocUploadProgress.setVisibility(View.GONE);
                                        holderRight.chatDocUploadWaiting.setVisibility(View.GONE);
                                        holderRight.chatLayout.setOnClickListener(null);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                cloudListener.cancelRemoteOperation(activity, item_data.content);
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    Log.d("LogX chatadapter", "FOCUS, media infonya null");
                    holderRight.chatDocName.setMaxLines(2);
                    holderRight.chatDocReupload.setVisibility(View.VISIBLE);
                    holderRight.chatDocSize.setVisibility(View.VISIBLE);
                    holderRight.chatDocUploadWaiting.setVisibility(View.GONE);
                    holderRight.chatDocUploadProgress.setVisibility(View.GONE);
                    // A null mediaInfo on a sent document acts like "failed": the tap queues the
                    // upload.
                    holderRight.chatLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFloatingChatService) {
                                int position = holderRight.getAdapterPosition();
                                if (position == -1)
                                    Log.d("chatAdapter", "please wait until viewholder ready");
                                else {
                                    final NgobrolChat item_data = data.get(position);
                                    item_data.mediaInfo = "0";
                                    holderRight.chatDocReupload.setVisibility(View.GONE);
                                    holderRight.chatDocSize.setVisibility(View.GONE);
                                    holderRight.chatDocUploadWaiting.setVisibility(View.VISIBLE);
                                    holderRight.chatLayout.setOnClickListener(null);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            cloudListener.uploadDoc(sentDocFile.getAbsolutePath(), item_data.attachmentDesc, roomType, item_data.timestamp+"");
                                        }
                                    }, 100);
                                }
                            }
                        }
                    });
                }
            } else if (typechat.equals("loc")) {
                holderRight.chatLayout.setBackgroundResource(bgChatRight);
                holderRight.chatLocation.setVisibility(View.VISIBLE);
                holderRight.locationDetail.setText("Location : " + item_data.attachmentDesc);
                // The same geo: intent as incoming locations, plus an early return when the
                // content is null.
                holderRight.chatLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFloatingChatService) {
                            int pos = holderRight.getAdapterPosition();
                            if (pos == -1)
                                return;
                            NgobrolChat item_data = data.get(pos);
                            String content = item_data.content;
                            if (content == null)
                                return;
                            int splitterIdx = content.lastIndexOf("\\");
                            if (splitterIdx == -1) {
                                Toast.makeText(activity, "error when parsing location", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String lat = content.substring(0, splitterIdx);
                            String lot = content.substring(splitterIdx + 1);

                            Log.d("LogX chatAdapter", "point : " + lat + ", " + lot);

                            Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lot);
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivity(mapIntent);
                            } else {
                                Toast.makeText(activity, "Please install Google Maps to show this location.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
            // Delivery state: null and unknown values show "waiting" with the default background,
            // while "sent", "received" and "read" each select their own drawable. Only "unsent"
            // shows the resend button, and every branch sets or clears its listener so a recycled
            // holder does not keep an old one.
            int stateDefault = R.drawable.bg_chat_bub_right;
            if (item_data.state == null) {
                holderRight.chatStatus.setBackgroundResource(stateDefault);
                holderRight.statusText.setText("waiting");
                holderRight.resendButton.setVisibility(View.GONE);
                holderRight.resendButton.setOnClickListener(null);
            } else {
                if (item_data.state.equals("sent")) {
                    int stateSent = R.drawable.bg_chat_right_sent;
                    holderRight.chatStatus.setBackgroundResource(stateSent);
                    holderRight.statusText.setText("sent");
                    holderRight.resendButton.setVisibility(View.GONE);
                    holderRight.resendButton.setOnClickListener(null);
                } else if (item_data.state.equals("received")) {
                    int stateReceived = R.drawable.bg_chat_right_received;
                    holderRight.chatStatus.setBackgroundResource(stateReceived);
                    holderRight.statusText.setText("received");
                    holderRight.resendButton.setVisibility(View.GONE);
                    holderRight.resendButton.setOnClickListener(null);
                } else if (item_data.state.equals("read")) {
                    int stateRead = R.drawable.bg_chat_right_read;
                    holderRight.chatStatus.setBackgroundResource(stateRead);
                    holderRight.statusText.setText("read");
                    holderRight.resendButton.setVisibility(View.GONE);
                    holderRight.resendButton.setOnClickListener(null);
                } else if (item_data.state.equals("unsent")) {
                    int stateUnsent = R.drawable.bg_chat_right_unsent;
                    holderRight.chatStatus.setBackgroundResource(stateUnsent);
                    holderRight.statusText.setText("unsent");
                    holderRight.resendButton.setVisibility(View.VISIBLE);
                    // Resend works in floating mode too. The body depends on typeChat: text is
                    // sent as is, a sticker as the code dbSticker returns for its stored content,
                    // a contact or location as JSON, and any other type as JSON naming the remote
                    // file.
                    holderRight.resendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = holderRight.getAdapterPosition();
                            if (pos != -1) {
                                final NgobrolChat item_data = data.get(pos);
                                Toast.makeText(activity, "trying to resend chat...", Toast.LENGTH_SHORT).show();
                                String content;
                                if(item_data.typeChat.equals("txt")) {
                                    content = item_data.content;
                                } else if(item_data.typeChat.equals("stc")) {
                                    content = App.getContext().dbSticker.getStickerCode(item_data.content);
                                } else if (item_data.typeChat.equals("con") || item_data.typeChat.equals("loc")) {
                                    BodyMessageJSON body = new BodyMessageJSON();
                                    body.type = item_data.typeChat;
                                    body.content = item_data.content;
                                    body.description = item_data.attachmentDesc;
                                    body.fileSize = item_data.attachmentSize;
                                    // setVersion(1.0) makes Gson leave out fields marked with a
                                    // @Since version above 1.0 when it serialises BodyMessageJSON.
                                    content = new GsonBuilder()
                                            .setVersion(1.0).create()
                                            .toJson(body);
                                } else {
                                    // attachments are resent under their timestamp-based remote name
                                    String[] splits = item_data.content.split("\\.");
                                    // The extension is the text after the last dot. "a.b.jpg"
                                    // gives "jpg", so with timestamp 1500 the body names
                                    // "1500.jpg"; a name with no dot gives the whole name as the
                                    // extension.
                                    String extension = splits[splits.length - 1];
                                    BodyMessageJSON body = new BodyMessageJSON();
                                    body.type = item_data.typeChat;
                                    body.content = item_data.timestamp + "." + extension;
                                    body.description = item_data.attachmentDesc;
                                    body.fileSize = item_data.attachmentSize;
                                    content = new GsonBuilder()
                                            .setVersion(1.0).create()
                                            .toJson(body);
                                }
                                NgobrolMessage message = new NgobrolMessage();
                                // Group resends go to the group service name with type groupchat,
                                // use the row's targetId as the message id, and pass the timestamp
                                // separately. One-to-one resends go to targetId with the timestamp
                                // as the message id.
                                if(roomType.equals("chat_group")) {
                                    message.setSender(XmppCore.getUsername());
                                    message.setReceiver(ConfigCore.GROUP_SERVICENAME);
                                    message.setMessagesType("groupchat");
                                    message.setMessagesID(item_data.targetId);
                                    message.setMessages(content);
                                    XmppService.xmppCore.sendGroupMessage(message, item_data.timestamp);
                                } else {
                                    message.setSender(XmppCore.getUsername());
                                    message.setReceiver(item_data.targetId);
                                    message.setMessagesType("chat");
                                    message.setMessagesID(item_data.timestamp);
                                    message.setMessages(content);
                                    XmppService.xmppCore.sendMessage(message);
                                }

                                // Clearing the state makes the rebind show "waiting" and hide the
                                // resend button until a new state is written to the row.
                                item_data.state = null;
                                notifyItemChanged(pos);
                            }
                        }
                    });
                } else {
                    holderRight.chatStatus.setBackgroundResource(stateDefault);
                    holderRight.statusText.setText("waiting");
                    holderRight.resendButton.setVisibility(View.GONE);
                    holderRight.resendButton.setOnClickListener(null);
                }
            }
            // Same clock choice as incoming rows: TF2 unless clock_system is set to false.
            String time;
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("clock_system", true))
                time = Key.TF2.format(new Date(Long.parseLong(item_data.timestamp)));
            else
                time = Key.TF.format(new Date(Long.parseLong(item_data.timestamp)));
            holderRight.chatTime.setText(time);
        } else if (viewHolder instanceof ViewHolder_Center) {
            // Info rows use the same day-divider rule as the bubbles and show the row's content as
            // plain text, with no time toggle or tag.
            final ViewHolder_Center holderCenter = (ViewHolder_Center) viewHolder;
            Date dateNow = new Date();
            Date dateBefore = new Date();
            try {
                if (position != 0)
                    dateBefore = new Date(Long.parseLong(data.get(position - 1).timestamp));
                dateNow = new Date(Long.parseLong(data.get(position).timestamp));
            } catch (Exception e) {
                Log.d("LogX chatadapter", "error parsing");
            }
            if (position == 0 || !Key.DCF.format(dateNow.getTime()).equals(Key.DCF.format(dateBefore.getTime()))) {
                holderCenter.dateDividerLayout.setVisibility(View.VISIBLE);
                String dateText = Key.DCF.format(dateNow.getTime());
                String time = TimeUtils.getStringTimeForChatroom(item_data.timestamp, dateText);
                if (time == null) {
                    time = dateText;
                    Toast.makeText(activity, "error parsing time in position "+(position + 1), Toast.LENGTH_SHORT).show();
                }
                holderCenter.dateDivider.setText(time);
            } else {
                holderCenter.dateDividerLayout.setVisibility(View.GONE);
            }
            String infoText = item_data.content;
            holderCenter.info.setText(infoText);
        } else if (viewHolder instanceof ViewHolder_InlineTextOnly) {
            NgobrolChat inlineChat = data.get(position);
            ViewHolder_InlineTextOnly holderInlineTextOnly = (ViewHolder_InlineTextOnly) viewHolder;
            // The row's content is JSON that Gson parses into InlineCode. The elements list at
            // message.attachment.payload.elements is handed to the holder's horizontal adapter,
            // replacing what the recycled holder showed.
            InlineCode code = new Gson().fromJson(inlineChat.content, InlineCode.class);
            ArrayList<InlineCode.ElementInline> contentsOfList = (ArrayList<InlineCode.ElementInline>) code.message.attachment.payload.elements;
            holderInlineTextOnly.horizontalAdapter.setData(contentsOfList);
        } else if (viewHolder instanceof ViewHolder_InlineComplex) {
            NgobrolChat inlineChat = data.get(position);
            ViewHolder_InlineComplex holderInlineComplex = (ViewHolder_InlineComplex) viewHolder;
            // The same parsing feeds the complex inline list, which has its own adapter type.
            InlineCode code = new Gson().fromJson(inlineChat.content, InlineCode.class);
            ArrayList<InlineCode.ElementInline> contentsOfList = (ArrayList<InlineCode.ElementInline>) code.message.attachment.payload.elements;
            holderInlineComplex.horizontalAdapter.setData(contentsOfList);
        } else if (viewHolder instanceof ViewHolder_InlineBot) {
            NgobrolChat inlineChat = data.get(position);
            ViewHolder_InlineBot holderInlineBot = (ViewHolder_InlineBot) viewHolder;
            // The grid shows the same element list under a fixed heading text.
            holderInlineBot.contentMsg.setText("this is what we offer to you...");
            InlineCode code = new Gson().fromJson(inlineChat.content, InlineCode.class);
            ArrayList<InlineCode.ElementInline> contentsOfList = (ArrayList<InlineCode.ElementInline>) code.message.attachment.payload.elements;
            holderInlineBot.gridAdapter.setData(contentsOfList);
            final int sizeList = contentsOfList.size();
            // an odd last item spans both grid columns
            holderInlineBot.gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 5 items, positions 0 to 3 fill two rows and position 4 takes both
                    // columns. With 4 items, every item spans one column. A new lookup replaces
                    // the old one on each bind.
                    if(sizeList % 2 != 0 && position == sizeList - 1) {
                        return 2;
                    } else
                        return 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type string is parsed as the view type code and used as is, so "0" selects
        // LEFT. Text that is not a number throws NumberFormatException.
        return Integer.parseInt(data.get(position).type);
    }

    /**
     * Rebinds the row once the current bind and layout pass are over; RecyclerView refuses a
     * notify made during them.
     */
    private void rebindLater(View itemView, final int position) {
        itemView.post(new Runnable() {
            @Override
            public void run() {
                // Notifies the position captured when the bind ran, once the queued runnable
                // executes.
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Whose folder and remote path hold a received file: the sending member in a group, else the
     * chat's contact.
     */
    private String mediaOwner(String memberId) {
        return roomType.equals("chat_group") ? memberId : targetId;
    }

    /**
     * Returns the file for name inside baseDir only when its canonical path starts with the
     * folder's canonical path plus a separator; otherwise it returns null, and an IOException
     * while resolving also gives null. A name like "../x" that resolves outside therefore returns
     * null, and the added separator stops "/d/a" from matching a file under "/d/ab".
     */
    private static File fileInDir(String baseDir, String name) {
        File base = new File(baseDir);
        File file = new File(base, name);
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator))
                basePath += File.separator;
            if (file.getCanonicalPath().startsWith(basePath))
                return file;
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * Starts a 300 ms ProgressBarAnim on the bar, built with the previous and new progress values.
     * Callers read the bar's current progress as the starting value.
     */
    private void animateProgressBar(ProgressBar bar, int from, int to) {
        ProgressBarAnim anim = new ProgressBarAnim(bar, from, to);
        anim.setDuration(300);
        bar.startAnimation(anim);
    }

    /**
     * Horizontal list holder. Its inner adapter is created once per holder and refilled through
     * setData on each bind.
     */
    public class ViewHolder_InlineTextOnly  extends ViewHolder {

        private RecyclerView listView;
        private HorizontalInlineTextOnlyAdapter horizontalAdapter;

        public ViewHolder_InlineTextOnly(View v) {
            super(v);
            Context context = v.getContext();
            listView = (RecyclerView) v.findViewById(R.id.inline_list);
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Item spacing in pixels: 8 at the outer ends, 4 between items, and 4 above and below.
            // With 3 items, item 0 gets left 8 and right 4, and item 2 gets left 4 and right 8.
            // horizontalAdapter is read at layout time, after this constructor has assigned it.
            listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    outRect.left = pos == 0 ? 8 : 4;
                    outRect.right = pos != horizontalAdapter.getItemCount() - 1 ? 4 : 8;
                    outRect.top = 4;
                    outRect.bottom = 4;
                }
            });
            // The inner adapter receives this holder as well as the context.
            horizontalAdapter = new HorizontalInlineTextOnlyAdapter(context, this);
            listView.setAdapter(horizontalAdapter);

        }
    }

    /**
     * The same horizontal list and spacing as the text-only holder, with the complex adapter
     * attached before the decoration.
     */
    public class ViewHolder_InlineComplex  extends ViewHolder {

        private RecyclerView listView;
        private HorizontalInlineComplexAdapter horizontalAdapter;

        public ViewHolder_InlineComplex(View v) {
            super(v);
            Context context = v.getContext();
            listView = (RecyclerView) v.findViewById(R.id.inline_list);
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            horizontalAdapter = new HorizontalInlineComplexAdapter(context, this);
            listView.setAdapter(horizontalAdapter);
            listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    outRect.left = pos == 0 ? 8 : 4;
                    outRect.right = pos != horizontalAdapter.getItemCount() - 1 ? 4 : 8;
                    outRect.top = 4;
                    outRect.bottom = 4;
                }
            });
        }
    }

    /**
     * Two-column grid holder. onBindViewHolder sets its span lookup and its data on each bind.
     */
    public class ViewHolder_InlineBot extends ViewHolder {

        private TextView contentMsg;
        private RecyclerView listView;
        private GridLayoutManager gridLayoutManager;
        private GridInlineBotAdapter gridAdapter;

        public ViewHolder_InlineBot(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            contentMsg = (TextView) itemView.findViewById(R.id.view_chat_text);
            listView = (RecyclerView) itemView.findViewById(R.id.inline_list);
            gridLayoutManager = new GridLayoutManager(context, 2);
            listView.setLayoutManager(gridLayoutManager);
            gridAdapter = new GridInlineBotAdapter(context, this);
            listView.setAdapter(gridAdapter);
            // Every item except positions 0 and 1 gets 12 pixels above it, and all items get 6
            // pixels on each side.
            listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);
                    if(pos != 0 && pos != 1) {
                        outRect.top = 12;
                    }
                    outRect.left = 6;
                    outRect.right = 6;
                }
            });
        }
    }

    /**
     * Incoming bubble views bound by ButterKnife from the item_chat_left layout. One holder
     * carries the views for every content type, and the bind shows only the ones for the row's
     * typeChat.
     */
    public class ViewHolder_Left extends ViewHolder {
        @Bind(R.id.view_chat_download)
        CircleImageView chatImageDownload;
        @Bind(R.id.view_chat_download_layout)
        FrameLayout chatImageDownloadLayout;
        @Bind(R.id.view_chat_image_download_progress)
        ProgressBar chatImageDownloadProgress;
        @Bind(R.id.view_chat_image_download_cancel)
        ImageView chatImageDownloadCancel;
        @Bind(R.id.view_chat_image_download_waiting)
        ProgressBar chatImageDownloadWaiting;
        @Bind(R.id.view_chat_image_caption)
        TextView chatImageCaption;
        @Bind(R.id.view_chat_image)
        LinearLayout chatImage;
        @Bind(R.id.view_chat_shared_doc_name)
        TextView chatDocName;
        @Bind(R.id.view_chat_bar_shared_doc_size)
        TextView chatDocSize;
        @Bind(R.id.view_chat_doc_ic_download)
        CircleImageView chatDocDownload;
        @Bind(R.id.view_chat_bar_shared_doc)
        ProgressBar chatDocDownloadProgress;
        @Bind(R.id.view_chat_doc_download_waiting)
        ProgressBar chatDocWaitingProgress;
        @Bind(R.id.view_chat_doc)
        FrameLayout chatDoc;
        @Bind(R.id.view_chat_sticker)
        ImageView chatSticker;
        @Bind(R.id.margin_top)
        View chatMargin;
        @Bind(R.id.view_chat_sender)
        TextView chatSender;
        @Bind(R.id.view_chat_text)
        TextView chatText;
        @Bind(R.id.view_chat_time)
        TextView chatTime;
        @Bind(R.id.view_chat_content)
        LinearLayout chatLayout;
        @Bind(R.id.date_divider)
        TextView dateDivider;
        @Bind(R.id.ava_contact)
        ImageView avaContact;
        @Bind(R.id.date_divider_layout)
        RelativeLayout dateDividerLayout;
        @Bind(R.id.view_chat_shared_audio_name)
        TextView chatAudioName;
        @Bind(R.id.view_chat_bar_shared_audio_size)
        TextView chatAudioSize;
        @Bind(R.id.view_chat_audio_ic_download)
        CircleImageView chatAudioDownload;
        @Bind(R.id.view_chat_bar_shared_audio)
        ProgressBar chatAudioDownloadProgress;
        @Bind(R.id.view_chat_audio_download_waiting)
        ProgressBar chatAudioWaitingProgress;
        @Bind(R.id.view_chat_audio)
        FrameLayout chatAudio;
        @Bind(R.id.view_chat_image_source)
        ImageView chatImageSource;
        @Bind(R.id.view_chat_image_size)
        TextView chatImageSize;
        @Bind(R.id.play_button)
        CircleImageView chatImagePlayButton;
        @Bind(R.id.view_chat_contact)
        LinearLayout chatContact;
        @Bind(R.id.shared_contact_name)
        TextView chatContactName;
        @Bind(R.id.view_chat_bub)
        View chatBub;
        @Bind(R.id.view_chat_location)
        LinearLayout chatLocation;
        @Bind(R.id.locationDetail)
        TextView locationDetail;
        @Bind(R.id.unread_layout)
        RelativeLayout unreadLayout;
        @Bind(R.id.unread_text)
        TextView unreadText;

        ViewHolder_Left(View v) {
            super(v);
            try {
                // A binding failure is printed and rethrown, so no holder is created with null
                // fields.
                ButterKnife.bind(this, v);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Outgoing bubble views, bound by ButterKnife like the incoming holder, plus status, resend
     * and upload controls. Some ids match the incoming layout but mean upload here, for example
     * view_chat_bar_shared_doc as the upload progress bar.
     */
    public class ViewHolder_Right extends ViewHolder {
        @Bind(R.id.upload_doc_reupload)
        CircleImageView chatDocReupload;
        @Bind(R.id.view_chat_image_upload_progress)
        ProgressBar chatImageUploadProgress;
        @Bind(R.id.view_chat_audio)
        FrameLayout chatAudio;
        @Bind(R.id.shared_contact_name)
        TextView chatContactName;
        @Bind(R.id.view_chat_doc_upload_waiting)
        ProgressBar chatDocUploadWaiting;
        @Bind(R.id.view_chat_image_upload_waiting)
        ProgressBar chatImageUploadWaiting;
        @Bind(R.id.view_chat_content)
        LinearLayout chatLayout;
        @Bind(R.id.view_chat_contact)
        LinearLayout chatContact;
        @Bind(R.id.view_chat_image_upload_cancel)
        ImageView chatImageUploadCancel;
        @Bind(R.id.view_chat_text)
        TextView chatText;
        @Bind(R.id.play_button)
        CircleImageView chatImagePlayButton;
        @Bind(R.id.margin_top)
        View chatMargin;
        @Bind(R.id.view_chat_sticker)
        ImageView chatSticker;
        @Bind(R.id.view_chat_time)
        TextView chatTime;
        @Bind(R.id.view_chat_status_text)
        TextView statusText;
        @Bind(R.id.view_chat_image_reupload)
        CircleImageView chatImageUploadReupload;
        @Bind(R.id.view_chat_status)
        View chatStatus;
        @Bind(R.id.date_divider)
        TextView dateDivider;
        @Bind(R.id.date_divider_layout)
        RelativeLayout dateDividerLayout;
        @Bind(R.id.upload_audio_reupload)
        CircleImageView chatAudioReupload;
        @Bind(R.id.view_chat_bar_shared_audio_size)
        TextView chatAudioSize;
        @Bind(R.id.view_chat_bar_shared_audio)
        ProgressBar chatAudioUploadProgress;
        @Bind(R.id.view_chat_audio_upload_waiting)
        ProgressBar chatAudioUploadWaiting;
        @Bind(R.id.view_chat_doc)
        FrameLayout chatDoc;
        @Bind(R.id.view_chat_image)
        LinearLayout chatImage;
        @Bind(R.id.view_chat_image_upload)
        FrameLayout chatImageUploadLayout;
        @Bind(R.id.view_chat_location)
        LinearLayout chatLocation;
        @Bind(R.id.locationDetail)
        TextView locationDetail;
        @Bind(R.id.view_chat_image_source)
        ImageView chatImageSource;
        @Bind(R.id.view_chat_image_size)
        TextView chatImageSize;
        @Bind(R.id.view_chat_shared_doc_name)
        TextView chatDocName;
        @Bind(R.id.view_chat_bar_shared_doc_size)
        TextView chatDocSize;
        @Bind(R.id.view_chat_bar_shared_doc)
        ProgressBar chatDocUploadProgress;
        @Bind(R.id.view_chat_image_caption)
        TextView chatImageCaption;
        @Bind(R.id.view_chat_shared_audio_name)
        TextView chatAudioName;
        @Bind(R.id.resend_button)
        ImageView resendButton;

        ViewHolder_Right(View v) {
            super(v);
            try {
                ButterKnife.bind(this, v);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Info-row holder whose views are looked up with findViewById rather than ButterKnife.
     */
    private class ViewHolder_Center extends ViewHolder {
        private RelativeLayout dateDividerLayout;
        private TextView dateDivider;
        private TextView info;

        ViewHolder_Center(View v) {
            super(v);
            dateDividerLayout = (RelativeLayout) v.findViewById(R.id.date_divider_layout);
            dateDivider = (TextView) v.findViewById(R.id.date_divider);
            info = (TextView) v.findViewById(R.id.info_text);
        }
    }

    /**
     * Common base class, so one adapter type can hold every row holder. onBindViewHolder tells the
     * holders apart with instanceof.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View v) {
            super(v);
        }
    }
}
