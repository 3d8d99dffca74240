/*
 * Binds the five views of a group-member row onto a ListGroupDetailMemberAdapter ViewHolder and
 * clears them again. bind uses the Finder to look up each id under the source view and cast it to
 * the field's type, and findRequiredView fails with the quoted field text if an id is missing.
 * unbind nulls the same five fields so the holder lets go of its views.
 */
package com.draritor.ownNgobrol2.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ListGroupDetailMemberAdapter$ViewHolder$$ViewBinder<T extends com.draritor.ownNgobrol2.adapter.ListGroupDetailMemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_contact_avatar, "field 'v_ava'");
    target.v_ava = finder.castView(view, R.id.item_contact_avatar, "field 'v_ava'");
    view = finder.findRequiredView(source, R.id.item_contact_role, "field 'v_role'");
    target.v_role = finder.castView(view, R.id.item_contact_role, "field 'v_role'");
    view = finder.findRequiredView(source, R.id.item_contact_name, "field 'v_name'");
    target.v_name = finder.castView(view, R.id.item_contact_name, "field 'v_name'");
    view = finder.findRequiredView(source, R.id.item_contact_nick, "field 'v_nick'");
    target.v_nick = finder.castView(view, R.id.item_contact_nick, "field 'v_nick'");
    view = finder.findRequiredView(source, R.id.item_contact_status, "field 'v_status'");
    target.v_status = finder.castView(view, R.id.item_contact_status, "field 'v_status'");
  }

  /**
   * Must clear exactly the fields that bind sets, so any field added to bind also needs a line
   * here.
   */
  @Override public void unbind(T target) {
    target.v_ava = null;
    target.v_role = null;
    target.v_name = null;
    target.v_nick = null;
    target.v_status = null;
  }
}
