/*
 * Connects the reader activity's toolbar and flash button fields to their views and clears them
 * again on unbind. findRequiredView fails when a view id is missing, so both views must exist in
 * the layout.
 */
package com.draritor.ownNgobrol2.module.qrcode;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_QrcodeReader$$ViewBinder<T extends Act_QrcodeReader> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.switch_flash, "field 'btnSwitchFlash'");
    target.btnSwitchFlash = finder.castView(view, R.id.switch_flash, "field 'btnSwitchFlash'");
  }

  /**
   * Nulls both fields so the activity stops holding its views once unbound.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.btnSwitchFlash = null;
  }
}
