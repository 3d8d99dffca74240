/*
 * Binds the ten views of a recent-chat row. Nine of them are looked up by id as required views and
 * cast to each field's declared type. The divider is stored as a plain `View` without a cast.
 * `unbind` clears all ten fields to null, so they stay null until the next bind.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecentChatAdapter$ViewHolder$$ViewBinder<T extends RecentChatAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup uses its quoted field description in the report if that id is missing
    // from the inflated row layout.
    view = (View) finder.findRequiredView(source, R.id.item_chat_ava, "field 'holder_ava'");
    target.holder_ava = finder.castView(view, R.id.item_chat_ava, "field 'holder_ava'");
    view = (View) finder.findRequiredView(source, R.id.item_chat_content, "field 'holder_content'");
    target.holder_content = finder.castView(view, R.id.item_chat_content, "field 'holder_content'");
    view = (View) finder.findRequiredView(source, R.id.item_chat_name, "field 'holder_name'");
    target.holder_name = finder.castView(view, R.id.item_chat_name, "field 'holder_name'");
    view = (View) finder.findRequiredView(source, R.id.item_chat_sender, "field 'holder_sender'");
    target.holder_sender = finder.castView(view, R.id.item_chat_sender, "field 'holder_sender'");
    view = (View) finder.findRequiredView(source, R.id.item_chat_message, "field 'holder_message'");
    target.holder_message = finder.castView(view, R.id.item_chat_message, "field 'holder_message'");
    view = (View) finder.findRequiredView(source, R.id.item_chat_time, "field 'holder_time'");
    target.holder_time = finder.castView(view, R.id.item_chat_time, "field 'holder_time'");
    view = (View) finder.findRequiredView(source, R.id.item_chat_new, "field 'holder_badge_new'");
    target.holder_badge_new = finder.castView(view, R.id.item_chat_new, "field 'holder_badge_new'");
    view = (View) finder.findRequiredView(source, R.id.item_chat_notif, "field 'holder_notif_badge'");
    target.holder_notif_badge = finder.castView(view, R.id.item_chat_notif, "field 'holder_notif_badge'");
    view = (View) finder.findRequiredView(source, R.id.item_chat_typing, "field 'holder_typing_stat'");
    target.holder_typing_stat = finder.castView(view, R.id.item_chat_typing, "field 'holder_typing_stat'");
    // The divider field is a plain `View`, so the found view is assigned directly with no cast.
    view = (View) finder.findRequiredView(source, R.id.line_divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.holder_ava = null;
    target.holder_content = null;
    target.holder_name = null;
    target.holder_sender = null;
    target.holder_message = null;
    target.holder_time = null;
    target.holder_badge_new = null;
    target.holder_notif_badge = null;
    target.holder_typing_stat = null;
    target.divider = null;
  }
}
