/*
 * Binds the five login-screen views into Act_Login's fields. For each one, bind finds the view by
 * id as a required view and casts it to the field's type, passing a field description for the
 * finder's messages; unbind sets the same five fields back to null.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_Login$$ViewBinder<T extends Act_Login> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.button_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.area_code, "field 'areaCode'");
    target.areaCode = finder.castView(view, R.id.area_code, "field 'areaCode'");
    view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.country, "field 'spCountry'");
    target.spCountry = finder.castView(view, R.id.country, "field 'spCountry'");
    view = finder.findRequiredView(source, R.id.waitingBar, "field 'waitingBar'");
    target.waitingBar = finder.castView(view, R.id.waitingBar, "field 'waitingBar'");
  }

  /**
   * Reached through ButterKnife.unbind in Act_Login.onDestroy; the fields are cleared in the order
   * they were bound.
   */
  @Override public void unbind(T target) {
    target.btnLogin = null;
    target.areaCode = null;
    target.phoneNumber = null;
    target.spCountry = null;
    target.waitingBar = null;
  }
}
