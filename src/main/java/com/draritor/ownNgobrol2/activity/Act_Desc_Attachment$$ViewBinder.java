/*
 * Butter Knife binder that fills the activity's toolbar field from the R.id.toolbar view and
 * clears it on unbind.
 */
package com.draritor.ownNgobrol2.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_Desc_Attachment$$ViewBinder<T extends Act_Desc_Attachment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the inflated layout has no
    // toolbar view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
