package com.draritor.ownNgobrol2.model;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;

/**
 * App bar behavior for a header above a NestedScrollView: the bar collapses and expands only
 * with the scroll view, never by dragging the header itself.
 */
public class NewNestedScrollViewBehavior extends AppBarLayout.Behavior {

    public NewNestedScrollViewBehavior() {
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
    }
}
