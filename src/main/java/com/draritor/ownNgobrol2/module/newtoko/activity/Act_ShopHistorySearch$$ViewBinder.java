/*
 * Copies six views from the inflated layout into the search activity's fields, and clears those
 * fields again on unbind. bind has to run after the activity's content view is set, because every
 * lookup is required.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopHistorySearch$$ViewBinder<T extends Act_ShopHistorySearch> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source.
    // castView then casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.item_from, "field 'vDateFrom'");
    target.vDateFrom = finder.castView(view, R.id.item_from, "field 'vDateFrom'");
    view = finder.findRequiredView(source, R.id.item_to, "field 'vDateTo'");
    target.vDateTo = finder.castView(view, R.id.item_to, "field 'vDateTo'");
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch'");
    target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
    view = finder.findRequiredView(source, R.id.list_history, "field 'listHistory'");
    target.listHistory = finder.castView(view, R.id.list_history, "field 'listHistory'");
    view = finder.findRequiredView(source, R.id.noHistoryLayout, "field 'noHostoryView'");
    target.noHostoryView = finder.castView(view, R.id.noHistoryLayout, "field 'noHostoryView'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the six fields set in bind, so any code that reads them after unbind must
    // check for null.
    target.toolbar = null;
    target.vDateFrom = null;
    target.vDateTo = null;
    target.btnSearch = null;
    target.listHistory = null;
    target.noHostoryView = null;
  }
}
