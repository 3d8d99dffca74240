/*
 * Copies seven views from the processing screen's layout into the activity's fields, and clears
 * them again. bind uses the same two steps for each field. findRequiredView looks the id up in
 * source and raises an error if the view is absent. castView then converts the view to the field's
 * declared type. unbind sets the same seven fields to null.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_ShopProcessing$$ViewBinder<T extends Act_ShopProcessing> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description appears only in the error raised when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.paymentIcon, "field 'icon'");
    target.icon = finder.castView(view, R.id.paymentIcon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.paymentTitle, "field 'title'");
    target.title = finder.castView(view, R.id.paymentTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.paymentSubscriberId, "field 'subscriberId'");
    target.subscriberId = finder.castView(view, R.id.paymentSubscriberId, "field 'subscriberId'");
    view = finder.findRequiredView(source, R.id.paymentSubtotal, "field 'subtotal'");
    target.subtotal = finder.castView(view, R.id.paymentSubtotal, "field 'subtotal'");
    view = finder.findRequiredView(source, R.id.paymentServiceFee, "field 'serviceFee'");
    target.serviceFee = finder.castView(view, R.id.paymentServiceFee, "field 'serviceFee'");
    view = finder.findRequiredView(source, R.id.paymentTransferCode, "field 'transferCode'");
    target.transferCode = finder.castView(view, R.id.paymentTransferCode, "field 'transferCode'");
    view = finder.findRequiredView(source, R.id.paymentTotalAmount, "field 'total'");
    target.total = finder.castView(view, R.id.paymentTotalAmount, "field 'total'");
  }

  /**
   * Nulling the fields drops the activity's references to its views. Act_ShopProcessing calls this
   * from onDestroy through ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.subscriberId = null;
    target.subtotal = null;
    target.serviceFee = null;
    target.transferCode = null;
    target.total = null;
  }
}
