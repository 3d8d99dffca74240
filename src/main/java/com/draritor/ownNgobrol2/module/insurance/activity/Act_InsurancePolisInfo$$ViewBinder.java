/*
 * Connects Act_InsurancePolisInfo's four view fields to the views in its layout and releases them
 * again. bind looks up the toolbar, empty-state layout, swipe-refresh layout and list by id in
 * source and casts each to its field type. unbind sets the same fields back to null.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_InsurancePolisInfo$$ViewBinder<T extends Act_InsurancePolisInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so a layout missing
    // any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.noHistoryLayout, "field 'noDataView'");
    target.noDataView = finder.castView(view, R.id.noHistoryLayout, "field 'noDataView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.list_data, "field 'listData'");
    target.listData = finder.castView(view, R.id.list_data, "field 'listData'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.noDataView = null;
    target.refreshLayout = null;
    target.listData = null;
  }
}
