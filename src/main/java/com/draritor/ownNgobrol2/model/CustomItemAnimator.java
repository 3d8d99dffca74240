package com.draritor.ownNgobrol2.model;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The default add/remove/move animations without the change cross-fade, so rows refreshed by
 * notifyItemChanged (status, typing, progress) do not blink.
 */
public class CustomItemAnimator extends DefaultItemAnimator {

    public CustomItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
