/*
 * Fills the four view fields of InviteToGroupAdapter.ViewHolder by looking up their ids in the
 * source item view and casting each one to the field's type, and clears them again in unbind.
 */
package com.draritor.ownNgobrol2.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InviteToGroupAdapter$ViewHolder$$ViewBinder<T extends InviteToGroupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field in the error; castView then casts to the field type (CircleImageView, TextView or
    // CheckBox).
    view = finder.findRequiredView(source, R.id.item_contact_avatar, "field 'v_ava'");
    target.v_ava = finder.castView(view, R.id.item_contact_avatar, "field 'v_ava'");
    view = finder.findRequiredView(source, R.id.item_contact_name, "field 'v_name'");
    target.v_name = finder.castView(view, R.id.item_contact_name, "field 'v_name'");
    view = finder.findRequiredView(source, R.id.item_contact_status, "field 'v_status'");
    target.v_status = finder.castView(view, R.id.item_contact_status, "field 'v_status'");
    view = finder.findRequiredView(source, R.id.cb_invite, "field 'v_check'");
    target.v_check = finder.castView(view, R.id.cb_invite, "field 'v_check'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields keeps the holder from holding on to views after unbinding.
    target.v_ava = null;
    target.v_name = null;
    target.v_status = null;
    target.v_check = null;
  }
}
