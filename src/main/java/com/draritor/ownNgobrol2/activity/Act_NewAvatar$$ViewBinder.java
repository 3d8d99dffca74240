/*
 * Binds Act_NewAvatar's rotate and crop menu views: bind finds each required view by id and casts
 * it into its field, and unbind sets both fields back to null.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_NewAvatar$$ViewBinder<T extends Act_NewAvatar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_rotate, "field 'btnRotate'");
    target.btnRotate = finder.castView(view, R.id.menu_rotate, "field 'btnRotate'");
    view = finder.findRequiredView(source, R.id.menu_crop, "field 'btnCrop'");
    target.btnCrop = finder.castView(view, R.id.menu_crop, "field 'btnCrop'");
  }

  @Override public void unbind(T target) {
    target.btnRotate = null;
    target.btnCrop = null;
  }
}
