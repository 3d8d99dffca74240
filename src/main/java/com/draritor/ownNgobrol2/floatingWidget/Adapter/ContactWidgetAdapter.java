/*
 * Feeds a RecyclerView with one round avatar per FloatingAva, drawing its picture, notification
 * count badge and selection border. While isFirstAppear holds, each bound row fades in and slides
 * in from the left. The start of each row's animation is delayed by startTime, which grows by
 * DELAY_PER_ITEM on every bind, so the rows appear one after another. Every animated bind also
 * posts a task that clears the flag 50 ms later, and resetFirstAppear turns the animation back on
 * for the next bind pass.
 */
package com.draritor.ownNgobrol2.floatingWidget.Adapter;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.floatingWidget.FloatingAva;
import com.draritor.ownNgobrol2.model.DimensionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ContactWidgetAdapter extends RecyclerView.Adapter<ContactWidgetAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes show up in
     * the next bind or item count.
     */
    private ArrayList<FloatingAva> floatingAvas;
    /**
     * Stays true until 50 ms after an animated bind; while it is true, every bind plays the
     * entrance animation.
     */
    private boolean isFirstAppear = true;
    private short START_TIME_DELAY = 10;
    private short DELAY_PER_ITEM = 10;
    /**
     * Start delay in ms for the next animated row; starting from START_TIME_DELAY, the first three
     * rows wait 10, 20 and 30 ms.
     */
    private int startTime;

    public ContactWidgetAdapter(Context context, ArrayList<FloatingAva> floatingAvas) {
        this.context = context;
        this.floatingAvas = floatingAvas;
        startTime = START_TIME_DELAY;
    }

    @Override
    public ContactWidgetAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot applies the parent's layout params but leaves attaching
        // the view to RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.chathead, viewGroup, false);
        ContactWidgetAdapter.ViewHolder viewHolder = new ContactWidgetAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ContactWidgetAdapter.ViewHolder viewHolder, int i) {
        FloatingAva floatingAva = floatingAvas.get(i);
        // A row with no bitmap shows the default profile drawable instead.
        if (floatingAva.getAva() == null) {
            viewHolder.ava.setImageResource(R.drawable.ic_profile);
        } else {
            viewHolder.ava.setImageBitmap(floatingAva.getAva());
        }
        // INVISIBLE rather than GONE hides a zero count while keeping the badge's space in the
        // layout.
        viewHolder.countView.setVisibility(floatingAva.getCountNotif()>0? View.VISIBLE : View.INVISIBLE);
        // The border is set on every bind because views are recycled and may still carry the
        // previous row's selection colour.
        if (floatingAvas.get(i).isSelected()) {
            viewHolder.ava.setBorderColor(ContextCompat.getColor(context,
                    R.color.colorPrimary));
        } else {
            viewHolder.ava.setBorderColor(ContextCompat.getColor(context,
                    R.color.transparent_dark_5));
        }
        viewHolder.countView.setText(String.valueOf(floatingAvas.get(i).getCountNotif()));

        if (isFirstAppear) {
            motionItemView(viewHolder, startTime);
            // startTime is shared across binds, so each row bound in the same pass starts 10 ms
            // after the one before it.
            startTime += DELAY_PER_ITEM;
        }
    }


    public void resetFirstAppear() {
        isFirstAppear = true;
        // Unlike the constructor's 10 ms, a replayed pass starts at 0, giving delays of 0, 10 and
        // 20 ms.
        startTime = 0;
    }

    private void motionItemView(final ContactWidgetAdapter.ViewHolder viewHolder,
                                final int startTime) {
        // The row starts fully transparent and 8 dp to the left, then moves to its resting place
        // over 300 ms, slowing as it arrives.
        int pixel = DimensionUtils.dpToPx(8);
        viewHolder.itemView.setAlpha(0);
        viewHolder.itemView.setTranslationX(pixel*-1);

        ViewPropertyAnimator animator = viewHolder.itemView.animate()
                .alpha(1)
                .translationX(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator());
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.setStartDelay(startTime);
        // stop animating items shortly after the first batch has been bound
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the looper of the thread that created the Handler; rows bound after
                // this, such as ones scrolled into view, show at once without animation.
                isFirstAppear = false;
            }
        }, 50);
    }

    @Override
    public int getItemCount() {
        return floatingAvas.size();
    }

    /**
     * Keeps the avatar image and count badge of one chathead row, so binding doesn't search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ava;
        TextView countView;

        public ViewHolder(View itemView) {
            super(itemView);
            ava = itemView.findViewById(R.id.chathead_img);
            countView = itemView.findViewById(R.id.count);
        }
    }
}
