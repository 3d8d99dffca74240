/*
 * Checks chat states between the logged-in user and a second account called Sari. Sari's composing
 * state puts the typing label in the chat list, and her paused state removes it. Inside the chat,
 * the user's typing reaches Sari as a composing state. After the user's sent message is
 * acknowledged, Sari's composing state shows in the toolbar, and her paused state turns that
 * message to read.
 */
package com.draritor.ownNgobrol2.core.listener;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.fragment.chat.ChatSession;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contact's typing shows in the chat list and in the chat; the user's typing reaches the contact. */
@RunWith(RobolectricTestRunner.class)
public class TypingStateTest {

    @Test
    public void typingShowsInTheListAndTheChatAndPausedMeansRead() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer sari = new ChatSession.Peer();
        Act_Home home = ChatSession.login(me);
        App.getContext().dbContact.newContact("Sari", "sibuk", sari.phone);
        // The label comes from the app's resources, so the checks follow whatever text it holds.
        String typing = home.getString(R.string.typing);

        sari.send(me, "s1", "Sudah makan?");
        until("in list", () -> LaunchApp.texts(home.getWindow().getDecorView()).contains("Sudah makan?"));
        // A body-less stanza carrying only the chat state.
        sari.send(me, new ChatStateExtension(ChatState.composing));
        until("typing in list", () -> LaunchApp.texts(home.getWindow().getDecorView()).contains(typing));
        sari.send(me, new ChatStateExtension(ChatState.paused));
        until("typing gone", () -> !LaunchApp.texts(home.getWindow().getDecorView()).contains(typing));

        Act_Chatroom room = ChatSession.openFromChatList();
        ChatSession.type("Be");
        // Typing into the input should make the app send a composing state, which next() finds in
        // the stanza XML.
        sari.next("composing");
        ChatSession.type("Belum");
        room.findViewById(R.id.btn_send).performClick();
        sari.next("Belum");
        // Type "1" marks the user's own rows; the later waits poll this row's state.
        NgobrolChat mine = ChatSession.last("1");
        until("ack", () -> "sent".equals(mine.state));

        View info = room.findViewById(R.id.toolbar_info);
        sari.send(me, new ChatStateExtension(ChatState.composing));
        until("typing in chat", () -> LaunchApp.texts(info).contains(typing));
        sari.send(me, new ChatStateExtension(ChatState.paused));
        // With the chat open, the contact's paused state is what turns the acknowledged message to
        // read.
        until("read", () -> "read".equals(mine.state));
        // The same paused state has also cleared the typing label from the toolbar.
        assertFalse(LaunchApp.texts(info).contains(typing));
        assertEquals("read", mine.state);
    }
}
