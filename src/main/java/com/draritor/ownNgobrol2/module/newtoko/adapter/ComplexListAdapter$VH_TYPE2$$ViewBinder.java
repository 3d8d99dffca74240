/*
 * Connects the radio-choice product row layout to its holder for ButterKnife. bind finds the row
 * container, radio button, title, status and round icon by id, casts each and stores it in its
 * field. unbind nulls all five.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ComplexListAdapter$VH_TYPE2$$ViewBinder<T extends ComplexListAdapter.VH_TYPE2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_view, "field 'itemView'");
    target.itemView = finder.castView(view, R.id.item_view, "field 'itemView'");
    // item_rb must be a RadioButton and item_icon a CircleImageView in the layout, or castView
    // fails.
    view = finder.findRequiredView(source, R.id.item_rb, "field 'itemRb'");
    target.itemRb = finder.castView(view, R.id.item_rb, "field 'itemRb'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'itemTitle'");
    target.itemTitle = finder.castView(view, R.id.item_title, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.item_status, "field 'itemStatus'");
    target.itemStatus = finder.castView(view, R.id.item_status, "field 'itemStatus'");
    view = finder.findRequiredView(source, R.id.item_icon, "field 'itemIcon'");
    target.itemIcon = finder.castView(view, R.id.item_icon, "field 'itemIcon'");
  }

  /**
   * Clears every reference that bind set.
   */
  @Override
  public void unbind(T target) {
    target.itemView = null;
    target.itemRb = null;
    target.itemTitle = null;
    target.itemStatus = null;
    target.itemIcon = null;
  }
}
