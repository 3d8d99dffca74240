/*
 * Copies the views of one chat row into a ChatAdapter.ViewHolder_Right under Butter Knife's
 * ViewBinder contract, in the same way as the left-hand binder but with a different set of fields.
 * bind resolves 36 required ids through the Finder, casts each view where its field needs it, and
 * assigns it. unbind then nulls those 36 fields. Upload controls, statusText, chatStatus and
 * resendButton take the place of the left binder's download controls and its chatBub, avaContact,
 * chatSender and unread fields.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

/**
 * As on the left side, T can be a subclass, and the assigned fields must not be private, since
 * this separate class writes them.
 */
public class ChatAdapter$ViewHolder_Right$$ViewBinder<T extends ChatAdapter.ViewHolder_Right> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required and runs in order. A missing or wrongly typed view throws at that
   * point, leaving earlier fields assigned and later ones untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // There is no chatBub lookup here, so the layout this binder reads does not need
    // view_chat_bub.
    view = finder.findRequiredView(source, R.id.view_chat_content, "field 'chatLayout'");
    target.chatLayout = finder.castView(view, R.id.view_chat_content, "field 'chatLayout'");
    view = finder.findRequiredView(source, R.id.view_chat_text, "field 'chatText'");
    target.chatText = finder.castView(view, R.id.view_chat_text, "field 'chatText'");
    view = finder.findRequiredView(source, R.id.view_chat_sticker, "field 'chatSticker'");
    target.chatSticker = finder.castView(view, R.id.view_chat_sticker, "field 'chatSticker'");
    view = finder.findRequiredView(source, R.id.view_chat_image, "field 'chatImage'");
    target.chatImage = finder.castView(view, R.id.view_chat_image, "field 'chatImage'");
    view = finder.findRequiredView(source, R.id.view_chat_image_source, "field 'chatImageSource'");
    target.chatImageSource = finder.castView(view, R.id.view_chat_image_source, "field 'chatImageSource'");
    view = finder.findRequiredView(source, R.id.view_chat_image_caption, "field 'chatImageCaption'");
    target.chatImageCaption = finder.castView(view, R.id.view_chat_image_caption, "field 'chatImageCaption'");
    view = finder.findRequiredView(source, R.id.view_chat_image_size, "field 'chatImageSize'");
    target.chatImageSize = finder.castView(view, R.id.view_chat_image_size, "field 'chatImageSize'");
    // Upload views replace the left side's download views: layout, reupload, cancel, progress and
    // waiting, each bound to its own field.
    view = finder.findRequiredView(source, R.id.view_chat_image_upload, "field 'chatImageUploadLayout'");
    target.chatImageUploadLayout = finder.castView(view, R.id.view_chat_image_upload, "field 'chatImageUploadLayout'");
    view = finder.findRequiredView(source, R.id.view_chat_image_reupload, "field 'chatImageUploadReupload'");
    target.chatImageUploadReupload = finder.castView(view, R.id.view_chat_image_reupload, "field 'chatImageUploadReupload'");
    view = finder.findRequiredView(source, R.id.view_chat_image_upload_cancel, "field 'chatImageUploadCancel'");
    target.chatImageUploadCancel = finder.castView(view, R.id.view_chat_image_upload_cancel, "field 'chatImageUploadCancel'");
    view = finder.findRequiredView(source, R.id.view_chat_image_upload_progress, "field 'chatImageUploadProgress'");
    target.chatImageUploadProgress = finder.castView(view, R.id.view_chat_image_upload_progress, "field 'chatImageUploadProgress'");
    view = finder.findRequiredView(source, R.id.view_chat_image_upload_waiting, "field 'chatImageUploadWaiting'");
    target.chatImageUploadWaiting = finder.castView(view, R.id.view_chat_image_upload_waiting, "field 'chatImageUploadWaiting'");
    view = finder.findRequiredView(source, R.id.play_button, "field 'chatImagePlayButton'");
    target.chatImagePlayButton = finder.castView(view, R.id.play_button, "field 'chatImagePlayButton'");
    // statusText and chatStatus exist only in this binder. Like chatMargin, chatStatus is stored
    // as a plain View with no castView, so no type check is done on it.
    view = finder.findRequiredView(source, R.id.view_chat_status_text, "field 'statusText'");
    target.statusText = finder.castView(view, R.id.view_chat_status_text, "field 'statusText'");
    view = finder.findRequiredView(source, R.id.view_chat_time, "field 'chatTime'");
    target.chatTime = finder.castView(view, R.id.view_chat_time, "field 'chatTime'");
    view = finder.findRequiredView(source, R.id.view_chat_status, "field 'chatStatus'");
    target.chatStatus = view;
    view = finder.findRequiredView(source, R.id.margin_top, "field 'chatMargin'");
    target.chatMargin = view;
    view = finder.findRequiredView(source, R.id.view_chat_contact, "field 'chatContact'");
    target.chatContact = finder.castView(view, R.id.view_chat_contact, "field 'chatContact'");
    view = finder.findRequiredView(source, R.id.shared_contact_name, "field 'chatContactName'");
    target.chatContactName = finder.castView(view, R.id.shared_contact_name, "field 'chatContactName'");
    view = finder.findRequiredView(source, R.id.view_chat_audio, "field 'chatAudio'");
    target.chatAudio = finder.castView(view, R.id.view_chat_audio, "field 'chatAudio'");
    // upload_audio_reupload and, further down, upload_doc_reupload have no counterpart in the left
    // binder.
    view = finder.findRequiredView(source, R.id.upload_audio_reupload, "field 'chatAudioReupload'");
    target.chatAudioReupload = finder.castView(view, R.id.upload_audio_reupload, "field 'chatAudioReupload'");
    view = finder.findRequiredView(source, R.id.view_chat_bar_shared_audio_size, "field 'chatAudioSize'");
    target.chatAudioSize = finder.castView(view, R.id.view_chat_bar_shared_audio_size, "field 'chatAudioSize'");
    view = finder.findRequiredView(source, R.id.view_chat_shared_audio_name, "field 'chatAudioName'");
    target.chatAudioName = finder.castView(view, R.id.view_chat_shared_audio_name, "field 'chatAudioName'");
    view = finder.findRequiredView(source, R.id.view_chat_audio_upload_waiting, "field 'chatAudioUploadWaiting'");
    target.chatAudioUploadWaiting = finder.castView(view, R.id.view_chat_audio_upload_waiting, "field 'chatAudioUploadWaiting'");
    // view_chat_bar_shared_audio is bound here as upload progress and in the left binder as
    // download progress: one id, two field names.
    view = finder.findRequiredView(source, R.id.view_chat_bar_shared_audio, "field 'chatAudioUploadProgress'");
    target.chatAudioUploadProgress = finder.castView(view, R.id.view_chat_bar_shared_audio, "field 'chatAudioUploadProgress'");
    view = finder.findRequiredView(source, R.id.view_chat_doc, "field 'chatDoc'");
    target.chatDoc = finder.castView(view, R.id.view_chat_doc, "field 'chatDoc'");
    view = finder.findRequiredView(source, R.id.upload_doc_reupload, "field 'chatDocReupload'");
    target.chatDocReupload = finder.castView(view, R.id.upload_doc_reupload, "field 'chatDocReupload'");
    view = finder.findRequiredView(source, R.id.view_chat_bar_shared_doc_size, "field 'chatDocSize'");
    target.chatDocSize = finder.castView(view, R.id.view_chat_bar_shared_doc_size, "field 'chatDocSize'");
    view = finder.findRequiredView(source, R.id.view_chat_shared_doc_name, "field 'chatDocName'");
    target.chatDocName = finder.castView(view, R.id.view_chat_shared_doc_name, "field 'chatDocName'");
    view = finder.findRequiredView(source, R.id.view_chat_doc_upload_waiting, "field 'chatDocUploadWaiting'");
    target.chatDocUploadWaiting = finder.castView(view, R.id.view_chat_doc_upload_waiting, "field 'chatDocUploadWaiting'");
    // view_chat_bar_shared_doc follows the same rule: upload progress here, download progress on
    // the left.
    view = finder.findRequiredView(source, R.id.view_chat_bar_shared_doc, "field 'chatDocUploadProgress'");
    target.chatDocUploadProgress = finder.castView(view, R.id.view_chat_bar_shared_doc, "field 'chatDocUploadProgress'");
    // bind never reads a message, so the contact, audio, doc and location views are all bound on
    // every row and must all exist in the layout.
    view = finder.findRequiredView(source, R.id.view_chat_location, "field 'chatLocation'");
    target.chatLocation = finder.castView(view, R.id.view_chat_location, "field 'chatLocation'");
    view = finder.findRequiredView(source, R.id.locationDetail, "field 'locationDetail'");
    target.locationDetail = finder.castView(view, R.id.locationDetail, "field 'locationDetail'");
    view = finder.findRequiredView(source, R.id.date_divider_layout, "field 'dateDividerLayout'");
    target.dateDividerLayout = finder.castView(view, R.id.date_divider_layout, "field 'dateDividerLayout'");
    view = finder.findRequiredView(source, R.id.date_divider, "field 'dateDivider'");
    target.dateDivider = finder.castView(view, R.id.date_divider, "field 'dateDivider'");
    // resend_button is bound only by this binder. If the layout lacks it, bind fails on this last
    // lookup after every other field is already set.
    view = finder.findRequiredView(source, R.id.resend_button, "field 'resendButton'");
    target.resendButton = finder.castView(view, R.id.resend_button, "field 'resendButton'");
  }

  /**
   * unbind clears the 36 fields that bind set, in the same order, dropping the holder's references
   * to the row's views.
   */
  @Override public void unbind(T target) {
    target.chatLayout = null;
    target.chatText = null;
    target.chatSticker = null;
    target.chatImage = null;
    target.chatImageSource = null;
    target.chatImageCaption = null;
    target.chatImageSize = null;
    target.chatImageUploadLayout = null;
    target.chatImageUploadReupload = null;
    target.chatImageUploadCancel = null;
    target.chatImageUploadProgress = null;
    target.chatImageUploadWaiting = null;
    target.chatImagePlayButton = null;
    target.statusText = null;
    target.chatTime = null;
    // chatStatus and chatMargin are plain View fields, but they are cleared the same way as the
    // cast ones.
    target.chatStatus = null;
    target.chatMargin = null;
    target.chatContact = null;
    target.chatContactName = null;
    target.chatAudio = null;
    target.chatAudioReupload = null;
    target.chatAudioSize = null;
    target.chatAudioName = null;
    target.chatAudioUploadWaiting = null;
    target.chatAudioUploadProgress = null;
    target.chatDoc = null;
    target.chatDocReupload = null;
    target.chatDocSize = null;
    target.chatDocName = null;
    target.chatDocUploadWaiting = null;
    target.chatDocUploadProgress = null;
    target.chatLocation = null;
    target.locationDetail = null;
    target.dateDividerLayout = null;
    target.dateDivider = null;
    // Keep this list in step with bind. A field bound above but missing here keeps its view after
    // unbind.
    target.resendButton = null;
  }
}
