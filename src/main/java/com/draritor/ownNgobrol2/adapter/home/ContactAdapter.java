/*
 * Lists contacts under an optional header row. When isSkipHeader is false, position 0 is the
 * header and each later position maps to contactsList index position - 1. getItemViewType picks
 * the type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * contact rows. While isFirstAppear is true, each bound row fades and slides in, with a start
 * delay that grows by 25 ms per row. resetVariablesForStartMotion starts that stagger at 5 ms;
 * turnOffAppearMotion or a 50 ms timer ends it.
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
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.model.DimensionUtils;

import java.util.List;

//---------------------------------------
//Adapter _contact
//---------------------------------------

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    /**
     * Base holder, used as is for the header, which has no fields to fill.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

    class ViewHolder_Item extends ViewHolder {
        @Bind(R.id.item_contact_avatar)
        ImageView v_ava;
        @Bind(R.id.item_contact_name)
        TextView v_name;
        @Bind(R.id.item_contact_status)
        TextView v_status;
        @Bind(R.id.item_contact_resource_name)
        TextView v_resource_name;

        ViewHolder_Item(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // A TextView has to be selected before a marquee ellipsize set in its layout will
            // scroll.
            v_status.setSelected(true);
        }

    }

    private Context context;
    private List<Contact> contactsList;
    /**
     * Gates the entry animation. It turns false 50 ms after the first animated bind, or when
     * turnOffAppearMotion is called.
     */
    private boolean isFirstAppear = true;
    private boolean isSkipHeader;
    /**
     * Delay in ms for the next animated row. It is 0 until resetVariablesForStartMotion sets it to
     * START_DELAY.
     */
    private int startTime;

    private final short START_DELAY = 5;
    private final short DELAY_PER_ITEM = 25;

    public ContactAdapter(Context context, List<Contact> contactsList, boolean isSkipHeader) {
        this.context = context;
        this.contactsList = contactsList;
        this.isSkipHeader = isSkipHeader;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header. Example: 3 contacts give 4 items, or 3 when the header is
        // skipped. An empty list still shows the header.
        if (isSkipHeader)
            return contactsList.size();
        else
            return contactsList.size() + 1;
    }

    @Override
    public ContactAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ContactAdapter.ViewHolder holder;
        View itemView;
        // view type 1 is a contact item, 0 is the header
        if (i == 1) {
            itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.item_contact_friend, viewGroup, false);
            holder = new ViewHolder_Item(itemView);
        } else {
            itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.item_contact_header, viewGroup, false);
            holder = new ViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ContactAdapter.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder_Item) {
            ViewHolder_Item vItem = (ViewHolder_Item) viewHolder;
            if (contactsList != null) {
                int pos;
                if (isSkipHeader) {
                    pos = position;
                } else {
                    pos = position - 1;
                }
                // Rows without an avatar bitmap fall back to ic_profile. Both branches set the
                // image, so a recycled row never keeps an old avatar.
                if (contactsList.get(pos).getAvatar() == null) {
                    vItem.v_ava.setImageResource(R.drawable.ic_profile);
                } else {
                    vItem.v_ava.setImageBitmap(contactsList.get(pos).getAvatar());
                }

                // Names found in dbUserBroadcast are shown by their stored alias instead of the
                // raw name.
                if (App.getContext().dbUserBroadcast.isUserBroadcast(contactsList.get(pos).getName())) {
                    vItem.v_name.setText(App.getContext().dbUserBroadcast.getUserBroadcastAlias(
                            contactsList.get(pos).getName()));
                } else {
                    vItem.v_name.setText(contactsList.get(pos).getName());
                }

                vItem.v_status.setText(contactsList.get(pos).getStatus());

                String resourceName = contactsList.get(pos).getResource();
                // The resource name is set only when its trimmed length is above 1. Otherwise the
                // view is cleared.
                if(resourceName != null && resourceName.trim().length() > 1) {
                    vItem.v_resource_name.setText(resourceName);
                } else {
                    vItem.v_resource_name.setText("");
                }

                // Example: after resetVariablesForStartMotion, the first three rows bound start
                // after 5, 30 and 55 ms.
                if (isFirstAppear) {
                    motionItem(viewHolder, startTime);
                    startTime += DELAY_PER_ITEM;
                }
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Type 0 (header) is returned only for position 0 with the header on. Every other
        // position, and every position when the header is skipped, is a contact row (1).
        if (!isSkipHeader && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void turnOffAppearMotion() {
        isFirstAppear = false;
    }

    // MOTION
    private void motionItem(ViewHolder viewHolder, int startTime) {
        // The row starts 6 dp to the left and transparent. Over 400 ms it moves to translationX 0
        // and alpha 1, slowing toward the end.
        int pixel = DimensionUtils.dpToPx(6);
        viewHolder.itemView.setAlpha(0f);
        viewHolder.itemView.setTranslationX(pixel * -1);
        ViewPropertyAnimator animator = viewHolder.itemView
                .animate()
                .alpha(1)
                .translationX(0)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator());

        // The startTime parameter is this row's own wait before its animation begins.
        animator.setStartDelay(startTime);

        // The first animated bind posts a runnable on the current thread's looper that ends the
        // entry motion 50 ms later. Only rows bound inside that window animate; later calls in the
        // window post more runnables that set the same false value.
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
     * Call this before rebinding to replay the entry animation from a 5 ms delay.
     */
    public void resetVariablesForStartMotion() {
        startTime = START_DELAY;
        isFirstAppear = true;
    }
}
