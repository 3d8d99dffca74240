/*
 * Finds the three views of Act_ShopEditValue by id, all required, assigns them to its fields, and
 * sets them back to null on unbind.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class Act_ShopEditValue$$ViewBinder<T extends Act_ShopEditValue> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception when the layout lacks the id, so a layout
        // missing any of these views cannot bind.
        view = finder.findRequiredView(source, R.id.inputText, "field 'inputText'");
        target.inputText = finder.castView(view, R.id.inputText, "field 'inputText'");
        view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
        target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
        view = finder.findRequiredView(source, R.id.btnDone, "field 'btnDone'");
        target.btnDone = finder.castView(view, R.id.btnDone, "field 'btnDone'");
    }

    /**
     * Drops the view references so the activity no longer holds them after onDestroy.
     */
    @Override public void unbind(T target) {
        target.inputText = null;
        target.btnCancel = null;
        target.btnDone = null;
    }
}
