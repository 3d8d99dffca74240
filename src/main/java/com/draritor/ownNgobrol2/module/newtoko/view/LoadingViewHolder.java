/*
 * Row holder for a loading indicator. It has no data to bind, so refresh does nothing.
 */
package com.draritor.ownNgobrol2.module.newtoko.view;

import android.view.View;

import com.draritor.ownNgobrol2.adapter.base.ItemListHolder;

public class LoadingViewHolder extends ItemListHolder {
	public LoadingViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	protected void refresh() {

	}
}
