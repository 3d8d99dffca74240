/*
 * Fills the view fields of an Act_ShopStrukEditor from its layout and clears them again. bind
 * looks up each required view by id in source, casts it to the field's declared type and assigns
 * it to target. unbind sets the same eleven fields back to null, so it must list every field that
 * bind assigns. bind has to run before the activity touches any of these fields, and unbind leaves
 * them null afterwards.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopStrukEditor$$ViewBinder<T extends Act_ShopStrukEditor> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up and then cast in two steps. The quoted field description is the text
    // ButterKnife reports when the id is missing from the layout or the view has the wrong type,
    // so it must name the field being assigned.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.scrview, "field 'nestedScrollView'");
    target.nestedScrollView = finder.<NestedScrollView>castView(view, R.id.scrview, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.strukLayout, "field 'strukLayout'");
    target.strukLayout = finder.<LinearLayout>castView(view, R.id.strukLayout, "field 'strukLayout'");
    view = finder.findRequiredView(source, R.id.strukSource, "field 'strukSource'");
    target.strukSource = finder.<TextView>castView(view, R.id.strukSource, "field 'strukSource'");
    view = finder.findRequiredView(source, R.id.trxDate, "field 'trxDate'");
    target.trxDate = finder.<TextView>castView(view, R.id.trxDate, "field 'trxDate'");
    view = finder.findRequiredView(source, R.id.trxId, "field 'trxId'");
    target.trxId = finder.<TextView>castView(view, R.id.trxId, "field 'trxId'");
    view = finder.findRequiredView(source, R.id.productName, "field 'productName'");
    target.productName = finder.<TextView>castView(view, R.id.productName, "field 'productName'");
    view = finder.findRequiredView(source, R.id.listInfo, "field 'listInfo'");
    target.listInfo = finder.<RecyclerView>castView(view, R.id.listInfo, "field 'listInfo'");
    // The ids and field names differ here and in the next two pairs: subTotal, serviceFee and
    // totalAmount fill billSubtotal, billServiceFee and billTotal.
    view = finder.findRequiredView(source, R.id.subTotal, "field 'billSubtotal'");
    target.billSubtotal = finder.<TextView>castView(view, R.id.subTotal, "field 'billSubtotal'");
    view = finder.findRequiredView(source, R.id.serviceFee, "field 'billServiceFee'");
    target.billServiceFee = finder.<TextView>castView(view, R.id.serviceFee, "field 'billServiceFee'");
    view = finder.findRequiredView(source, R.id.totalAmount, "field 'billTotal'");
    target.billTotal = finder.<TextView>castView(view, R.id.totalAmount, "field 'billTotal'");
  }

  /**
   * Nulling the fields drops the activity's references to its views. Any code that runs after
   * this, such as a delayed task, sees null fields.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.nestedScrollView = null;
    target.strukLayout = null;
    target.strukSource = null;
    target.trxDate = null;
    target.trxId = null;
    target.productName = null;
    target.listInfo = null;
    target.billSubtotal = null;
    target.billServiceFee = null;
    target.billTotal = null;
  }
}
