/*
 * Connects the viewer activity's QR image and toolbar fields to their views and clears them on
 * unbind; findRequiredView fails when either id is absent from the layout.
 */
package com.draritor.ownNgobrol2.module.qrcode;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_QrcodeViewer$$ViewBinder<T extends Act_QrcodeViewer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qrcode, "field 'qrCodeImage'");
    target.qrCodeImage = finder.castView(view, R.id.qrcode, "field 'qrCodeImage'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Clears both fields so the activity drops its view references once unbound.
   */
  @Override public void unbind(T target) {
    target.qrCodeImage = null;
    target.toolbar = null;
  }
}
