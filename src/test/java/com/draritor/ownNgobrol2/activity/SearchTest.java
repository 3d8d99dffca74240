/*
 * Checks the search screen against a seeded database: two contacts, one group and one chat holding
 * a single message. The screen is opened from the home toolbar, and queries are typed into its
 * SearchView. shown() joins the group, contact and chat counters in that order, using "-" for a
 * hidden section; "11-" means one group, one contact and no chat section. Last, a contact result
 * is tapped, and the chat screen must open for that contact's number.
 */
package com.draritor.ownNgobrol2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static String shown(Act_SearchResults search, String query) {
        SearchView box = (SearchView) ((Toolbar) search.findViewById(R.id.toolbarInSearchAct)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // submit false only changes the text, so results come from filtering as the user types.
        box.setQuery(query, false);
        LaunchApp.settle();
        return count(search, R.id.list_search_group, R.id.group_count) + count(search, R.id.list_search_contact,
                R.id.contact_count) + count(search, R.id.list_search_chat, R.id.chat_count);
    }

    /**
     * A hidden section reads as "-" even if its counter still holds an older number.
     */
    private static String count(Act_SearchResults search, int section, int counter) {
        return search.findViewById(section).getVisibility() == View.VISIBLE
                ? ((TextView) search.findViewById(counter)).getText().toString() : "-";
    }

    @Test
    public void searchFindsGroupsContactsAndMessagesAndOpensTheChat() {
        String me = HomeFixture.newPhone(), budi = HomeFixture.newPhone(), citra = HomeFixture.newPhone();
        HomeFixture.loggedIn(me, "Ani");
        App app = App.getContext();
        app.dbContact.newContact("Budi Santoso", "At work", budi);
        app.dbContact.newContact("Citra", "Sleeping", citra);
        // The group name contains Budi, so one query can hit both a group and a contact.
        app.dbGroup.addListGroup("g" + me, "Keluarga Budi", null, "0");
        app.dbChat.newChat(citra);
        app.dbChat.chatFrom(new NgobrolChat(citra, "s1", null, "0", "txt", "See you at the station",
                null, null, null, null, null, "1700000000000"));
        // The chat needs a recent-chat entry as well as the message for the message to be
        // searchable.
        app.dbChat.recentChat(citra);

        Act_Home home = (Act_Home) LaunchApp.start(new Intent(app, Act_Home.class));
        LaunchApp.settle();
        assertTrue(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0));
        Act_SearchResults search = (Act_SearchResults) LaunchApp.start(LaunchApp.nextStarted(3000));

        // "budi" matches the group "Keluarga Budi" and the contact "Budi Santoso" but no message
        // text, giving 1, 1 and "-".
        assertEquals("11-", shown(search, "budi"));
        // Upper-case "STATION" still finds the lower-case message text, so matching ignores case.
        assertEquals("--1", shown(search, "STATION"));
        // An apostrophe in the query must not break the lookup, and must simply find nothing.
        assertEquals("---", shown(search, "O'Brien"));
        // An empty query hides every section instead of listing everything.
        assertEquals("---", shown(search, ""));
        assertEquals("---", shown(search, "%")); // a wildcard typed by the user matches only itself

        // "santoso" leaves only the contact Budi Santoso, so position 0 below is that contact.
        shown(search, "santoso");
        RecyclerView contacts = (RecyclerView) search.findViewById(R.id.contact_listview);
        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = LaunchApp.nextStarted(3000);
        assertEquals(Act_Chatroom.class.getName(), chat.getComponent().getClassName());
        // The tapped contact's number travels in the targetId extra.
        assertEquals(budi, chat.getStringExtra("targetId"));
    }
}
