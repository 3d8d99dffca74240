/*
 * Looks up the icon and title views by id in the given source and stores them in an ItemHolder's
 * vIcon and vTitle fields, then clears both fields again on unbind. findRequiredView fails when an
 * id is missing from the layout, and castView turns each view into the field's type.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ShopHeaderAdapter$ItemHolder$$ViewBinder<T extends ShopHeaderAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemIcon, "field 'vIcon'");
    target.vIcon = finder.castView(view, R.id.itemIcon, "field 'vIcon'");
    view = finder.findRequiredView(source, R.id.itemTitle, "field 'vTitle'");
    target.vTitle = finder.castView(view, R.id.itemTitle, "field 'vTitle'");
  }

  @Override public void unbind(T target) {
    target.vIcon = null;
    target.vTitle = null;
  }
}
