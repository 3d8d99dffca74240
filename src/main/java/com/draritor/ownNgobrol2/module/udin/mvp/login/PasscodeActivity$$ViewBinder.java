/*
 * Copies the views of a passcode screen into the matching fields of a PasscodeActivity, and clears
 * those fields again. bind looks up five views by resource id in the given source and casts each
 * one to its field's type. unbind sets the same five fields to null so the activity no longer
 * holds them.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class PasscodeActivity$$ViewBinder<T extends com.draritor.ownNgobrol2.module.udin.mvp.login.PasscodeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: if an id is missing, the finder throws with the quoted field
   * description instead of leaving the field null.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pin_udin, "field 'etPinUdin'");
    target.etPinUdin = finder.castView(view, R.id.et_pin_udin, "field 'etPinUdin'");
    view = finder.findRequiredView(source, R.id.tidak, "field 'tidak'");
    target.tidak = finder.castView(view, R.id.tidak, "field 'tidak'");
    view = finder.findRequiredView(source, R.id.ya, "field 'ya'");
    target.ya = finder.castView(view, R.id.ya, "field 'ya'");
    view = finder.findRequiredView(source, R.id.btn_forgot, "field 'btnForgot'");
    target.btnForgot = finder.castView(view, R.id.btn_forgot, "field 'btnForgot'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Must clear every field that bind sets; a field bound but not cleared here keeps its view
   * referenced.
   */
  @Override public void unbind(T target) {
    target.etPinUdin = null;
    target.tidak = null;
    target.ya = null;
    target.btnForgot = null;
    target.toolbar = null;
  }
}
