/*
 * Wires the views of the attachment-description layout into a Fragment_Desc_Attachment and later
 * releases them. bind finds each view by id under source through the Finder, casts it to the
 * field's type and stores it in the target. The quoted field name is the label used if a view is
 * missing or has the wrong type. unbind clears the same five fields so the fragment stops
 * referencing the old views.
 */
package com.draritor.ownNgobrol2.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Fragment_Desc_Attachment$$ViewBinder<T extends Fragment_Desc_Attachment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout without one of these ids fails at bind time rather than
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_photo_sent, "field 'photoSend'");
    target.photoSend = (ImageView) finder.castView(view, R.id.iv_photo_sent, "field 'photoSend'");
    view = (View) finder.findRequiredView(source, R.id.iv_play_button, "field 'playButton'");
    target.playButton = (ImageView) finder.castView(view, R.id.iv_play_button, "field 'playButton'");
    view = (View) finder.findRequiredView(source, R.id.input_description_photo, "field 'inputDescriptionImage'");
    target.inputDescriptionImage = (EditText) finder.castView(view, R.id.input_description_photo, "field 'inputDescriptionImage'");
    view = (View) finder.findRequiredView(source, R.id.btn_send_photo, "field 'btnSend'");
    target.btnSend = (CircleImageView) finder.castView(view, R.id.btn_send_photo, "field 'btnSend'");
    view = (View) finder.findRequiredView(source, R.id.list_sending_photo, "field 'photosListView'");
    target.photosListView = (RecyclerView) finder.castView(view, R.id.list_sending_photo, "field 'photosListView'");
  }

  /**
   * Only fields are cleared here, because no listeners were attached in bind.
   */
  @Override public void unbind(T target) {
    target.photoSend = null;
    target.playButton = null;
    target.inputDescriptionImage = null;
    target.btnSend = null;
    target.photosListView = null;
  }
}
