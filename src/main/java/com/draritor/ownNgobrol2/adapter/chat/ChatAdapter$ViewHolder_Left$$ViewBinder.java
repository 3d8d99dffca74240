/*
 * Copies the views of one chat row into the fields of a ChatAdapter.ViewHolder_Left, following
 * Butter Knife's ViewBinder contract. bind looks up each view by resource id through the supplied
 * Finder. Where the field is narrower than View, it casts the view to the field's type, then
 * stores it on the holder. unbind clears the same 38 fields in the same order. Every lookup is
 * required, so the row layout has to contain all 38 ids, or binding stops at the first one it
 * cannot find.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

/**
 * T may be ViewHolder_Left or any subclass of it. The holder's fields must not be private, because
 * this separate class writes them directly.
 */
public class ChatAdapter$ViewHolder_Left$$ViewBinder<T extends ChatAdapter.ViewHolder_Left> implements ButterKnife.ViewBinder<T> {
  /**
   * source is passed unchanged to every lookup, so it must be the root the finder searches, such
   * as the row's item view. The lookups run one after another into the reused local view. If one
   * throws, the fields assigned before it stay set and the rest keep their old values.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // chatBub here, and chatMargin further down, are stored without castView. Their fields
    // therefore accept a plain View, and no type check is made for them.
    view = finder.findRequiredView(source, R.id.view_chat_bub, "field 'chatBub'");
    target.chatBub = view;
    // castView casts the view to the field's declared type. The quoted description only names the
    // field in the exception thrown when the id is missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.ava_contact, "field 'avaContact'");
    target.avaContact = finder.castView(view, R.id.ava_contact, "field 'avaContact'");
    view = finder.findRequiredView(source, R.id.view_chat_content, "field 'chatLayout'");
    target.chatLayout = finder.castView(view, R.id.view_chat_content, "field 'chatLayout'");
    view = finder.findRequiredView(source, R.id.view_chat_sender, "field 'chatSender'");
    target.chatSender = finder.castView(view, R.id.view_chat_sender, "field 'chatSender'");
    // bind never looks at a message. The text, sticker, image, contact, audio, doc and location
    // views are therefore bound on every row, whatever that row later shows.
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
    // The image download controls are bound as five separate fields (layout, start, cancel,
    // progress, waiting), each with its own id.
    view = finder.findRequiredView(source, R.id.view_chat_download_layout, "field 'chatImageDownloadLayout'");
    target.chatImageDownloadLayout = finder.castView(view, R.id.view_chat_download_layout, "field 'chatImageDownloadLayout'");
    view = finder.findRequiredView(source, R.id.view_chat_download, "field 'chatImageDownload'");
    target.chatImageDownload = finder.castView(view, R.id.view_chat_download, "field 'chatImageDownload'");
    view = finder.findRequiredView(source, R.id.view_chat_image_download_cancel, "field 'chatImageDownloadCancel'");
    target.chatImageDownloadCancel = finder.castView(view, R.id.view_chat_image_download_cancel, "field 'chatImageDownloadCancel'");
    view = finder.findRequiredView(source, R.id.view_chat_image_download_progress, "field 'chatImageDownloadProgress'");
    target.chatImageDownloadProgress = finder.castView(view, R.id.view_chat_image_download_progress, "field 'chatImageDownloadProgress'");
    view = finder.findRequiredView(source, R.id.view_chat_image_download_waiting, "field 'chatImageDownloadWaiting'");
    target.chatImageDownloadWaiting = finder.castView(view, R.id.view_chat_image_download_waiting, "field 'chatImageDownloadWaiting'");
    // play_button and view_chat_time use the same ids as in the right-hand binder, so both row
    // layouts must define them.
    view = finder.findRequiredView(source, R.id.play_button, "field 'chatImagePlayButton'");
    target.chatImagePlayButton = finder.castView(view, R.id.play_button, "field 'chatImagePlayButton'");
    view = finder.findRequiredView(source, R.id.view_chat_time, "field 'chatTime'");
    target.chatTime = finder.castView(view, R.id.view_chat_time, "field 'chatTime'");
    view = finder.findRequiredView(source, R.id.margin_top, "field 'chatMargin'");
    target.chatMargin = view;
    view = finder.findRequiredView(source, R.id.view_chat_contact, "field 'chatContact'");
    target.chatContact = finder.castView(view, R.id.view_chat_contact, "field 'chatContact'");
    view = finder.findRequiredView(source, R.id.shared_contact_name, "field 'chatContactName'");
    target.chatContactName = finder.castView(view, R.id.shared_contact_name, "field 'chatContactName'");
    view = finder.findRequiredView(source, R.id.view_chat_audio, "field 'chatAudio'");
    target.chatAudio = finder.castView(view, R.id.view_chat_audio, "field 'chatAudio'");
    // The audio group has the same shape as the doc group below: icon, size, name, waiting
    // indicator, then progress bar.
    view = finder.findRequiredView(source, R.id.view_chat_audio_ic_download, "field 'chatAudioDownload'");
    target.chatAudioDownload = finder.castView(view, R.id.view_chat_audio_ic_download, "field 'chatAudioDownload'");
    view = finder.findRequiredView(source, R.id.view_chat_bar_shared_audio_size, "field 'chatAudioSize'");
    target.chatAudioSize = finder.castView(view, R.id.view_chat_bar_shared_audio_size, "field 'chatAudioSize'");
    view = finder.findRequiredView(source, R.id.view_chat_shared_audio_name, "field 'chatAudioName'");
    target.chatAudioName = finder.castView(view, R.id.view_chat_shared_audio_name, "field 'chatAudioName'");
    view = finder.findRequiredView(source, R.id.view_chat_audio_download_waiting, "field 'chatAudioWaitingProgress'");
    target.chatAudioWaitingProgress = finder.castView(view, R.id.view_chat_audio_download_waiting, "field 'chatAudioWaitingProgress'");
    // view_chat_bar_shared_audio goes to a download-progress field here. The right-hand binder
    // maps the same id to an upload-progress field, so the id is shared and only the field name
    // differs.
    view = finder.findRequiredView(source, R.id.view_chat_bar_shared_audio, "field 'chatAudioDownloadProgress'");
    target.chatAudioDownloadProgress = finder.castView(view, R.id.view_chat_bar_shared_audio, "field 'chatAudioDownloadProgress'");
    view = finder.findRequiredView(source, R.id.view_chat_doc, "field 'chatDoc'");
    target.chatDoc = finder.castView(view, R.id.view_chat_doc, "field 'chatDoc'");
    view = finder.findRequiredView(source, R.id.view_chat_doc_ic_download, "field 'chatDocDownload'");
    target.chatDocDownload = finder.castView(view, R.id.view_chat_doc_ic_download, "field 'chatDocDownload'");
    view = finder.findRequiredView(source, R.id.view_chat_bar_shared_doc_size, "field 'chatDocSize'");
    target.chatDocSize = finder.castView(view, R.id.view_chat_bar_shared_doc_size, "field 'chatDocSize'");
    view = finder.findRequiredView(source, R.id.view_chat_shared_doc_name, "field 'chatDocName'");
    target.chatDocName = finder.castView(view, R.id.view_chat_shared_doc_name, "field 'chatDocName'");
    view = finder.findRequiredView(source, R.id.view_chat_doc_download_waiting, "field 'chatDocWaitingProgress'");
    target.chatDocWaitingProgress = finder.castView(view, R.id.view_chat_doc_download_waiting, "field 'chatDocWaitingProgress'");
    // view_chat_bar_shared_doc is shared the same way: download progress here, upload progress in
    // the right-hand binder.
    view = finder.findRequiredView(source, R.id.view_chat_bar_shared_doc, "field 'chatDocDownloadProgress'");
    target.chatDocDownloadProgress = finder.castView(view, R.id.view_chat_bar_shared_doc, "field 'chatDocDownloadProgress'");
    view = finder.findRequiredView(source, R.id.view_chat_location, "field 'chatLocation'");
    target.chatLocation = finder.castView(view, R.id.view_chat_location, "field 'chatLocation'");
    view = finder.findRequiredView(source, R.id.locationDetail, "field 'locationDetail'");
    target.locationDetail = finder.castView(view, R.id.locationDetail, "field 'locationDetail'");
    // The date divider views are bound on every row. bind has no condition that skips any id.
    view = finder.findRequiredView(source, R.id.date_divider_layout, "field 'dateDividerLayout'");
    target.dateDividerLayout = finder.castView(view, R.id.date_divider_layout, "field 'dateDividerLayout'");
    view = finder.findRequiredView(source, R.id.date_divider, "field 'dateDivider'");
    target.dateDivider = finder.castView(view, R.id.date_divider, "field 'dateDivider'");
    // unread_layout and unread_text are bound only by this binder. The right-hand holder has no
    // such fields.
    view = finder.findRequiredView(source, R.id.unread_layout, "field 'unreadLayout'");
    target.unreadLayout = finder.castView(view, R.id.unread_layout, "field 'unreadLayout'");
    view = finder.findRequiredView(source, R.id.unread_text, "field 'unreadText'");
    target.unreadText = finder.castView(view, R.id.unread_text, "field 'unreadText'");
  }

  /**
   * unbind nulls each field that bind set, one for one, so the holder no longer references the
   * row's views. It does no lookups and needs no finder.
   */
  @Override public void unbind(T target) {
    target.chatBub = null;
    target.avaContact = null;
    target.chatLayout = null;
    target.chatSender = null;
    target.chatText = null;
    target.chatSticker = null;
    target.chatImage = null;
    target.chatImageSource = null;
    target.chatImageCaption = null;
    target.chatImageSize = null;
    target.chatImageDownloadLayout = null;
    target.chatImageDownload = null;
    target.chatImageDownloadCancel = null;
    target.chatImageDownloadProgress = null;
    target.chatImageDownloadWaiting = null;
    // The order of nulling carries no meaning. A field added to bind needs a matching line here,
    // or it keeps its view after unbind.
    target.chatImagePlayButton = null;
    target.chatTime = null;
    target.chatMargin = null;
    target.chatContact = null;
    target.chatContactName = null;
    target.chatAudio = null;
    target.chatAudioDownload = null;
    target.chatAudioSize = null;
    target.chatAudioName = null;
    target.chatAudioWaitingProgress = null;
    target.chatAudioDownloadProgress = null;
    target.chatDoc = null;
    target.chatDocDownload = null;
    target.chatDocSize = null;
    target.chatDocName = null;
    target.chatDocWaitingProgress = null;
    target.chatDocDownloadProgress = null;
    target.chatLocation = null;
    target.locationDetail = null;
    target.dateDividerLayout = null;
    target.dateDivider = null;
    target.unreadLayout = null;
    // After this line every view field of the holder is null, so dereferencing one before the next
    // bind throws NullPointerException.
    target.unreadText = null;
  }
}
