/*
 * Fills the four view fields of Act_ShopHistory from the layout and clears them again: bind finds
 * each id as a required view and casts it to the field's type, and unbind nulls the same four
 * fields.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopHistory$$ViewBinder<T extends Act_ShopHistory> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife throws if the id is missing from the layout, and the quoted field name goes into
    // that error message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.list_history, "field 'listHistory'");
    target.listHistory = finder.castView(view, R.id.list_history, "field 'listHistory'");
    view = finder.findRequiredView(source, R.id.noHistoryLayout, "field 'noHostoryView'");
    target.noHostoryView = finder.castView(view, R.id.noHistoryLayout, "field 'noHostoryView'");
  }

  /**
   * After this runs, refreshLayout is null, which is what deliverResult in Act_ShopHistory checks
   * before touching views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.refreshLayout = null;
    target.listHistory = null;
    target.noHostoryView = null;
  }
}
