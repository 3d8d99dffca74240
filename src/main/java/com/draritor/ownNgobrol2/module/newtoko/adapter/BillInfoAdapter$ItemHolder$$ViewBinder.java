/*
 * Connects a bill info row's title and value TextViews to the holder's vTitle and vValue fields,
 * looking each up by id. unbind sets both fields back to null.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class BillInfoAdapter$ItemHolder$$ViewBinder<T extends BillInfoAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemTitle, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.itemTitle, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.itemValue, "field 'vValue'");
    target.vValue = finder.castView(view, R.id.itemValue, "field 'vValue'");
  }

  @Override public void unbind(T target) {
    target.vTitle = null;
    target.vValue = null;
  }
}
