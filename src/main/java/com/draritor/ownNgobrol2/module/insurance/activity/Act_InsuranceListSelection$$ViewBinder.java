/*
 * Assigns the RecyclerView with id list_selection to Act_InsuranceListSelection's listSelection
 * field, and clears it on unbind. If the layout lacks the view, binding fails with an error naming
 * the field.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_InsuranceListSelection$$ViewBinder<T extends Act_InsuranceListSelection> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list_selection, "field 'listSelection'");
    target.listSelection = (RecyclerView) finder.castView(view, R.id.list_selection, "field 'listSelection'");
  }

  @Override public void unbind(T target) {
    target.listSelection = null;
  }
}
