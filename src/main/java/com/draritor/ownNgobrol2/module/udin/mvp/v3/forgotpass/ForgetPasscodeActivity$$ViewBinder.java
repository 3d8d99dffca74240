/*
 * Connects ForgetPasscodeActivity to its layout: bind looks up each annotated view by id, casts it
 * into the matching field of the target, and hooks the forgot button's click to
 * target.onViewClicked(); unbind clears those fields again.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.forgotpass;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draritor.ownNgobrol2.R;

public class ForgetPasscodeActivity$$ViewBinder<T extends ForgetPasscodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the source, so
    // every listed id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.et_no_id, "field 'etNoId'");
    target.etNoId = finder.castView(view, R.id.et_no_id, "field 'etNoId'");
    view = finder.findRequiredView(source, R.id.et_otp, "field 'etOtp'");
    target.etOtp = finder.castView(view, R.id.et_otp, "field 'etOtp'");
    view = finder.findRequiredView(source, R.id.btn_forgot, "field 'btnForgot' and method 'onViewClicked'");
    target.btnForgot = finder.castView(view, R.id.btn_forgot, "field 'btnForgot'");
    // The debouncing listener ignores clicks that arrive right after one it has already handled,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.text_resend_code_disable, "field 'textResendCodeDisable'");
    target.textResendCodeDisable = finder.castView(view, R.id.text_resend_code_disable, "field 'textResendCodeDisable'");
    view = finder.findRequiredView(source, R.id.text_resend_code_avaiable, "field 'textResendCodeAvaiable'");
    target.textResendCodeAvaiable = finder.castView(view, R.id.text_resend_code_avaiable, "field 'textResendCodeAvaiable'");
    view = finder.findRequiredView(source, R.id.resend_code, "field 'resendCode'");
    target.resendCode = finder.castView(view, R.id.resend_code, "field 'resendCode'");
    view = finder.findRequiredView(source, R.id.timer, "field 'timer'");
    target.timer = finder.castView(view, R.id.timer, "field 'timer'");
  }

  /**
   * Nulls every field set in bind, so the target holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.etNoId = null;
    target.etOtp = null;
    target.btnForgot = null;
    target.textResendCodeDisable = null;
    target.textResendCodeAvaiable = null;
    target.resendCode = null;
    target.timer = null;
  }
}
