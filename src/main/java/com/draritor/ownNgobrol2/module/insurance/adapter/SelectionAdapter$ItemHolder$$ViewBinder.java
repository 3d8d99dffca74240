/*
 * Connects SelectionAdapter.ItemHolder's vTitle field to its row's item_title view and sets it
 * back to null on unbind. Binding fails with the field name in the message if the row has no such
 * view.
 */
package com.draritor.ownNgobrol2.module.insurance.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class SelectionAdapter$ItemHolder$$ViewBinder<T extends SelectionAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_title, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.item_title, "field 'vTitle'");
  }

  @Override public void unbind(T target) {
    target.vTitle = null;
  }
}
