/*
 * Lists Group entries. Each row uses item_group2 unless the group's id equals "123"; that row uses
 * item_group_new and onBindViewHolder leaves it unbound. Positions map one to one onto dataGroup,
 * with no header. Bound item rows get a staggered fade-and-slide entry. It starts at 10 ms once
 * resetVariablesForStartMotion runs and adds 25 ms per row, until a 50 ms timer or
 * turnOffAppearMotion clears isFirstAppear.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.Group;

import java.util.List;

//---------------------------------------
//Adapter GROUP
//---------------------------------------

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int NEW = 1;
    private Activity activity;
    private List<Group> dataGroup;

    /**
     * Gates the entry animation. It turns false 50 ms after the first animated bind, or when
     * turnOffAppearMotion is called.
     */
    private boolean isFirstAppear = true;
    /**
     * Delay in ms for the next animated row. It is 0 until resetVariablesForStartMotion sets it to
     * START_DELAY.
     */
    private int startTime;

    private final short START_DELAY = 10;
    private final short DELAY_PER_ITEM = 25;

    public GroupAdapter(Activity activity, List<Group> dataGroup) {
        this.activity = activity;
        this.dataGroup = dataGroup;
    }

    @Override
    public GroupAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        GroupAdapter.ViewHolder holder;
        View itemView;
        // Any type other than ITEM gets the item_group_new layout and a plain holder with no bound
        // fields.
        if (i == ITEM) {
            itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.item_group2, viewGroup, false);
            holder = new ViewHolder_Item(itemView);
        } else {
            itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.item_group_new, viewGroup, false);
            holder = new ViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupAdapter.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        if (viewHolder instanceof ViewHolder_Item) {
            ViewHolder_Item vItem = (ViewHolder_Item) viewHolder;
            // An empty list skips the whole bind.
            if (dataGroup.size() > 0) {

                // Groups without an avatar fall back to ic_group. Both branches set the image, so
                // a recycled row never shows a stale avatar.
                if (dataGroup.get(position).getAvatar() == null) {
                    vItem.groupAva.setImageResource(R.drawable.ic_group);
                } else {
                    vItem.groupAva.setImageBitmap( dataGroup.get(position).getAvatar());
                }

                vItem.groupName.setText(dataGroup.get(position).getName());
                // The badge is shown when isNew is true and is removed from layout otherwise.
                if (dataGroup.get(position).isNew()) {
                    vItem.groupBadgeNew.setVisibility(View.VISIBLE);
                } else {
                    vItem.groupBadgeNew.setVisibility(View.GONE);
                }
                // Example: after resetVariablesForStartMotion, the first three item rows start
                // after 10, 35 and 60 ms.
                if (isFirstAppear) {
                    motionItem(viewHolder, startTime);
                    startTime += DELAY_PER_ITEM;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataGroup.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The NEW row is chosen by its id, not its position, so it can sit anywhere in dataGroup.
        // getId must return non-null for every group, because equals is called on it.
        if (!dataGroup.get(position).getId().equals("123")) {
            return ITEM;
        } else {
            return NEW;
        }
    }

    public void turnOffAppearMotion() {
        isFirstAppear = false;
    }

    private void motionItem(GroupAdapter.ViewHolder viewHolder, int startTime) {
        // The row starts 3 dp left and ends at translationX 0, a 3 dp move over 400 ms.
        int pixel = DimensionUtils.dpToPx(3);
        viewHolder.itemView.setAlpha(0f);
        viewHolder.itemView.setTranslationX(pixel * -1);
        ViewPropertyAnimator animator = viewHolder.itemView
                .animate()
                .alpha(1)
                .translationX(0)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator());

        // The row waits this delay before its 400 ms fade and slide begin.
        animator.setStartDelay(startTime);

        // The first animated bind posts a 50 ms timer that clears isFirstAppear, so rows bound
        // after that appear without motion.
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
     * Call this before showing the list again to replay the entry animation from 10 ms.
     */
    public void resetVariablesForStartMotion() {
        startTime = START_DELAY;
        isFirstAppear = true;
    }

    /**
     * Plain holder used for the NEW row, which has no fields to fill.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for ordinary group rows, with the avatar, name and badge fields that ButterKnife
     * fills.
     */
    public class ViewHolder_Item extends ViewHolder {

        @Bind(R.id.item_group_ava)
        ImageView groupAva;
        @Bind(R.id.item_group_name)
        TextView groupName;
        @Bind(R.id.item_group_badge)
        TextView groupBadgeNew;

        ViewHolder_Item(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
