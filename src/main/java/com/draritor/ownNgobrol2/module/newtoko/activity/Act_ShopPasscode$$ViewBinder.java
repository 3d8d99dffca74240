/*
 * Connects the passcode screen's twelve view fields to views in its layout and later releases
 * them. bind finds each id in source through the finder, casts the view to the field's type and
 * stores it on the target. unbind sets the same twelve fields back to null.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopPasscode$$ViewBinder<T extends com.draritor.ownNgobrol2.module.newtoko.activity.Act_ShopPasscode> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines works the same way. findRequiredView requires the id to be present in
   * source. castView then converts the view to the declared field type. The quoted description
   * names the field in any error the finder raises.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The dot bar, whose image the screen replaces after every key press to show how many digits
    // are held.
    view = finder.findRequiredView(source, R.id.dot_passcode_4d, "field 'dotBarPasscode'");
    target.dotBarPasscode = finder.castView(view, R.id.dot_passcode_4d, "field 'dotBarPasscode'");
    view = finder.findRequiredView(source, R.id.btn_passcode_0, "field 'btnPasscode0'");
    target.btnPasscode0 = finder.castView(view, R.id.btn_passcode_0, "field 'btnPasscode0'");
    view = finder.findRequiredView(source, R.id.btn_passcode_1, "field 'btnPasscode1'");
    target.btnPasscode1 = finder.castView(view, R.id.btn_passcode_1, "field 'btnPasscode1'");
    view = finder.findRequiredView(source, R.id.btn_passcode_2, "field 'btnPasscode2'");
    target.btnPasscode2 = finder.castView(view, R.id.btn_passcode_2, "field 'btnPasscode2'");
    view = finder.findRequiredView(source, R.id.btn_passcode_3, "field 'btnPasscode3'");
    target.btnPasscode3 = finder.castView(view, R.id.btn_passcode_3, "field 'btnPasscode3'");
    view = finder.findRequiredView(source, R.id.btn_passcode_4, "field 'btnPasscode4'");
    target.btnPasscode4 = finder.castView(view, R.id.btn_passcode_4, "field 'btnPasscode4'");
    view = finder.findRequiredView(source, R.id.btn_passcode_5, "field 'btnPasscode5'");
    target.btnPasscode5 = finder.castView(view, R.id.btn_passcode_5, "field 'btnPasscode5'");
    view = finder.findRequiredView(source, R.id.btn_passcode_6, "field 'btnPasscode6'");
    target.btnPasscode6 = finder.castView(view, R.id.btn_passcode_6, "field 'btnPasscode6'");
    view = finder.findRequiredView(source, R.id.btn_passcode_7, "field 'btnPasscode7'");
    target.btnPasscode7 = finder.castView(view, R.id.btn_passcode_7, "field 'btnPasscode7'");
    view = finder.findRequiredView(source, R.id.btn_passcode_8, "field 'btnPasscode8'");
    target.btnPasscode8 = finder.castView(view, R.id.btn_passcode_8, "field 'btnPasscode8'");
    view = finder.findRequiredView(source, R.id.btn_passcode_9, "field 'btnPasscode9'");
    target.btnPasscode9 = finder.castView(view, R.id.btn_passcode_9, "field 'btnPasscode9'");
    view = finder.findRequiredView(source, R.id.btn_passcode_clear, "field 'btnPasscodeClear'");
    target.btnPasscodeClear = finder.castView(view, R.id.btn_passcode_clear, "field 'btnPasscodeClear'");
  }

  /**
   * Clears every field that bind set, so the activity stops holding views once ButterKnife.unbind
   * runs in its onDestroy.
   */
  @Override public void unbind(T target) {
    target.dotBarPasscode = null;
    target.btnPasscode0 = null;
    target.btnPasscode1 = null;
    target.btnPasscode2 = null;
    target.btnPasscode3 = null;
    target.btnPasscode4 = null;
    target.btnPasscode5 = null;
    target.btnPasscode6 = null;
    target.btnPasscode7 = null;
    target.btnPasscode8 = null;
    target.btnPasscode9 = null;
    target.btnPasscodeClear = null;
  }
}
