/*
 * Connects the third product row layout to its holder for ButterKnife. It binds the same fields as
 * the first row layout, plus itemContent, a tappable LinearLayout that holds the text. bind finds
 * eight required views by id, casts each and stores it, and unbind nulls all eight. A layout that
 * lacks any of these ids makes bind fail.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ComplexListAdapter$VH_TYPE3$$ViewBinder<T extends ComplexListAdapter.VH_TYPE3> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    // item_content must be a LinearLayout in this layout, because the holder declares itemContent
    // with that type.
    view = finder.findRequiredView(source, R.id.item_content, "field 'itemContent'");
    target.itemContent = finder.castView(view, R.id.item_content, "field 'itemContent'");
    view = finder.findRequiredView(source, R.id.item_harga, "field 'itemHarga'");
    target.itemHarga = finder.castView(view, R.id.item_harga, "field 'itemHarga'");
    view = finder.findRequiredView(source, R.id.item_promo, "field 'itemPromo'");
    target.itemPromo = finder.castView(view, R.id.item_promo, "field 'itemPromo'");
  }

  @Override
  public void unbind(T target) {
    // Each field bound above is set back to null here.
    target.itemView = null;
    target.itemTitle = null;
    target.itemStatus = null;
    target.itemSubtitle = null;
    target.itemDesc = null;
    target.itemContent = null;
    target.itemHarga = null;
    target.itemPromo = null;
  }
}
