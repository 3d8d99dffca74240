/*
 * Looks up the title and value text views of an EditStrukDetailAdapter row by id and stores them
 * in the holder's fields, so the holder can fill them in later. Unbinding clears both fields
 * again.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class EditStrukDetailAdapter$ItemHolder$$ViewBinder<T extends EditStrukDetailAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the row layout, and the quoted field name
    // is used in that error message. castView then fails in the same way if the view is not a
    // TextView.
    view = finder.findRequiredView(source, R.id.itemTitle, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.itemTitle, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.itemValue, "field 'vValue'");
    target.vValue = finder.castView(view, R.id.itemValue, "field 'vValue'");
  }

  @Override public void unbind(T target) {
    target.vTitle = null;
    target.vValue = null;
  }
}
