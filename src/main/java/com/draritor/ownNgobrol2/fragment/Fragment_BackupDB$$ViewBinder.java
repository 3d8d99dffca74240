/*
 * Looks up the five views that Fragment_BackupDB marks with @Bind in the inflated source and
 * assigns them to that fragment's fields, then clears the same fields on unbind.
 */
package com.draritor.ownNgobrol2.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Fragment_BackupDB$$ViewBinder<T extends Fragment_BackupDB> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required, so a layout that lacks any of these ids fails at this point. The
   * quoted field name labels that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_backup, "field 'btnBackup'");
    target.btnBackup = finder.castView(view, R.id.btn_backup, "field 'btnBackup'");
    view = finder.findRequiredView(source, R.id.time_backup, "field 'lastTimeBackup'");
    target.lastTimeBackup = finder.castView(view, R.id.time_backup, "field 'lastTimeBackup'");
    view = finder.findRequiredView(source, R.id.layoutAccount, "field 'layoutAccount'");
    target.layoutAccount = finder.castView(view, R.id.layoutAccount, "field 'layoutAccount'");
    view = finder.findRequiredView(source, R.id.tv_googleAccountChosen, "field 'tv_googleAccount'");
    target.tv_googleAccount = finder.castView(view, R.id.tv_googleAccountChosen, "field 'tv_googleAccount'");
    view = finder.findRequiredView(source, R.id.progressbar_backup, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar_backup, "field 'progressBar'");
  }

  /**
   * Nulls exactly the five fields that bind assigned, so after ButterKnife.unbind the fragment
   * holds no views.
   */
  @Override public void unbind(T target) {
    target.btnBackup = null;
    target.lastTimeBackup = null;
    target.layoutAccount = null;
    target.tv_googleAccount = null;
    target.progressBar = null;
  }
}
