/*
 * Binds the activity's five annotated view fields to views in its inflated layout and clears them
 * again. bind looks up each id, casts the view to the field's declared type and assigns it. unbind
 * nulls the same five fields so the activity no longer holds its views.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.newtoko.view.ProductHeaderView;

public class Act_ShopProduct$$ViewBinder<T extends com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopProduct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required, so ButterKnife throws if the layout lacks one of these ids, and
    // castView checks the view against the field's type.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.productHeader, "field 'productHeader'");
    target.productHeader = (ProductHeaderView) finder.castView(view, R.id.productHeader, "field 'productHeader'");
    view = finder.findRequiredView(source, R.id.list_number, "field 'listNumber'");
    target.listNumber = (RecyclerView) finder.castView(view, R.id.list_number, "field 'listNumber'");
    view = finder.findRequiredView(source, R.id.list_data, "field 'listData'");
    target.listData = (RecyclerView) finder.castView(view, R.id.list_data, "field 'listData'");
    view = finder.findRequiredView(source, R.id.layout_request_bill, "field 'requestBill'");
    target.requestBill = (FrameLayout) finder.castView(view, R.id.layout_request_bill, "field 'requestBill'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields that bind assigned, so none of them outlives the unbind call made
    // when the activity is destroyed.
    target.toolbar = null;
    target.productHeader = null;
    target.listNumber = null;
    target.listData = null;
    target.requestBill = null;
  }
}
