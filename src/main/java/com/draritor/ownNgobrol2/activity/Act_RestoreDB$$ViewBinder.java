/*
 * Fills the six view fields of an Act_RestoreDB from a source by resource id, and sets them back
 * to null on unbind, so the activity can use its views after binding and drops them after
 * unbinding.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_RestoreDB$$ViewBinder<T extends com.draritor.ownNgobrol2.activity.Act_RestoreDB> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is set in two steps: findRequiredView looks up the view by id, then castView
    // converts it to the field's type; the quoted field name labels the error raised when a view
    // is absent or of the wrong type.
    view = finder.findRequiredView(source, R.id.desc_restore, "field 'descriptionText'");
    target.descriptionText = finder.castView(view, R.id.desc_restore, "field 'descriptionText'");
    view = finder.findRequiredView(source, R.id.btn_findBackup_or_restore, "field 'btn_findBackupOrRestore'");
    target.btn_findBackupOrRestore = finder.castView(view, R.id.btn_findBackup_or_restore, "field 'btn_findBackupOrRestore'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'retryText'");
    target.retryText = finder.castView(view, R.id.retry_text, "field 'retryText'");
    view = finder.findRequiredView(source, R.id.layoutAccount, "field 'layoutAccount'");
    target.layoutAccount = finder.castView(view, R.id.layoutAccount, "field 'layoutAccount'");
    view = finder.findRequiredView(source, R.id.tv_googleAccountChosen, "field 'tv_account'");
    target.tv_account = finder.castView(view, R.id.tv_googleAccountChosen, "field 'tv_account'");
  }

  /**
   * Sets every bound field back to null so the activity no longer holds its views; the fields must
   * not be used after this.
   */
  @Override public void unbind(T target) {
    target.descriptionText = null;
    target.btn_findBackupOrRestore = null;
    target.btn_next = null;
    target.retryText = null;
    target.layoutAccount = null;
    target.tv_account = null;
  }
}
