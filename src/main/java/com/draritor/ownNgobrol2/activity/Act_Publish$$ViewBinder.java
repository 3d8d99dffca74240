/*
 * Copies the six views of the profile layout into the activity's fields by resource id, casting
 * each to its field type: the phone field, the avatar, the name and status inputs, the name box
 * and the publish button. bind must run before any of those fields are used.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_Publish$$ViewBinder<T extends com.draritor.ownNgobrol2.activity.Act_Publish> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'acc_Avatar'");
    target.acc_Avatar = finder.castView(view, R.id.avatar, "field 'acc_Avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'acc_Name'");
    target.acc_Name = finder.castView(view, R.id.name, "field 'acc_Name'");
    view = finder.findRequiredView(source, R.id.status, "field 'acc_Status'");
    target.acc_Status = finder.castView(view, R.id.status, "field 'acc_Status'");
    view = finder.findRequiredView(source, R.id.input_name_box, "field 'inputNameBox'");
    target.inputNameBox = finder.castView(view, R.id.input_name_box, "field 'inputNameBox'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
  }

  /**
   * Called through ButterKnife.unbind in the activity's onDestroy, which drops the view references
   * once the screen is gone.
   */
  @Override public void unbind(T target) {
    target.phoneNumber = null;
    target.acc_Avatar = null;
    target.acc_Name = null;
    target.acc_Status = null;
    target.inputNameBox = null;
    target.btnPublish = null;
  }
}
