/*
 * Sets up a RecyclerView so that scrolling settles on one item. Each constructor chains to the
 * three-argument one, which supplies a horizontal layout manager when none is set and then
 * attaches a snap helper.
 */
package com.draritor.ownNgobrol2.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Horizontal RecyclerView whose scroll and fling always come to rest with one item centred.
 */
public class SnapRecyclerView extends RecyclerView {

    public SnapRecyclerView(Context context) {
        this(context, null);
    }

    public SnapRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A layout manager named in the XML attributes is kept, and the horizontal, non-reversed
        // default applies only when none is set.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
        // LinearSnapHelper centres the closest view when scrolling stops and picks the target of a
        // fling.
        new LinearSnapHelper().attachToRecyclerView(this);
    }
}
