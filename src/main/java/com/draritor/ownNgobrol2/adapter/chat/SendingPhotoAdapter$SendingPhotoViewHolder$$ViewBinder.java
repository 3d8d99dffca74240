/*
 * Fills the three view fields of a SendingPhotoAdapter row holder from its inflated layout, and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor reaches bind, so the
 * fields are set before onBindViewHolder reads them.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

public class SendingPhotoAdapter$SendingPhotoViewHolder$$ViewBinder<T extends SendingPhotoAdapter.SendingPhotoViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each id is looked up under source. The quoted field name only labels the error raised
        // when the view is missing or is not the cast type.
        view = (View) finder.findRequiredView(source, R.id.outer_layout, "field 'outerLayout'");
        target.outerLayout = (FrameLayout) finder.castView(view, R.id.outer_layout, "field 'outerLayout'");
        view = (View) finder.findRequiredView(source, R.id.sending_photo, "field 'photo'");
        target.photo = (ImageView) finder.castView(view, R.id.sending_photo, "field 'photo'");
        view = (View) finder.findRequiredView(source, R.id.play_button, "field 'playButton'");
        target.playButton = (ImageView) finder.castView(view, R.id.play_button, "field 'playButton'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the row's views be released together with the layout.
        target.outerLayout = null;
        target.photo = null;
        target.playButton = null;
    }
}
