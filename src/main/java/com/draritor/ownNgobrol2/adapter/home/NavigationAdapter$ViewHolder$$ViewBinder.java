/*
 * Binds the icon and title views of a NavigationAdapter row to the holder fields that
 * ButterKnife.bind fills, and nulls them on unbind.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class NavigationAdapter$ViewHolder$$ViewBinder<T extends NavigationAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with a message naming the field if the id is missing or the view has
        // the wrong type.
        view = (View) finder.findRequiredView(source, R.id.nav_icon, "field 'holder_icon'");
        target.holder_icon = (ImageView) finder.castView(view, R.id.nav_icon, "field 'holder_icon'");
        view = (View) finder.findRequiredView(source, R.id.nav_title, "field 'holder_title'");
        target.holder_title = (TextView) finder.castView(view, R.id.nav_title, "field 'holder_title'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both fields releases the row's views.
        target.holder_icon = null;
        target.holder_title = null;
    }
}
