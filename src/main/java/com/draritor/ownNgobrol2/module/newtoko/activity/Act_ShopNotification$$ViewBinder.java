/*
 * Binds the notification activity's toolbar, swipe refresh layout, list and empty view from the
 * inflated layout, and nulls them again on unbind.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopNotification$$ViewBinder<T extends Act_ShopNotification> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is required: a missing view fails the bind with the quoted field name. castView
    // returns the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.list_notification, "field 'listNotification'");
    target.listNotification = finder.castView(view, R.id.list_notification, "field 'listNotification'");
    view = finder.findRequiredView(source, R.id.noActivityLayout, "field 'noActivityView'");
    target.noActivityView = finder.castView(view, R.id.noActivityLayout, "field 'noActivityView'");
  }

  @Override
  public void unbind(T target) {
    // The activity's delayed loader callbacks can run after these fields become null, which is why
    // its deliverResult catches NullPointerException.
    target.toolbar = null;
    target.refreshLayout = null;
    target.listNotification = null;
    target.noActivityView = null;
  }
}
