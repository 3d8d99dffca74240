/*
 * Connects the first product row layout to its holder for ButterKnife. bind finds seven required
 * views by id (the row container, title, status, subtitle, description, price and promo price),
 * casts each and stores it in the matching field. unbind nulls the same seven fields so the holder
 * stops referring to them.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ComplexListAdapter$VH_TYPE1$$ViewBinder<T extends ComplexListAdapter.VH_TYPE1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // itemView here is the holder's own LinearLayout field for item_view, which the holder
    // declares as well as the one it inherits; every binding below follows the same find-then-cast
    // step.
    view = finder.findRequiredView(source, R.id.item_view, "field 'itemView'");
    target.itemView = finder.castView(view, R.id.item_view, "field 'itemView'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'itemTitle'");
    target.itemTitle = finder.castView(view, R.id.item_title, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.item_status, "field 'itemStatus'");
    target.itemStatus = finder.castView(view, R.id.item_status, "field 'itemStatus'");
    view = finder.findRequiredView(source, R.id.item_subtitle, "field 'itemSubtitle'");
    target.itemSubtitle = finder.castView(view, R.id.item_subtitle, "field 'itemSubtitle'");
    view = finder.findRequiredView(source, R.id.item_desc, "field 'itemDesc'");
    target.itemDesc = finder.castView(view, R.id.item_desc, "field 'itemDesc'");
    view = finder.findRequiredView(source, R.id.item_harga, "field 'itemHarga'");
    target.itemHarga = finder.castView(view, R.id.item_harga, "field 'itemHarga'");
    view = finder.findRequiredView(source, R.id.item_promo, "field 'itemPromo'");
    target.itemPromo = finder.castView(view, R.id.item_promo, "field 'itemPromo'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the fields in the same order they were bound.
    target.itemView = null;
    target.itemTitle = null;
    target.itemStatus = null;
    target.itemSubtitle = null;
    target.itemDesc = null;
    target.itemHarga = null;
    target.itemPromo = null;
  }
}
