/*
 * Keeps one helper per RecyclerView, stored in the view's tag under R.id.item_click_support. Two
 * shared listener objects map a touched child to its adapter position and forward the event to the
 * registered callback. They are put on children already shown when a callback is set, and on each
 * child that attaches afterwards, so new and recycled rows get them too.
 */
package com.draritor.ownNgobrol2.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draritor.ownNgobrol2.R;

/**
 * Item click and long-click listeners for a RecyclerView. addTo returns the helper already
 * attached to the view, so a click and a long-click listener can be added in separate calls.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getChildAdapterPosition returns NO_POSITION when the adapter position is unknown,
            // for example during a removal, and such clicks are dropped.
            int position = recyclerView.getChildAdapterPosition(v);
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private final View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            // Returns false when no callback handles the long-click, so the long-press is not
            // consumed.
            return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && onItemLongClickListener.onItemLongClicked(recyclerView, position, v);
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // addTo looks up this tag. Without it, a second addTo would build another helper and
        // register a second attach listener.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Listeners are set only for callbacks that exist when a child attaches. A
                // callback set later reaches the visible children through the loop in its setter.
                if (onItemClickListener != null) {
                    view.setOnClickListener(onClickListener);
                }
                if (onItemLongClickListener != null) {
                    view.setOnLongClickListener(onLongClickListener);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        // Children already on screen will not attach again, so the shared listener is put on them
        // here. The method returns this so calls can be chained.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(onClickListener);
        }
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnLongClickListener(onLongClickListener);
        }
        return this;
    }
}
