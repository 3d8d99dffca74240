/*
 * Binds the avatar, name and status views of a share row onto a ListShareAdapter ViewHolder and
 * clears them again. bind finds each id under the source view and casts it to the field's type,
 * failing with the quoted field text if an id is absent. unbind nulls the same three fields.
 */
package com.draritor.ownNgobrol2.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ListShareAdapter$ViewHolder$$ViewBinder<T extends com.draritor.ownNgobrol2.adapter.ListShareAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_contact_avatar, "field 'v_ava'");
    target.v_ava = finder.castView(view, R.id.item_contact_avatar, "field 'v_ava'");
    view = finder.findRequiredView(source, R.id.item_contact_name, "field 'v_name'");
    target.v_name = finder.castView(view, R.id.item_contact_name, "field 'v_name'");
    view = finder.findRequiredView(source, R.id.item_contact_status, "field 'v_status'");
    target.v_status = finder.castView(view, R.id.item_contact_status, "field 'v_status'");
  }

  @Override public void unbind(T target) {
    target.v_ava = null;
    target.v_name = null;
    target.v_status = null;
  }
}
