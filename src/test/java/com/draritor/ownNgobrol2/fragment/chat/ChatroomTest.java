package com.draritor.ownNgobrol2.fragment.chat;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatroomTest {

    /** Job 17: a contact writes, the user opens the chat from the list and answers; ack, receipt and read states follow. */
    @Test
    public void chatWithAContactFromTheChatList() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer budi = new ChatSession.Peer();
        Act_Home home = ChatSession.login(me);
        App.getContext().dbContact.newContact("Budi", "ada", budi.phone);

        budi.send(me, "b1", "Halo, apa kabar?");
        assertEquals("b1", ((DeliveryReceipt) budi.next("urn:xmpp:receipts").getExtension(DeliveryReceipt.NAMESPACE)).getId());
        until("chat list shows it", () -> LaunchApp.texts(home.getWindow().getDecorView()).contains("Halo, apa kabar?"));

        Act_Chatroom room = ChatSession.openFromChatList();
        assertEquals(budi.phone, Act_Chatroom.currentChatId);
        assertTrue(LaunchApp.texts(room.getWindow().getDecorView()).contains("Halo, apa kabar?"));

        View send = room.findViewById(R.id.btn_send);
        ChatSession.type("   ");
        assertFalse("blank text cannot be sent", send.isEnabled());
        ChatSession.type("Baik, kamu?");
        assertTrue(send.isEnabled());
        send.performClick();

        Message out = budi.next("Baik, kamu?");
        NgobrolChat mine = ChatSession.last("1");
        assertEquals(mine.stanzaId, out.getStanzaId());
        until("server ack", () -> "sent".equals(mine.state));

        Message receipt = new Message(me + "@" + ConfigCore.SERVICE_NAME + "/ngobrol", Message.Type.chat);
        receipt.addExtension(new DeliveryReceipt(out.getStanzaId()));
        budi.send(receipt);
        until("delivered", () -> "received".equals(mine.state));

        budi.send(me, "b2", "Baik juga");
        budi.next("urn:xmpp:receipts' id='b2'");
        until("second message in the open chat", () -> LaunchApp.texts(room.getWindow().getDecorView()).contains("Baik juga"));

        Message read = new Message(me + "@" + ConfigCore.SERVICE_NAME + "/ngobrol", Message.Type.chat);
        read.addExtension(new ChatStateExtension(ChatState.paused));
        budi.send(read);
        until("read", () -> "read".equals(mine.state));
        android.database.Cursor c = App.getContext().dbChat.getChat(budi.phone);
        int states = 0;
        while (c.moveToNext()) {
            if ("read".equals(c.getString(c.getColumnIndex("state")))) states++;
        }
        c.close();
        assertEquals(1, states);
    }
}
