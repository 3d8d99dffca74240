/*
 * Binds the toolbar, the swipe-refresh layout and the two downline total labels of Act_ShopBonus
 * to views found by id, failing with the field's name if one is missing or of the wrong type.
 * unbind sets all four fields to null.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopBonus$$ViewBinder<T extends Act_ShopBonus>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.total_downline_1, "field 'viewDL1'");
    target.viewDL1 = finder.castView(view, R.id.total_downline_1, "field 'viewDL1'");
    view = finder.findRequiredView(source, R.id.total_downline_2, "field 'viewDL2'");
    target.viewDL2 = finder.castView(view, R.id.total_downline_2, "field 'viewDL2'");
  }

  /**
   * Setting refreshLayout to null here is what the activity's result callbacks test to tell that
   * its views are gone.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.refreshLayout = null;
    target.viewDL1 = null;
    target.viewDL2 = null;
  }
}
