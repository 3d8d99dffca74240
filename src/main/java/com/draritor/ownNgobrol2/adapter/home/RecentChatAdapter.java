/*
 * Shows one row per `NgobrolRecentChat`, with no header, filling avatar, name, badges, time,
 * typing state, message preview and divider on every bind. Avatar and name are set in layers, and
 * each later step overwrites the earlier ones: the room-type icon, then the cached avatar, then
 * the user-broadcast override, then the official-account override. Rows get a staggered slide-up
 * entrance while `isFirstAppear` is set; the constructor seeds `startTime` at 10 ms. The typing
 * switches only change the model, so a caller must notify the adapter for rows to redraw.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.config.Key;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.model.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;

public class RecentChatAdapter extends RecyclerView.Adapter<RecentChatAdapter.ViewHolder> {

    private Context context;
    private ArrayList<NgobrolRecentChat> chatList;

    private int startTime;
    private boolean isFirstAppear = true;

    private final short START_DELAY = 10;
    private final short DELAY_PER_ITEM = 35;

    public RecentChatAdapter(Context context, ArrayList<NgobrolRecentChat> chatList) {
        this.context = context;
        this.chatList = chatList;
        this.startTime = START_DELAY;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatlist, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecentChatAdapter.ViewHolder viewHolder, int position) {
        // Every row view is tagged with the same fixed string.
        viewHolder.itemView.setTag("item_recent_chat");

        if (chatList != null) {
            NgobrolRecentChat item_data = chatList.get(position);

            //avatar source (and new)
            if (item_data.roomType.equals("chat_group")) {
                viewHolder.holder_ava.setImageResource(R.drawable.ic_group);
                if (App.getContext().dbGroup.isNewGroup(item_data.targetId)) {
                    viewHolder.holder_badge_new.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.holder_badge_new.setVisibility(View.GONE);
                }
            } else {
                viewHolder.holder_ava.setImageResource(R.drawable.ic_profile);
                viewHolder.holder_badge_new.setVisibility(View.GONE);
            }

            // A cached small avatar, when present, replaces the room-type icon.
            if (ImageCoder.loadSmallAvatar(item_data.targetId) != null) {
                viewHolder.holder_ava.setImageBitmap(ImageCoder.loadSmallAvatar(item_data.targetId));
            }

            //name
            String name;
            // The name source is chosen by whether `memberId` is null, not by `roomType`.
            if (item_data.memberId == null) {
                name = App.getContext().dbContact.getUsername(item_data.targetId);
            } else {
                name = App.getContext().dbGroup.getGroupName(item_data.targetId);
            }
            viewHolder.holder_name.setText(name);

            //chat from USER BROADCAST
            if (App.getContext().dbUserBroadcast.isUserBroadcast(item_data.targetId)) {
                viewHolder.holder_ava.setImageResource(R.mipmap.ic_launcher);
                viewHolder.holder_name.setText(App.getContext().dbUserBroadcast.getUserBroadcastAlias(item_data.targetId));
            }

            //chat from OFFICIAL ACCOUNT
            if (App.getContext().dbContact.isOfficialAccountContact(item_data.targetId)) {
                viewHolder.holder_name.setText(App.getContext().dbContact.getOfficialAccountUsername(item_data.targetId));
                if (ImageCoder.loadSmallAvatar(item_data.targetId) != null) {
                    viewHolder.holder_ava.setImageBitmap(ImageCoder.loadSmallAvatar(item_data.targetId));
                } else {
                    viewHolder.holder_ava.setImageResource(R.mipmap.ic_launcher);
                }
            }

            //notification
            if (item_data.getCountNotif() != null) {
                // The count is a string, and "0" hides the badge. A null count also hides the
                // badge.
                if (!item_data.getCountNotif().equals("0")) {
                    viewHolder.holder_notif_badge.setText(item_data.getCountNotif());
                    viewHolder.holder_notif_badge.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.holder_notif_badge.setVisibility(View.GONE);
                }
            } else {
                viewHolder.holder_notif_badge.setVisibility(View.GONE);
            }

            //time
            if (item_data.timestamp != null) {
                String formatted;
                // When the `clock_system` preference is unset, `true` selects `Key.TF2`. The
                // timestamp is parsed as epoch milliseconds, so a non-numeric value throws
                // `NumberFormatException`.
                boolean is24HourSystem = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("clock_system", true);
                if (is24HourSystem) {
                    formatted = Key.TF2.format(new Date(Long.parseLong(item_data.timestamp)));
                } else {
                    formatted = Key.TF.format(new Date(Long.parseLong(item_data.timestamp)));
                }

                //override formatted time with the recent chat time when available
                String combine = TimeUtils.getStringTimeForRecentChat(item_data.timestamp, formatted);
                // On a null result the plain formatted time stays and a toast names the 1-based
                // row, so position 0 reports "position 1".
                if (combine != null) {
                    formatted = combine;
                } else {
                    Toast.makeText(context, "error parsing time in position " + (position+1), Toast.LENGTH_SHORT).show();
                }

                viewHolder.holder_time.setText(formatted);
            }

            //checker for is contact typing
            if (item_data.getTypingStatus() != null && item_data.getTypingStatus().equals("typing")) {
                viewHolder.holder_typing_stat.setVisibility(View.VISIBLE);
                viewHolder.holder_content.setVisibility(View.GONE);
            } else {
                viewHolder.holder_typing_stat.setVisibility(View.GONE);
                viewHolder.holder_content.setVisibility(View.VISIBLE);
                //sender
                if (item_data.type.equals("1")) {
                    viewHolder.holder_sender.setVisibility(View.VISIBLE);
                    viewHolder.holder_sender.setText("You : ");
                } else if (item_data.roomType.equals("chat_group")) {
                    String memberName;
                    // If the username lookup returns the member id unchanged, no contact name
                    // exists and the id is shown with a "+" prefix.
                    if (App.getContext().dbContact.getUsername(item_data.memberId).equals(item_data.memberId)) {
                        memberName = "+"+item_data.memberId;
                    } else {
                        memberName = App.getContext().dbContact.getUsername(item_data.memberId);
                    }
                    viewHolder.holder_sender.setVisibility(View.VISIBLE);
                    final int MAX_CHAR_NAME = 15;
                    // A 20-character name becomes its first 13 characters plus "...", which is 16
                    // characters; a name of exactly 15 characters is kept whole.
                    if (memberName.length() > MAX_CHAR_NAME) memberName=memberName.substring(0, MAX_CHAR_NAME-2) + "...";
                    viewHolder.holder_sender.setText(memberName + " : ");
                } else {
                    viewHolder.holder_sender.setVisibility(View.GONE);
                }

                //message
                if (item_data.content != null) {
                    String content = item_data.content;
                    viewHolder.holder_message.setText(content);

                    //give italic type to sm attachment
                    if (isAttachmentType(content)) {
                        viewHolder.holder_message.setTypeface(Typeface.create(viewHolder.holder_message.getTypeface(), Typeface.ITALIC));
                        if (content.equals("No chat history")) {
                            viewHolder.holder_sender.setVisibility(View.GONE);
                        }
                    } else { //give normal type
                        // Normal style is reset explicitly so a recycled row does not keep an
                        // earlier italic style.
                        viewHolder.holder_message.setTypeface(Typeface.create(viewHolder.holder_message.getTypeface(), Typeface.NORMAL));
                    }

                } else {
                    viewHolder.holder_message.setText("Warning! content null");
                }
            }

            //divider visibility
            if (position == chatList.size()-1) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            //delay the motion start of each next item
            if (isFirstAppear) {
                motionItemView(viewHolder, startTime);
                startTime += DELAY_PER_ITEM;
            }
        }
    }

    /**
     * Exact, case-sensitive matches against seven fixed preview strings.
     */
    private boolean isAttachmentType(String content) {
        return content.equals("sent a sticker")
                || content.equals("share a picture")
                || content.equals("share a video")
                || content.equals("share a document")
                || content.equals("share a contact")
                || content.equals("share a location")
                || content.equals("No chat history");
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_chat_ava) CircleImageView holder_ava;
        @Bind(R.id.item_chat_content) LinearLayout holder_content;
        @Bind(R.id.item_chat_name) TextView holder_name;
        @Bind(R.id.item_chat_sender) TextView holder_sender;
        @Bind(R.id.item_chat_message) TextView holder_message;
        @Bind(R.id.item_chat_time) TextView holder_time;
        @Bind(R.id.item_chat_new) TextView holder_badge_new;
        @Bind(R.id.item_chat_notif) TextView holder_notif_badge;
        @Bind(R.id.item_chat_typing) TextView holder_typing_stat;
        @Bind(R.id.line_divider) View divider;

        ViewHolder(View v) {
            super(v);
            // Binding must run before `holder_message` is touched, since the `@Bind` fields are
            // null until then.
            ButterKnife.bind(this, v);

            holder_message.setSelected(true); //for marquee message content
        }
    }

    /**
     * Slides the row up from 8 dp below and fades it in over 400 ms, decelerating, after
     * `startDelay` ms. The divider is hidden when the animation starts and fades in over 200 ms
     * once it ends.
     */
    private void motionItemView(final ViewHolder viewHolder, int startDelay) {
        //convert dp -> px
        int pixel = DimensionUtils.dpToPx(8);

        viewHolder.itemView.setTranslationY(pixel);
        viewHolder.itemView.setAlpha(0f);
        ViewPropertyAnimator animator = viewHolder.itemView.animate()
                .alpha(1f).translationY(0f).setDuration(400)
                .setInterpolator(new DecelerateInterpolator());

        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                viewHolder.divider.setAlpha(0f);
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                viewHolder.divider.animate().alpha(1f).setDuration(200).setInterpolator(new LinearInterpolator()).start();
            }
            @Override
            public void onAnimationCancel(Animator animator) {}
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        animator.setStartDelay(startDelay);

        // Clears the flag 50 ms later on the main looper, so only rows bound in that first burst
        // animate.
        if (isFirstAppear) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFirstAppear = false;
                }
            }, 50);
        }
    }

    /**
     * Rearms the entrance animation for the next round of binds, starting at 10 ms.
     */
    public void resetVariablesForStartMotion() {
        startTime = START_DELAY;
        isFirstAppear = true;
    }

    public void turnOffAppearMotion() {
        isFirstAppear = false;
    }

    /**
     * `pos` indexes `chatList` directly. Only the model changes, and this does not notify the
     * adapter.
     */
    public void switchToTypingStatus(int pos) {
        chatList.get(pos).setTypingStatus("typing");
    }

    public void switchToNotTypingStatus(int pos) {
        chatList.get(pos).setTypingStatus("not typing");
    }

}
