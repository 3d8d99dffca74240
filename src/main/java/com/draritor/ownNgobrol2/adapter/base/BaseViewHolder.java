package com.draritor.ownNgobrol2.adapter.base;

import android.view.View;

/**
 * Holder for adapters that extend RecyclerView.Adapter directly: the same onBind/refresh contract
 * as ItemListHolder.
 */
public abstract class BaseViewHolder extends ItemListHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
