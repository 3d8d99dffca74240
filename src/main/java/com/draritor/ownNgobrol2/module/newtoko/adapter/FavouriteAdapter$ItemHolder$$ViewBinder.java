/*
 * Finds the eight views of a favourite row by id: the icon, the name-edit area, the favourite
 * name, the product title, the subscriber id hint and value, and the remove and rebuy buttons. It
 * assigns each view to the matching FavouriteAdapter.ItemHolder field and clears all eight fields
 * on unbind.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FavouriteAdapter$ItemHolder$$ViewBinder<T extends FavouriteAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup must succeed and each view must cast to the declared widget type, or binding fails
   * with an error that names the field. For example, product_icon must be a CircleImageView.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_icon, "field 'vIcon'");
    target.vIcon = finder.<CircleImageView>castView(view, R.id.product_icon, "field 'vIcon'");
    view = finder.findRequiredView(source, R.id.editFavNameLayout, "field 'vEditFavName'");
    target.vEditFavName = finder.<LinearLayout>castView(view, R.id.editFavNameLayout, "field 'vEditFavName'");
    view = finder.findRequiredView(source, R.id.item_fav_name, "field 'vFavName'");
    target.vFavName = finder.<TextView>castView(view, R.id.item_fav_name, "field 'vFavName'");
    view = finder.findRequiredView(source, R.id.product_title, "field 'vTitle'");
    target.vTitle = finder.<TextView>castView(view, R.id.product_title, "field 'vTitle'");
    view = finder.findRequiredView(source, R.id.item_subscriber_id_hint, "field 'vSubscriberIdHint'");
    target.vSubscriberIdHint = finder.<TextView>castView(view, R.id.item_subscriber_id_hint, "field 'vSubscriberIdHint'");
    view = finder.findRequiredView(source, R.id.item_subscriber_id, "field 'vSubscriberId'");
    target.vSubscriberId = finder.<TextView>castView(view, R.id.item_subscriber_id, "field 'vSubscriberId'");
    view = finder.findRequiredView(source, R.id.item_remove, "field 'vRemove'");
    target.vRemove = finder.<ImageButton>castView(view, R.id.item_remove, "field 'vRemove'");
    view = finder.findRequiredView(source, R.id.item_rebuy, "field 'vRebuy'");
    target.vRebuy = finder.<ImageButton>castView(view, R.id.item_rebuy, "field 'vRebuy'");
  }

  /**
   * Sets every bound field back to null so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.vIcon = null;
    target.vEditFavName = null;
    target.vFavName = null;
    target.vTitle = null;
    target.vSubscriberIdHint = null;
    target.vSubscriberId = null;
    target.vRemove = null;
    target.vRebuy = null;
  }
}
