/*
 * Binds the text field and the Cancel and Done buttons of Act_InsuranceInputText's layout to its
 * fields, and nulls them on unbind.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_InsuranceInputText$$ViewBinder<T extends Act_InsuranceInputText> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout that lacks any of the three ids fails at bind
    // with an error naming the field, before onCreate reaches init.
    view = (View) finder.findRequiredView(source, R.id.inputText, "field 'inputText'");
    target.inputText = (EditText) finder.castView(view, R.id.inputText, "field 'inputText'");
    view = (View) finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnCancel = (Button) finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    view = (View) finder.findRequiredView(source, R.id.btnDone, "field 'btnDone'");
    target.btnDone = (Button) finder.castView(view, R.id.btnDone, "field 'btnDone'");
  }

  @Override public void unbind(T target) {
    // The fields are cleared through ButterKnife.unbind in onDestroy, which lets the views be
    // released.
    target.inputText = null;
    target.btnCancel = null;
    target.btnDone = null;
  }
}
