/*
 * Finds a history-number row's title text and close icon by id and assigns them to the holder.
 * Both fields are cleared on unbind.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class HistoryNumberAdapter$ItemHolder$$ViewBinder<T extends HistoryNumberAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemTitle, "field 'vTitle'");
    target.vTitle = finder.<TextView>castView(view, R.id.itemTitle, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.itemClose, "field 'vClose'");
    target.vClose = finder.<ImageView>castView(view, R.id.itemClose, "field 'vClose'");
  }

  @Override public void unbind(T target) {
    target.vTitle = null;
    target.vClose = null;
  }
}
