/*
 * Connects the subcategory screen's views to its fields. bind finds the toolbar and the
 * subcategory list in the source by id and casts each one into the target's field. unbind sets
 * both fields back to null so the target no longer holds the views.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopSubCategory$$ViewBinder<T extends Act_ShopSubCategory> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id, and the quoted field name
    // appears in its error message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list_subcat, "field 'listSubcategory'");
    target.listSubcategory = finder.castView(view, R.id.list_subcat, "field 'listSubcategory'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.listSubcategory = null;
  }
}
