/*
 * Copies the four views of the avatar preview layout into the activity's matching fields, looking
 * each one up by resource id and casting it to the field's type, and sets the same fields back to
 * null on unbind.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_PreviewAvatar$$ViewBinder<T extends com.draritor.ownNgobrol2.activity.Act_PreviewAvatar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, so a missing view fails binding at
    // once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.layout_image_preview, "field 'layoutPreviewAvatar'");
    target.layoutPreviewAvatar = finder.castView(view, R.id.layout_image_preview, "field 'layoutPreviewAvatar'");
    view = finder.findRequiredView(source, R.id.preview_ava_circle, "field 'previewAvaCircle'");
    target.previewAvaCircle = finder.castView(view, R.id.preview_ava_circle, "field 'previewAvaCircle'");
    view = finder.findRequiredView(source, R.id.preview_ava_normal, "field 'previewAvaNormal'");
    target.previewAvaNormal = finder.castView(view, R.id.preview_ava_normal, "field 'previewAvaNormal'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.layoutPreviewAvatar = null;
    target.previewAvaCircle = null;
    target.previewAvaNormal = null;
  }
}
