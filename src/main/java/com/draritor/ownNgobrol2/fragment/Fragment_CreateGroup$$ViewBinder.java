/*
 * Binds the views of the create-group layout to the fragment's fields and clears them again. bind
 * looks up ten ids in the source view with findRequiredView, which fails with the quoted field
 * description when an id is missing. It then casts each view to its field's type. unbind sets the
 * same ten fields back to null, so once ButterKnife.unbind runs in the fragment's onDestroy the
 * fragment no longer holds the views.
 */
package com.draritor.ownNgobrol2.fragment;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Assigns the fragment's package-private fields directly, so it must stay in the same package as
 * Fragment_CreateGroup; the generic bound lets any subclass use the same bindings.
 */
public class Fragment_CreateGroup$$ViewBinder<T extends com.draritor.ownNgobrol2.fragment.Fragment_CreateGroup> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused View holds each lookup result before the cast; castView reports the id and the
    // field description if the found view is not of the expected type.
    View view;
    view = finder.findRequiredView(source, R.id.new_group_ava, "field 'groupAva'");
    target.groupAva = (CircleImageView) finder.castView(view, R.id.new_group_ava, "field 'groupAva'");
    view = finder.findRequiredView(source, R.id.new_group_name, "field 'textGroupName'");
    target.textGroupName = (AppCompatEditText) finder.castView(view, R.id.new_group_name, "field 'textGroupName'");
    view = finder.findRequiredView(source, R.id.invite_new_group_layout, "field 'invitedNewGroupLayout'");
    target.invitedNewGroupLayout = (LinearLayout) finder.castView(view, R.id.invite_new_group_layout, "field 'invitedNewGroupLayout'");
    view = finder.findRequiredView(source, R.id.list_contacts, "field 'listContacts'");
    target.listContacts = (RecyclerView) finder.castView(view, R.id.list_contacts, "field 'listContacts'");
    view = finder.findRequiredView(source, R.id.list_invited, "field 'listInvited'");
    target.listInvited = (RecyclerView) finder.castView(view, R.id.list_invited, "field 'listInvited'");
    view = finder.findRequiredView(source, R.id.invite_member, "field 'btnInvite'");
    // btnInvite is typed as a LinearLayout, not a Button, so the invite_member element in the
    // layout must be a LinearLayout or this cast fails.
    target.btnInvite = (LinearLayout) finder.castView(view, R.id.invite_member, "field 'btnInvite'");
    view = finder.findRequiredView(source, R.id.btn_done, "field 'btnDone'");
    target.btnDone = (Button) finder.castView(view, R.id.btn_done, "field 'btnDone'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_create, "field 'btnCreate'");
    target.btnCreate = (Button) finder.castView(view, R.id.btn_create, "field 'btnCreate'");
    view = finder.findRequiredView(source, R.id.text_no_invited_contact, "field 'textNoInvited'");
    target.textNoInvited = (TextView) finder.castView(view, R.id.text_no_invited_contact, "field 'textNoInvited'");
  }

  /**
   * Nulls exactly the fields that bind set, so any access to them through the fragment after this
   * call sees null.
   */
  @Override
  public void unbind(T target) {
    target.groupAva = null;
    target.textGroupName = null;
    target.invitedNewGroupLayout = null;
    target.listContacts = null;
    target.listInvited = null;
    target.btnInvite = null;
    target.btnDone = null;
    target.btnCancel = null;
    target.btnCreate = null;
    target.textNoInvited = null;
  }
}
