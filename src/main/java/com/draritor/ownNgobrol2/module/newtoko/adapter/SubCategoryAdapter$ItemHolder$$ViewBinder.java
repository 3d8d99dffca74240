/*
 * Binds a sub-category row holder's icon, title and status fields to their views in the row
 * layout, looking each one up by its id and casting it to the field's type. It also clears those
 * same three fields so the holder no longer points at the views.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SubCategoryAdapter$ItemHolder$$ViewBinder<T extends com.draritor.ownNgobrol2.module.newtoko.adapter.SubCategoryAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, and the field name is passed along so a failed lookup or
   * cast can report which field it was for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_icon, "field 'vIcon'");
    target.vIcon = finder.<CircleImageView>castView(view, R.id.item_icon, "field 'vIcon'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'vTitle'");
    target.vTitle = finder.<TextView>castView(view, R.id.item_title, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.item_status, "field 'vStatus'");
    target.vStatus = finder.<TextView>castView(view, R.id.item_status, "field 'vStatus'");
  }

  /**
   * Nulls the same three fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.vIcon = null;
    target.vTitle = null;
    target.vStatus = null;
  }
}
