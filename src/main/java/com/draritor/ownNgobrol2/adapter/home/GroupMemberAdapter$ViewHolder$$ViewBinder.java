/*
 * Binds the single avatar view of a GroupMemberAdapter row to its holder field, and clears it on
 * unbind.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class GroupMemberAdapter$ViewHolder$$ViewBinder<T extends GroupMemberAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup fails with a message naming 'avatar' if the id is missing or the view is not
        // an ImageView.
        view = (View) finder.findRequiredView(source, R.id.item_ava, "field 'avatar'");
        target.avatar = (ImageView) finder.castView(view, R.id.item_ava, "field 'avatar'");
    }

    @Override
    public void unbind(T target) {
        target.avatar = null;
    }
}
