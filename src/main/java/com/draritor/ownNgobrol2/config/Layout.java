/*
 * Exposes the generated id of the item_tab layout resource as a named constant.
 */
package com.draritor.ownNgobrol2.config;

import com.draritor.ownNgobrol2.R;

public abstract class Layout {
    public final static int ITEM_TAB_LAYOUT = R.layout.item_tab;
}
