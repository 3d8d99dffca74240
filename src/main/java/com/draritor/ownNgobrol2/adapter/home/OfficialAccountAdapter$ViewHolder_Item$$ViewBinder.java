/*
 * Binds the three views of an official-account row. For each field, `bind` looks up a required
 * view by id in the source and casts it to the field's type. `unbind` sets the same three fields
 * back to null.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class OfficialAccountAdapter$ViewHolder_Item$$ViewBinder<T extends OfficialAccountAdapter.ViewHolder_Item> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is the text the finder reports if this id is missing from the
    // row layout.
    view = (View) finder.findRequiredView(source, R.id.item_contact_avatar, "field 'v_ava'");
    target.v_ava = finder.castView(view, R.id.item_contact_avatar, "field 'v_ava'");
    view = (View) finder.findRequiredView(source, R.id.item_contact_name, "field 'v_name'");
    target.v_name = finder.castView(view, R.id.item_contact_name, "field 'v_name'");
    view = (View) finder.findRequiredView(source, R.id.item_contact_status, "field 'v_status'");
    target.v_status = finder.castView(view, R.id.item_contact_status, "field 'v_status'");
  }

  @Override public void unbind(T target) {
    target.v_ava = null;
    target.v_name = null;
    target.v_status = null;
  }
}
