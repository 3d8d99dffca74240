/*
 * Binds the favourites screen's toolbar, refresh layout, list and empty-state layout into the
 * activity's fields by their IDs, and clears those fields again on unbind.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopFavourit$$ViewBinder<T extends Act_ShopFavourit> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these four IDs fails here instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.list_favourite, "field 'listFavourite'");
    target.listFavourite = finder.castView(view, R.id.list_favourite, "field 'listFavourite'");
    view = finder.findRequiredView(source, R.id.noFavouriteLayout, "field 'noFavoriteView'");
    target.noFavoriteView = finder.castView(view, R.id.noFavouriteLayout, "field 'noFavoriteView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the fields are null, so the activity's later callbacks must check for null.
    target.toolbar = null;
    target.refreshLayout = null;
    target.listFavourite = null;
    target.noFavoriteView = null;
  }
}
