/*
 * Connects the avatar, name and new-badge views of a GroupAdapter item row to the holder fields
 * that ButterKnife.bind fills, and nulls them on unbind.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class GroupAdapter$ViewHolder_Item$$ViewBinder<T extends GroupAdapter.ViewHolder_Item>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with a message naming the field if the id is missing from the row or
        // the view has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.item_group_ava, "field 'groupAva'");
        target.groupAva = (ImageView) finder.castView(view, R.id.item_group_ava, "field 'groupAva'");
        view = (View) finder.findRequiredView(source, R.id.item_group_name, "field 'groupName'");
        target.groupName = (TextView) finder.castView(view, R.id.item_group_name, "field 'groupName'");
        view = (View) finder.findRequiredView(source, R.id.item_group_badge, "field 'groupBadgeNew'");
        target.groupBadgeNew = (TextView) finder.castView(view, R.id.item_group_badge, "field 'groupBadgeNew'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the row's views be released.
        target.groupAva = null;
        target.groupName = null;
        target.groupBadgeNew = null;
    }
}
