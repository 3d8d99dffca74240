/*
 * Binds the six view fields of Act_ShopBillPreview to views found by resource id in a given
 * source, and clears them again. bind looks up each id and casts the view to the field's type,
 * failing with a message that names the field when the view is missing or of another type. unbind
 * sets every field back to null, so the activity stops holding the views.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopBillPreview$$ViewBinder<T extends Act_ShopBillPreview>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.item_icon, "field 'billIcon'");
    target.billIcon = finder.castView(view, R.id.item_icon, "field 'billIcon'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'billTitle'");
    target.billTitle = finder.castView(view, R.id.item_title, "field 'billTitle'");
    view = finder.findRequiredView(source, R.id.subscriberId, "field 'subscriberId'");
    target.subscriberId = finder.castView(view, R.id.subscriberId, "field 'subscriberId'");
    view = finder.findRequiredView(source, R.id.btnCheckout, "field 'btnCheckout'");
    target.btnCheckout = finder.castView(view, R.id.btnCheckout, "field 'btnCheckout'");
    view = finder.findRequiredView(source, R.id.listInfo, "field 'listInfo'");
    target.listInfo = finder.castView(view, R.id.listInfo, "field 'listInfo'");
  }

  /**
   * Runs from ButterKnife.unbind in the activity's onDestroy, and after that every one of these
   * fields in the target reads as null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.billIcon = null;
    target.billTitle = null;
    target.subscriberId = null;
    target.btnCheckout = null;
    target.listInfo = null;
  }
}
