/*
 * Wires an ItemTrx holder to its row by looking up seven views by id in the source and assigning
 * them to the holder's fields, then sets all seven to null on unbind. findRequiredView fails if
 * any id is absent from the inflated layout. Each view except the status one goes through castView
 * to the field's declared type, such as CircleImageView for vProductIcon or TextView for the text
 * fields.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShopNotificationAdapter$ItemTrx$$ViewBinder<T extends ShopNotificationAdapter.ItemTrx> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.trxStatus, "field 'vTrxStatus'");
    // There is no castView here because vTrxStatus is declared as a plain View.
    target.vTrxStatus = view;
    view = finder.findRequiredView(source, R.id.trx_id, "field 'vTrxId'");
    target.vTrxId = finder.castView(view, R.id.trx_id, "field 'vTrxId'");
    view = finder.findRequiredView(source, R.id.trx_message, "field 'vTrxDesc'");
    target.vTrxDesc = finder.castView(view, R.id.trx_message, "field 'vTrxDesc'");
    view = finder.findRequiredView(source, R.id.trx_date, "field 'vTrxDate'");
    target.vTrxDate = finder.castView(view, R.id.trx_date, "field 'vTrxDate'");
    view = finder.findRequiredView(source, R.id.product_icon, "field 'vProductIcon'");
    target.vProductIcon = finder.castView(view, R.id.product_icon, "field 'vProductIcon'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'vProductName'");
    target.vProductName = finder.castView(view, R.id.product_name, "field 'vProductName'");
    view = finder.findRequiredView(source, R.id.product_amount, "field 'vProductAmount'");
    target.vProductAmount = finder.castView(view, R.id.product_amount, "field 'vProductAmount'");
  }

  /**
   * Dropping the references means the holder no longer keeps the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.vTrxStatus = null;
    target.vTrxId = null;
    target.vTrxDesc = null;
    target.vTrxDate = null;
    target.vProductIcon = null;
    target.vProductName = null;
    target.vProductAmount = null;
  }
}
