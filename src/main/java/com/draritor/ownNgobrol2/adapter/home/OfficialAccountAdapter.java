/*
 * Shows a list of contacts, with an optional header row at position 0 when `isSkipHeader` is
 * false, so every adapter position is shifted by one when mapped to a list index. Binding picks
 * the avatar source from the contact's avatar URI, whether Picasso was supplied and whether the
 * device is online. Every path except the asynchronous Picasso load reports straight to
 * `onLoadOAAvaListener` with `true` and a reason string; in that case the listener is passed on to
 * a `CustomTarget`. Rows also get a staggered entrance animation driven by `isFirstAppear` and
 * `startTime`. `resetVariablesForStartMotion` arms the animation, and it is switched off 50 ms
 * after an animated bind or by `turnOffAppearMotion`.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.officialAccount.CustomTarget;
import com.draritor.ownNgobrol2.officialAccount.OnLoadOAAvaListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfficialAccountAdapter extends RecyclerView.Adapter<OfficialAccountAdapter.ViewHolder> {

    private Context context;
    private Picasso picasso;
    private List<Contact> contactsList;
    private List<CustomTarget> targetList;
    private boolean isSkipHeader;
    private boolean isDeviceOnline;
    private OnLoadOAAvaListener onLoadOAAvaListener;

    //animation related
    private boolean isFirstAppear = true;
    private final short START_DELAY = 5;
    private final short DELAY_PER_ITEM = 25;
    /**
     * Delay in milliseconds for the next animated row. It is 0 until
     * `resetVariablesForStartMotion` sets it to `START_DELAY`, and each animated bind adds
     * `DELAY_PER_ITEM`.
     */
    private int startTime;

    public OfficialAccountAdapter(Picasso picasso, Context context, List<Contact> contactsList, boolean isSkipHeader,
        boolean isDeviceOnline, OnLoadOAAvaListener onLoadOAAvaListener) {
        this.context = context;
        this.contactsList = contactsList;
        this.isSkipHeader = isSkipHeader;
        this.picasso = picasso;
        this.isDeviceOnline = isDeviceOnline;
        this.onLoadOAAvaListener = onLoadOAAvaListener;
    }

    @Override
    public int getItemCount() {
        // With 3 contacts and the header shown this returns 4; with the header skipped it returns
        // 3.
        return isSkipHeader ? contactsList.size() : contactsList.size() + 1; //kl ada header brti +1
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Header holders are plain `ViewHolder`s with no bound fields, so only item rows are
        // filled.
        if (viewHolder instanceof ViewHolder_Item) {

            ViewHolder_Item vItem = (ViewHolder_Item) viewHolder;

            // An empty list binds nothing, leaving the row's previous content.
            if (contactsList != null && contactsList.size() > 0) {
                int pos;
                // With the header shown, position 1 maps to list index 0.
                if (isSkipHeader) pos = position;
                else pos = position-1;

                //get Avatar
                if (contactsList.get(pos).getAvatarUri() == null) {
                    vItem.v_ava.setImageResource(R.mipmap.ic_launcher);
                    onLoadOAAvaListener.onLoadOAAvaSuccess(true, "Uri Null");
                } else {
                    if (picasso != null) {
                        if (isDeviceOnline) {
                            // Online with Picasso, the image arrives asynchronously through a
                            // `CustomTarget` that receives the listener.
                            initLoadImages(vItem.v_ava, pos, contactsList.get(pos).getPhone());
                        } else {
                            // Offline, the locally cached small avatar for the phone number is
                            // shown, without any check for its absence.
                            vItem.v_ava.setImageBitmap(ImageCoder.loadSmallAvatar(contactsList.get(pos).getPhone()));
                            onLoadOAAvaListener.onLoadOAAvaSuccess(true, "Device is not online");
                        }
                    } else {
                        // The cached avatar is applied when present; otherwise the launcher icon
                        // is shown.
                        if (ImageCoder.loadSmallAvatar(contactsList.get(pos).getPhone()) != null) {
                            vItem.v_ava.setImageBitmap(ImageCoder.loadSmallAvatar(contactsList.get(pos).getPhone()));
                        } else {
                            vItem.v_ava.setImageResource(R.mipmap.ic_launcher);
                        }
                        onLoadOAAvaListener.onLoadOAAvaSuccess(true, "picasso null");
                    }
                }

                // The broadcast alias lookup is keyed by the contact's name, not by its phone.
                if (App.getContext().dbUserBroadcast.isUserBroadcast(contactsList.get(pos).getName())) {
                    vItem.v_name.setText(App.getContext().dbUserBroadcast.getUserBroadcastAlias(contactsList.get(pos).getName()));
                } else {
                    vItem.v_name.setText(contactsList.get(pos).getName());
                }

                vItem.v_status.setText(contactsList.get(pos).getStatus());

                //ADD ANIMATION
                if (isFirstAppear) {
                    motionItem(viewHolder, startTime);
                    startTime += DELAY_PER_ITEM;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is returned only for position 0 with the header shown; every other position is
        // type 1.
        return (!isSkipHeader && position == 0) ? 0:1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder holder;
        // Type 1 inflates the contact row; any other type inflates the header layout into a bare
        // `ViewHolder`.
        if (i == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_friend, viewGroup, false);
            holder = new ViewHolder_Item(v);
        } else { //0
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_header, viewGroup, false);
            holder = new ViewHolder(v);
        }
        return holder;
    }

    /**
     * Later binds then skip `motionItem`, so rows appear without the entrance animation.
     */
    public void turnOffAppearMotion() {
        isFirstAppear = false;
    }

    class ViewHolder_Item extends ViewHolder {
        @Bind(R.id.item_contact_avatar) ImageView v_ava;
        @Bind(R.id.item_contact_name) TextView v_name;
        @Bind(R.id.item_contact_status) TextView v_status;

        ViewHolder_Item(View v) {
            super(v);
            // Binding must run before `v_status` is used, since the `@Bind` fields are null until
            // then.
            ButterKnife.bind(this, v);

            //for marquee status text
            v_status.setSelected(true);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fades the row in from 6 dp to the left over 400 ms, decelerating, after `startTime` ms.
     */
    private void motionItem(ViewHolder viewHolder, int startTime) {
        //convert dp -> px
        int pixel = DimensionUtils.dpToPx(6);

        viewHolder.itemView.setAlpha(0f);
        viewHolder.itemView.setTranslationX(pixel * -1);
        ViewPropertyAnimator animator = viewHolder.itemView.animate()
                .alpha(1f).translationX(0f).setDuration(400)
                .setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(startTime);

        // Clears the flag 50 ms later on the main looper, so only rows bound in that short burst
        // are animated and rows bound later while scrolling are not.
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
     * Arms the staggered entrance for the next round of binds, starting at 5 ms.
     */
    public void resetVariablesForStartMotion() {
        startTime = START_DELAY;
        isFirstAppear = true;
    }

    private void initLoadImages(ImageView imageView, int position, String phoneNumber) {
        String imageUrl = contactsList.get(position).getAvatarUri();
        // Dumps Picasso's current cache statistics snapshot on every load.
        picasso.getSnapshot().dump();

        // The target gets the row's list index and phone so it can handle the loaded bitmap and
        // notify the listener.
        CustomTarget target = new CustomTarget(imageView, position, phoneNumber, onLoadOAAvaListener);

        picasso.load(imageUrl).into(target);

        //keep a strong ref to target, Picasso only holds it weakly
        imageView.setTag(target);

        // The launcher icon is set only when no cached small avatar exists; otherwise the view
        // keeps its current image until the target delivers.
        if (ImageCoder.loadSmallAvatar(phoneNumber) == null) imageView.setImageResource(R.mipmap.ic_launcher);

    }
}
