/*
 * Finds the bonus message and bonus date views by id in the given source, casts them to the
 * target's field types and assigns them to vBonusDesc and vBonusDate. unbind sets both fields back
 * to null. A missing id makes findRequiredView fail at bind time, before any row is shown.
 */
package com.draritor.ownNgobrol2.module.newtoko.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ShopNotificationAdapter$ItemBonus$$ViewBinder<T extends ShopNotificationAdapter.ItemBonus> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bonus_message, "field 'vBonusDesc'");
    target.vBonusDesc = finder.castView(view, R.id.bonus_message, "field 'vBonusDesc'");
    view = finder.findRequiredView(source, R.id.bonus_date, "field 'vBonusDate'");
    target.vBonusDate = finder.castView(view, R.id.bonus_date, "field 'vBonusDate'");
  }

  @Override public void unbind(T target) {
    target.vBonusDesc = null;
    target.vBonusDate = null;
  }
}
