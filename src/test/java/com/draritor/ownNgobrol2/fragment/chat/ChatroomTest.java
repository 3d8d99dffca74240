/*
 * Runs a full chat between the logged-in user and a second account, Budi. Budi's message is
 * delivered and shows in the chat list, and opening it sets the current chat. A blank text keeps
 * the send button disabled. A sent message moves from sent to received to read as the server ack,
 * Budi's delivery receipt and Budi's paused state arrive.
 */
package com.draritor.ownNgobrol2.fragment.chat;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user, logged in through XmppService and XmppCore, chats with a second account. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomTest {

    @Test
    public void chatWithAContactFromTheChatList() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer budi = new ChatSession.Peer();
        Act_Home home = ChatSession.login(me);
        App.getContext().dbContact.newContact("Budi", "ada", budi.phone);

        budi.send(me, "b1", "Halo, apa kabar?");
        // The app answers b1 with a delivery receipt; the peer waits for that id in the stanza
        // XML.
        budi.next("urn:xmpp:receipts' id='b1'");
        until("chat list shows it", () -> LaunchApp.texts(home.getWindow().getDecorView()).contains("Halo, apa kabar?"));
        Act_Chatroom room = ChatSession.openFromChatList();
        // Opening the chat sets the current chat id to the contact's phone.
        assertEquals(budi.phone, Act_Chatroom.currentChatId);
        assertTrue(LaunchApp.texts(room.getWindow().getDecorView()).contains("Halo, apa kabar?"));

        View send = room.findViewById(R.id.btn_send);
        ChatSession.type("   ");
        // Whitespace-only text counts as blank.
        assertFalse("blank text cannot be sent", send.isEnabled());
        ChatSession.type("Baik, kamu?");
        send.performClick();
        Message out = budi.next("Baik, kamu?");
        NgobrolChat mine = ChatSession.last("1");
        // The stored row and the stanza share one id, which is how the receipt below finds the
        // row.
        assertEquals(mine.stanzaId, out.getStanzaId());
        until("server ack", () -> "sent".equals(mine.state));
        // A delivery receipt with that id moves the row from sent to received.
        budi.send(me, new DeliveryReceipt(out.getStanzaId()));
        until("delivered", () -> "received".equals(mine.state));

        // a second message from a sender the app now knows as an outer contact with a resource
        budi.send(me, "b2", "Baik juga");
        budi.next("urn:xmpp:receipts' id='b2'");
        until("second message in the open chat", () -> LaunchApp.texts(room.getWindow().getDecorView()).contains("Baik juga"));
        budi.send(me, new ChatStateExtension(ChatState.paused));
        // With the chat open, the paused state marks the user's message read.
        until("read", () -> "read".equals(mine.state));
    }
}
