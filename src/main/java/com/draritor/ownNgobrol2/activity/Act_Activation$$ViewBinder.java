/*
 * Binds five views of Act_Activation by looking each id up in source and casting it into the
 * matching field, and unbind sets the same five fields back to null. The generated binder pairs
 * with the @Bind fields, so the ids and types here must match them.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_Activation$$ViewBinder<T extends Act_Activation> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and the quoted description names
   * the field in that error; castView then converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resend_code, "field 'btnResend'");
    target.btnResend = finder.castView(view, R.id.resend_code, "field 'btnResend'");
    view = finder.findRequiredView(source, R.id.text_resend_code_disable, "field 'resendCodeTextDisable'");
    target.resendCodeTextDisable = finder.castView(view, R.id.text_resend_code_disable, "field 'resendCodeTextDisable'");
    view = finder.findRequiredView(source, R.id.text_resend_code_avaiable, "field 'resendCodeTextAvailable'");
    target.resendCodeTextAvailable = finder.castView(view, R.id.text_resend_code_avaiable, "field 'resendCodeTextAvailable'");
    view = finder.findRequiredView(source, R.id.waitingBar, "field 'waitingBar'");
    target.waitingBar = finder.castView(view, R.id.waitingBar, "field 'waitingBar'");
    view = finder.findRequiredView(source, R.id.timer, "field 'timerResendCode'");
    target.timerResendCode = finder.castView(view, R.id.timer, "field 'timerResendCode'");
  }

  /**
   * Reached through ButterKnife.unbind in Act_Activation.onDestroy, leaving every bound field
   * null.
   */
  @Override public void unbind(T target) {
    target.btnResend = null;
    target.resendCodeTextDisable = null;
    target.resendCodeTextAvailable = null;
    target.waitingBar = null;
    target.timerResendCode = null;
  }
}
