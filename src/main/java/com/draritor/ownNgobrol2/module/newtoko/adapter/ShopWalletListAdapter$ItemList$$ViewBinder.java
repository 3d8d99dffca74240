/*
 * Looks up the wallet name, wallet icon and check mark views by id in the given source, casts each
 * to its field's type and stores them in an ItemList holder, then sets all three to null on
 * unbind. findRequiredView fails if the inflated layout lacks any of the three ids, so the
 * item_list_wallet layout must keep them.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ShopWalletListAdapter$ItemList$$ViewBinder<T extends ShopWalletListAdapter.ItemList> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wallet_name, "field 'vWalletName'");
    target.vWalletName = finder.castView(view, R.id.wallet_name, "field 'vWalletName'");
    view = finder.findRequiredView(source, R.id.wallet_icon, "field 'vWalletIcon'");
    target.vWalletIcon = finder.castView(view, R.id.wallet_icon, "field 'vWalletIcon'");
    view = finder.findRequiredView(source, R.id.checked, "field 'vImageChecked'");
    target.vImageChecked = finder.castView(view, R.id.checked, "field 'vImageChecked'");
  }

  @Override public void unbind(T target) {
    target.vWalletName = null;
    target.vWalletIcon = null;
    target.vImageChecked = null;
  }
}
