/*
 * Copies each required view out of the Act_SearchResults layout into the matching package-visible
 * field of the target, and clears those fields again when unbinding. bind does one lookup and one
 * cast per field in layout order, so a missing id or a wrong widget type fails at the first bad
 * entry, before later fields are set. The target's onCreate reaches bind through
 * ButterKnife.bind(this) after setContentView, and its onDestroy reaches unbind through
 * ButterKnife.unbind.
 */
package com.draritor.ownNgobrol2.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

/**
 * Bounded to Act_SearchResults so the assignments can reach its fields, which are package-private
 * and declared in this same package; subclasses receive the same bindings.
 */
public class Act_SearchResults$$ViewBinder<T extends Act_SearchResults> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the views are searched in, and finder decides how. findRequiredView
     * fails instead of returning null when the id is absent, and the quoted description names the
     * field in that error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair finds the view, then castView checks it against the field's declared type, so
        // a layout that uses another widget for the id is reported with the field name.
        view = finder.findRequiredView(source, R.id.toolbarInSearchAct, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbarInSearchAct, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.list_search_group, "field 'titleListSearchGroup'");
        target.titleListSearchGroup = (LinearLayout) finder.castView(view, R.id.list_search_group, "field 'titleListSearchGroup'");
        view = finder.findRequiredView(source, R.id.list_search_contact, "field 'titleListSearchContact'");
        target.titleListSearchContact = (LinearLayout) finder.castView(view, R.id.list_search_contact, "field 'titleListSearchContact'");
        view = finder.findRequiredView(source, R.id.list_search_chat, "field 'titleListSearchChat'");
        target.titleListSearchChat = (LinearLayout) finder.castView(view, R.id.list_search_chat, "field 'titleListSearchChat'");
        view = finder.findRequiredView(source, R.id.group_listview, "field 'groupListView'");
        target.groupListView = (RecyclerView) finder.castView(view, R.id.group_listview, "field 'groupListView'");
        view = finder.findRequiredView(source, R.id.contact_listview, "field 'contactListView'");
        target.contactListView = (RecyclerView) finder.castView(view, R.id.contact_listview, "field 'contactListView'");
        view = finder.findRequiredView(source, R.id.chat_listview, "field 'chatListView'");
        target.chatListView = (RecyclerView) finder.castView(view, R.id.chat_listview, "field 'chatListView'");
        // The two divider fields are typed as plain View, so the found view is assigned without a
        // cast.
        view = finder.findRequiredView(source, R.id.line_divider_group_with_contact, "field 'groupWithContactDivider'");
        target.groupWithContactDivider = view;
        view = finder.findRequiredView(source, R.id.line_divider_contact_with_chat, "field 'contactWithChatDivider'");
        target.contactWithChatDivider = view;
        view = finder.findRequiredView(source, R.id.group_count, "field 'filteredGroupCount'");
        target.filteredGroupCount = (TextView) finder.castView(view, R.id.group_count, "field 'filteredGroupCount'");
        view = finder.findRequiredView(source, R.id.contact_count, "field 'filteredContactCount'");
        target.filteredContactCount = (TextView) finder.castView(view, R.id.contact_count, "field 'filteredContactCount'");
        view = finder.findRequiredView(source, R.id.chat_count, "field 'filteredChatCount'");
        target.filteredChatCount = (TextView) finder.castView(view, R.id.chat_count, "field 'filteredChatCount'");
        view = finder.findRequiredView(source, R.id.header_group_list, "field 'headerGroupList'");
        target.headerGroupList = (RelativeLayout) finder.castView(view, R.id.header_group_list, "field 'headerGroupList'");
        view = finder.findRequiredView(source, R.id.header_contact_list, "field 'headerContactList'");
        target.headerContactList = (RelativeLayout) finder.castView(view, R.id.header_contact_list, "field 'headerContactList'");
        view = finder.findRequiredView(source, R.id.header_chat_list, "field 'headerChatList'");
        target.headerChatList = (RelativeLayout) finder.castView(view, R.id.header_chat_list, "field 'headerChatList'");
        view = finder.findRequiredView(source, R.id.group_arrow, "field 'groupArrow'");
        target.groupArrow = (ImageView) finder.castView(view, R.id.group_arrow, "field 'groupArrow'");
        view = finder.findRequiredView(source, R.id.contact_arrow, "field 'contactArrow'");
        target.contactArrow = (ImageView) finder.castView(view, R.id.contact_arrow, "field 'contactArrow'");
        view = finder.findRequiredView(source, R.id.chat_arrow, "field 'chatArrow'");
        target.chatArrow = (ImageView) finder.castView(view, R.id.chat_arrow, "field 'chatArrow'");
    }

    /**
     * Sets every field that bind assigned back to null, the same eighteen fields, so the activity
     * stops referencing its views; code that reads these fields after this point gets null.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.titleListSearchGroup = null;
        target.titleListSearchContact = null;
        target.titleListSearchChat = null;
        target.groupListView = null;
        target.contactListView = null;
        target.chatListView = null;
        target.groupWithContactDivider = null;
        target.contactWithChatDivider = null;
        target.filteredGroupCount = null;
        target.filteredContactCount = null;
        target.filteredChatCount = null;
        target.headerGroupList = null;
        target.headerContactList = null;
        target.headerChatList = null;
        target.groupArrow = null;
        target.contactArrow = null;
        target.chatArrow = null;
    }
}
