/*
 * Connects the bill info button row's TextView to the holder's vButton field by id. unbind sets
 * that field back to null.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class BillInfoAdapter$ItemHolderButton$$ViewBinder<T extends BillInfoAdapter.ItemHolderButton> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemButton, "field 'vButton'");
    target.vButton = finder.castView(view, R.id.itemButton, "field 'vButton'");
  }

  @Override public void unbind(T target) {
    target.vButton = null;
  }
}
