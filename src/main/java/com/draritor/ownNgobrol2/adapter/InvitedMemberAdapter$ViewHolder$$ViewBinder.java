/*
 * Fills the four view fields of InvitedMemberAdapter.ViewHolder by looking up their ids in the
 * item view, and nulls them in unbind.
 */
package com.draritor.ownNgobrol2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class InvitedMemberAdapter$ViewHolder$$ViewBinder<T extends InvitedMemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_ava, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.item_ava, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_remove, "field 'remove'");
    target.remove = finder.castView(view, R.id.item_remove, "field 'remove'");
    view = finder.findRequiredView(source, R.id.div, "field 'div'");
    // div is a plain View field, so the found view is assigned directly without castView.
    target.div = view;
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.remove = null;
    target.div = null;
  }
}
