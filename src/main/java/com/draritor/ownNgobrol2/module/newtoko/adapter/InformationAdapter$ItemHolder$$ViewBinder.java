package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

/**
 * Binds the single required title view. A layout without itemTitle fails when the holder is built.
 */
public class InformationAdapter$ItemHolder$$ViewBinder<T extends InformationAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemTitle, "field 'vTitle'");
    target.vTitle = finder.<TextView>castView(view, R.id.itemTitle, "field 'vTitle'");
  }

  @Override public void unbind(T target) {
    target.vTitle = null;
  }
}
