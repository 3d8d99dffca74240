/*
 * Wires the thirteen views of the receipt layout into the matching fields of the receipt activity,
 * and releases them again. bind repeats the same two steps for each field. findRequiredView looks
 * the id up in source and raises an error naming the field if the view is absent. castView then
 * converts the view to the field's declared type, such as Toolbar, NestedScrollView or
 * RecyclerView. unbind nulls every one of the same fields.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopStruk$$ViewBinder<T extends Act_ShopStruk> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // Several ids differ from their field names, such as scrview for scrollView and wordingBottom
    // for wordingBottomText. A renamed layout id must be matched both here and in the field's Bind
    // annotation.
    view = finder.findRequiredView(source, R.id.scrview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrview, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.headerBrandName, "field 'headerBrandName'");
    target.headerBrandName = finder.castView(view, R.id.headerBrandName, "field 'headerBrandName'");
    view = finder.findRequiredView(source, R.id.trxDate, "field 'trxDate'");
    target.trxDate = finder.castView(view, R.id.trxDate, "field 'trxDate'");
    view = finder.findRequiredView(source, R.id.trxId, "field 'trxId'");
    target.trxId = finder.castView(view, R.id.trxId, "field 'trxId'");
    view = finder.findRequiredView(source, R.id.trxStatus, "field 'trxStatus'");
    target.trxStatus = finder.castView(view, R.id.trxStatus, "field 'trxStatus'");
    view = finder.findRequiredView(source, R.id.detailProductName, "field 'productName'");
    target.productName = finder.castView(view, R.id.detailProductName, "field 'productName'");
    view = finder.findRequiredView(source, R.id.detailProductPrice, "field 'productPrice'");
    target.productPrice = finder.castView(view, R.id.detailProductPrice, "field 'productPrice'");
    // listInfo is cast to RecyclerView, so the layout element with this id must be a RecyclerView
    // or the cast fails at bind time.
    view = finder.findRequiredView(source, R.id.listInfo, "field 'listInfo'");
    target.listInfo = finder.castView(view, R.id.listInfo, "field 'listInfo'");
    view = finder.findRequiredView(source, R.id.billSubtotal, "field 'billSubtotal'");
    target.billSubtotal = finder.castView(view, R.id.billSubtotal, "field 'billSubtotal'");
    view = finder.findRequiredView(source, R.id.billServiceFee, "field 'billServiceFee'");
    target.billServiceFee = finder.castView(view, R.id.billServiceFee, "field 'billServiceFee'");
    view = finder.findRequiredView(source, R.id.billTotal, "field 'billTotal'");
    target.billTotal = finder.castView(view, R.id.billTotal, "field 'billTotal'");
    view = finder.findRequiredView(source, R.id.wordingBottom, "field 'wordingBottomText'");
    target.wordingBottomText = finder.castView(view, R.id.wordingBottom, "field 'wordingBottomText'");
  }

  /**
   * Act_ShopStruk calls this from onDestroy through ButterKnife.unbind, after its handler
   * callbacks are cleared. Any view access after that point would find null fields.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.scrollView = null;
    target.headerBrandName = null;
    target.trxDate = null;
    target.trxId = null;
    target.trxStatus = null;
    target.productName = null;
    target.productPrice = null;
    target.listInfo = null;
    target.billSubtotal = null;
    target.billServiceFee = null;
    target.billTotal = null;
    target.wordingBottomText = null;
  }
}
