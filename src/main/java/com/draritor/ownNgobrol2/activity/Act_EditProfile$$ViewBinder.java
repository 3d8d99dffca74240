/*
 * Attaches the eight views of the edit-profile screen to the matching fields of an Act_EditProfile
 * and later clears them. bind looks up each view by resource id in the given source through
 * ButterKnife's Finder, casts it to the field's declared type and assigns it. unbind sets the same
 * eight fields back to null.
 */
package com.draritor.ownNgobrol2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.vicmikhailau.maskededittext.MaskedEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class Act_EditProfile$$ViewBinder<T extends Act_EditProfile> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the source, and castView throws when
        // the view has the wrong type. The quoted field name goes into the error message, so a
        // layout that lacks any of these ids stops binding with an error instead of leaving a null
        // field.
        view = (View) finder.findRequiredView(source, R.id.edit_ava, "field 'accAvatar'");
        target.accAvatar = (CircleImageView) finder.castView(view, R.id.edit_ava, "field 'accAvatar'");
        view = (View) finder.findRequiredView(source, R.id.edit_name, "field 'accName'");
        target.accName = (TextView) finder.castView(view, R.id.edit_name, "field 'accName'");
        view = (View) finder.findRequiredView(source, R.id.edit_status, "field 'accStatus'");
        target.accStatus = (TextView) finder.castView(view, R.id.edit_status, "field 'accStatus'");
        view = (View) finder.findRequiredView(source, R.id.edit_phone, "field 'accPhone'");
        target.accPhone = (MaskedEditText) finder.castView(view, R.id.edit_phone, "field 'accPhone'");
        view = (View) finder.findRequiredView(source, R.id.btn_edit_name, "field 'btnEditName'");
        target.btnEditName = (ImageView) finder.castView(view, R.id.btn_edit_name, "field 'btnEditName'");
        view = (View) finder.findRequiredView(source, R.id.btn_edit_status, "field 'btnEditStatus'");
        target.btnEditStatus = (ImageView) finder.castView(view, R.id.btn_edit_status, "field 'btnEditStatus'");
        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
        target.btnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view = (View) finder.findRequiredView(source, R.id.btn_update, "field 'btnUpdate'");
        target.btnUpdate = (Button) finder.castView(view, R.id.btn_update, "field 'btnUpdate'");
    }

    @Override
    public void unbind(T target) {
        // Reached through ButterKnife.unbind in the activity's onDestroy. After this, any access
        // to these fields through the activity throws NullPointerException.
        target.accAvatar = null;
        target.accName = null;
        target.accStatus = null;
        target.accPhone = null;
        target.btnEditName = null;
        target.btnEditStatus = null;
        target.btnCancel = null;
        target.btnUpdate = null;
    }
}
