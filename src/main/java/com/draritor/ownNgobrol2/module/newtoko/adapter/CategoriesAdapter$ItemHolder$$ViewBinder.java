/*
 * Connects a category grid holder to its layout for ButterKnife. bind looks up the icon, title and
 * badge views by id in the source, casts each one and stores it in the holder's field. unbind sets
 * the same three fields back to null.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class CategoriesAdapter$ItemHolder$$ViewBinder<T extends CategoriesAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing from the inflated layout, findRequiredView fails, and the quoted field
    // name appears in its error message.
    view = finder.findRequiredView(source, R.id.itemIcon, "field 'vIcon'");
    target.vIcon = finder.castView(view, R.id.itemIcon, "field 'vIcon'");
    view = finder.findRequiredView(source, R.id.itemTitle, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.itemTitle, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.itemBadge, "field 'vBadge'");
    target.vBadge = finder.castView(view, R.id.itemBadge, "field 'vBadge'");
  }

  /**
   * Dropping the references lets the holder outlive its views without keeping them in memory.
   */
  @Override
  public void unbind(T target) {
    target.vIcon = null;
    target.vTitle = null;
    target.vBadge = null;
  }
}
