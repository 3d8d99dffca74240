/*
 * Starts a chat from the contacts tab. The home screen is seeded with two contacts. The test taps
 * the new-chat button and picks Budi from the list. It then checks that the chat intent targets
 * Budi's phone, that the picker closes, and that opening the chat records Budi as current and in
 * the recent chats. The row helper is also used by BuyCreditTest.
 */
package com.draritor.ownNgobrol2.fragment.chat;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_NewChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new chat button lists the contacts; picking one opens the chat with that contact. */
@RunWith(RobolectricTestRunner.class)
public class NewChatTest {

    /** The row of the picker that shows the text. */
    public static View row(RecyclerView list, String text) {
        // Only attached children are scanned, so the row must be laid out on screen; the first
        // match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (LaunchApp.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Throwing an AssertionError makes a missing row fail the test.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void pickAContactToStartAChat() throws Exception {
        String ani = ChatSession.newPhone(), budi = ChatSession.newPhone();
        Act_Home home = ChatSession.home(ChatSession.newPhone(), () -> {
            App.getContext().dbContact.newContact("Ani", "", ani);
            App.getContext().dbContact.newContact("Budi", "", budi);
        });
        // The button below belongs to the contacts tab, so that tab is shown first.
        home.viewPager.setCurrentItem(Act_Home.CONTACT_IDX_TAB);
        LaunchApp.settle();
        home.findViewById(R.id.fab_main_contact).performClick();
        Intent picker = LaunchApp.nextStarted(5000);
        assertEquals(Act_NewChat.class.getName(), picker.getComponent().getClassName());
        // overHome pauses and stops the home screen first, as the system would.
        Activity newChat = ChatSession.overHome(picker);
        RecyclerView list = (RecyclerView) newChat.findViewById(R.id.list_contacts);
        until("both contacts", () -> list.getChildCount() == 2);

        row(list, "Budi").performClick();
        Intent chat = LaunchApp.nextStarted(5000);
        // The chat screen gets the contact's phone in the targetId extra.
        assertEquals(budi, chat.getStringExtra("targetId"));
        assertTrue(newChat.isFinishing());
        LaunchApp.start(chat);
        assertEquals(budi, Act_Chatroom.currentChatId);
        // Opening the chat also records it among the recent chats.
        assertTrue(App.getContext().dbChat.isExistOnRecentChat(budi));
    }
}
