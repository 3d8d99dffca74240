/*
 * Binds a resource row's name TextView, checkbox and clickable layout onto a
 * ListUserResourceAdapter ViewHolder and clears them again. bind looks up each id under the source
 * view and casts it to the field's type, failing with the quoted field text when an id is missing.
 * unbind nulls the same three fields, mirroring bind.
 */
package com.draritor.ownNgobrol2.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ListUserResourceAdapter$ViewHolder$$ViewBinder<T extends ListUserResourceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_resource_name, "field 'resourceName'");
    target.resourceName = finder.castView(view, R.id.item_resource_name, "field 'resourceName'");
    view = finder.findRequiredView(source, R.id.cb_resource_list, "field 'cbResourceActive'");
    target.cbResourceActive = finder.castView(view, R.id.cb_resource_list, "field 'cbResourceActive'");
    view = finder.findRequiredView(source, R.id.layout_resource_list, "field 'layoutResourceList'");
    target.layoutResourceList = finder.castView(view, R.id.layout_resource_list, "field 'layoutResourceList'");
  }

  @Override public void unbind(T target) {
    target.resourceName = null;
    target.cbResourceActive = null;
    target.layoutResourceList = null;
  }
}
