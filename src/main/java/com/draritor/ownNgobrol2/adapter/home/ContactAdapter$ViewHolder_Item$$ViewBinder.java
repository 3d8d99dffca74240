/*
 * Connects the four views of a ContactAdapter contact row (avatar, name, status and resource name)
 * to the holder fields that ButterKnife.bind fills, and nulls them on unbind. The fields must be
 * bound before ViewHolder_Item's constructor calls setSelected on v_status.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class ContactAdapter$ViewHolder_Item$$ViewBinder<T extends ContactAdapter.ViewHolder_Item>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with a message naming the field when the id is not in the row.
        // castView fails the same way when the view is not the declared type.
        view = (View) finder.findRequiredView(source, R.id.item_contact_avatar, "field 'v_ava'");
        target.v_ava = (ImageView) finder.castView(view, R.id.item_contact_avatar, "field 'v_ava'");
        view = (View) finder.findRequiredView(source, R.id.item_contact_name, "field 'v_name'");
        target.v_name = (TextView) finder.castView(view, R.id.item_contact_name, "field 'v_name'");
        view = (View) finder.findRequiredView(source, R.id.item_contact_status, "field 'v_status'");
        target.v_status = (TextView) finder.castView(view, R.id.item_contact_status, "field 'v_status'");
        view = (View) finder.findRequiredView(source, R.id.item_contact_resource_name, "field 'v_resource_name'");
        target.v_resource_name = (TextView) finder.castView(view, R.id.item_contact_resource_name, "field 'v_resource_name'");
    }

    @Override
    public void unbind(T target) {
        // Clearing all four fields releases the row's views.
        target.v_ava = null;
        target.v_name = null;
        target.v_status = null;
        target.v_resource_name = null;
    }
}
