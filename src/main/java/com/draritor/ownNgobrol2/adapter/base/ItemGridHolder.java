/*
 * Grid cell holder that records the position on each bind, then has the subclass redraw itself.
 */
package com.draritor.ownNgobrol2.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemGridHolder extends RecyclerView.ViewHolder {

	private int position;

	public ItemGridHolder(View itemView) {
		super(itemView);
	}

	public void onBind(int position) {
		// Stored before refresh so that getChatPosition already returns the new position.
		this.position = position;
		refresh();
	}

	protected abstract void refresh();

	public int getChatPosition() {
		return position;
	}
}
