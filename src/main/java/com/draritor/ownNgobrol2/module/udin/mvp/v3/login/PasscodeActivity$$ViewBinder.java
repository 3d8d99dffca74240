/*
 * Connects PasscodeActivity's five widget fields to views in its layout: bind looks up each id in
 * the source and casts the view to the field's type, and unbind clears the same fields.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class PasscodeActivity$$ViewBinder<T extends PasscodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field in its message, when the id is absent, so a
        // layout missing any of these ids fails at bind time.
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

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to views that are being released.
        target.etPinUdin = null;
        target.tidak = null;
        target.ya = null;
        target.btnForgot = null;
        target.toolbar = null;
    }
}
