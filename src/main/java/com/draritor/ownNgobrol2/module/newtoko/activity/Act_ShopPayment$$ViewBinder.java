/*
 * Binds the payment screen's seven view fields to its layout: the toolbar, the product summary
 * views and the payment list. unbind sets all seven to null again.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopPayment$$ViewBinder<T extends com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopPayment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so the layout must contain all seven ids. Each view is
   * then cast to the type of the field it fills.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.item_icon, "field 'detailIcon'");
    target.detailIcon = finder.castView(view, R.id.item_icon, "field 'detailIcon'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'detailTitle'");
    target.detailTitle = finder.castView(view, R.id.item_title, "field 'detailTitle'");
    view = finder.findRequiredView(source, R.id.item_subscriber_id, "field 'detailSubscriberId'");
    target.detailSubscriberId = finder.castView(view, R.id.item_subscriber_id, "field 'detailSubscriberId'");
    view = finder.findRequiredView(source, R.id.item_subscriber_name, "field 'detailSubscriberName'");
    target.detailSubscriberName = finder.castView(view, R.id.item_subscriber_name, "field 'detailSubscriberName'");
    view = finder.findRequiredView(source, R.id.item_price, "field 'detailPrice'");
    target.detailPrice = finder.castView(view, R.id.item_price, "field 'detailPrice'");
    view = finder.findRequiredView(source, R.id.list_payment, "field 'listPayment'");
    target.listPayment = finder.castView(view, R.id.list_payment, "field 'listPayment'");
  }

  /**
   * Runs when the activity calls ButterKnife.unbind in onDestroy, dropping its references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.detailIcon = null;
    target.detailTitle = null;
    target.detailSubscriberId = null;
    target.detailSubscriberName = null;
    target.detailPrice = null;
    target.listPayment = null;
  }
}
