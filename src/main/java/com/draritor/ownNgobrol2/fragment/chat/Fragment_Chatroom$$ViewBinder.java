/*
 * Copies views out of an inflated chat-room layout into the matching fields of a
 * Fragment_Chatroom, and clears those fields again. bind must run before the fragment touches any
 * of these fields, because nothing else in this code fills them. unbind sets back to null each of
 * the 27 fields that bind sets, so any later access needs a fresh bind. Each step pairs a lookup
 * by resource id with a cast to the field's declared type. The quoted field description is what
 * appears in the error when either step fails.
 */
package com.draritor.ownNgobrol2.fragment.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.ui.KeyboardEditText;

/**
 * Implements ButterKnife's ViewBinder contract for any Fragment_Chatroom subtype T, so the same
 * binder serves subclasses that inherit these fields.
 */
public class Fragment_Chatroom$$ViewBinder<T extends Fragment_Chatroom> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled one at a time in a fixed order. If a required id is absent from source, or a
   * view has the wrong type, the call stops at that field: fields assigned before it stay set and
   * those after it are left untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup; it only carries the found view from
    // findRequiredView into castView.
    View view;
    // findRequiredView rejects a missing view rather than returning null, so every field assigned
    // here is non-null once bind completes.
    view = finder.findRequiredView(source, R.id.chat_ui, "field 'inputChatBar'");
    // castView takes its target type from the field being assigned, so the view with id chat_ui
    // must be an instance of whatever type inputChatBar is declared as; a mismatch fails here with
    // the field named in the message.
    target.inputChatBar = finder.castView(view, R.id.chat_ui, "field 'inputChatBar'");
    view = finder.findRequiredView(source, R.id.input_message, "field 'inputMsg'");
    target.inputMsg = finder.castView(view, R.id.input_message, "field 'inputMsg'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.bottom_new_chat, "field 'bottomNewChat'");
    target.bottomNewChat = finder.castView(view, R.id.bottom_new_chat, "field 'bottomNewChat'");
    view = finder.findRequiredView(source, R.id.bottom_chat_from, "field 'bncFrom'");
    target.bncFrom = finder.castView(view, R.id.bottom_chat_from, "field 'bncFrom'");
    view = finder.findRequiredView(source, R.id.bottom_chat_text, "field 'bncChat'");
    target.bncChat = finder.castView(view, R.id.bottom_chat_text, "field 'bncChat'");
    view = finder.findRequiredView(source, R.id.loading_sticker_panel, "field 'loadingStickerPack'");
    target.loadingStickerPack = finder.castView(view, R.id.loading_sticker_panel, "field 'loadingStickerPack'");
    view = finder.findRequiredView(source, R.id.list_sticker_pack_cah_gemblung, "field 'iconStickerCahGemblung'");
    target.iconStickerCahGemblung = finder.castView(view, R.id.list_sticker_pack_cah_gemblung, "field 'iconStickerCahGemblung'");
    view = finder.findRequiredView(source, R.id.list_sticker_pack_mat_kribo, "field 'iconStickerMatKribo'");
    target.iconStickerMatKribo = finder.castView(view, R.id.list_sticker_pack_mat_kribo, "field 'iconStickerMatKribo'");
    view = finder.findRequiredView(source, R.id.list_sticker_pack_slamet, "field 'iconStickerSlamet'");
    target.iconStickerSlamet = finder.castView(view, R.id.list_sticker_pack_slamet, "field 'iconStickerSlamet'");
    view = finder.findRequiredView(source, R.id.list_sticker_pack_ramadhan, "field 'iconStickerRamadhan'");
    target.iconStickerRamadhan = finder.castView(view, R.id.list_sticker_pack_ramadhan, "field 'iconStickerRamadhan'");
    view = finder.findRequiredView(source, R.id.list_sticker_pack_gadis, "field 'iconStickerGadis'");
    target.iconStickerGadis = finder.castView(view, R.id.list_sticker_pack_gadis, "field 'iconStickerGadis'");
    view = finder.findRequiredView(source, R.id.dropdown_attachment, "field 'dropDownAttachment'");
    target.dropDownAttachment = finder.castView(view, R.id.dropdown_attachment, "field 'dropDownAttachment'");
    view = finder.findRequiredView(source, R.id.attach_photo, "field 'attachImage'");
    target.attachImage = finder.castView(view, R.id.attach_photo, "field 'attachImage'");
    view = finder.findRequiredView(source, R.id.attach_camera, "field 'attachCamera'");
    target.attachCamera = finder.castView(view, R.id.attach_camera, "field 'attachCamera'");
    view = finder.findRequiredView(source, R.id.attach_video, "field 'attachVideo'");
    target.attachVideo = finder.castView(view, R.id.attach_video, "field 'attachVideo'");
    view = finder.findRequiredView(source, R.id.attach_audio, "field 'attachAudio'");
    target.attachAudio = finder.castView(view, R.id.attach_audio, "field 'attachAudio'");
    view = finder.findRequiredView(source, R.id.attach_contact, "field 'attachContact'");
    target.attachContact = finder.castView(view, R.id.attach_contact, "field 'attachContact'");
    view = finder.findRequiredView(source, R.id.attach_doc, "field 'attachDoc'");
    target.attachDoc = finder.castView(view, R.id.attach_doc, "field 'attachDoc'");
    view = finder.findRequiredView(source, R.id.attach_location, "field 'attachLocation'");
    target.attachLocation = finder.castView(view, R.id.attach_location, "field 'attachLocation'");
    // The sticker list and the chat list further down are looked up the same way as the plain
    // widgets; bind gives them no adapter or layout manager, so that setup is left to the fragment
    // after bind returns.
    view = finder.findRequiredView(source, R.id.list_sticker, "field 'listSticker'");
    target.listSticker = finder.castView(view, R.id.list_sticker, "field 'listSticker'");
    view = finder.findRequiredView(source, R.id.photo_gallery, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.photo_gallery, "field 'gallery'");
    view = finder.findRequiredView(source, R.id.sticker, "field 'btnSticker'");
    target.btnSticker = finder.castView(view, R.id.sticker, "field 'btnSticker'");
    view = finder.findRequiredView(source, R.id.attachment, "field 'btnAttachment'");
    target.btnAttachment = finder.castView(view, R.id.attachment, "field 'btnAttachment'");
    view = finder.findRequiredView(source, R.id.bottom_content_layout, "field 'contentPanel'");
    target.contentPanel = finder.castView(view, R.id.bottom_content_layout, "field 'contentPanel'");
    view = finder.findRequiredView(source, R.id.layout_attachment, "field 'attachmentPanel'");
    target.attachmentPanel = finder.castView(view, R.id.layout_attachment, "field 'attachmentPanel'");
    view = finder.findRequiredView(source, R.id.list_chat, "field 'listChat'");
    target.listChat = finder.castView(view, R.id.list_chat, "field 'listChat'");
  }

  /**
   * Drops the fragment's references to the views so they are not held after the view hierarchy is
   * gone. It touches exactly the fields bind sets and does not detach listeners or adapters from
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.inputChatBar = null;
    target.inputMsg = null;
    target.btnSend = null;
    target.bottomNewChat = null;
    target.bncFrom = null;
    target.bncChat = null;
    target.loadingStickerPack = null;
    target.iconStickerCahGemblung = null;
    target.iconStickerMatKribo = null;
    target.iconStickerSlamet = null;
    target.iconStickerRamadhan = null;
    target.iconStickerGadis = null;
    target.dropDownAttachment = null;
    target.attachImage = null;
    target.attachCamera = null;
    target.attachVideo = null;
    target.attachAudio = null;
    target.attachContact = null;
    target.attachDoc = null;
    target.attachLocation = null;
    target.listSticker = null;
    target.gallery = null;
    target.btnSticker = null;
    target.btnAttachment = null;
    target.contentPanel = null;
    target.attachmentPanel = null;
    target.listChat = null;
  }
}
