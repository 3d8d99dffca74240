/*
 * Chats with a bot peer and counts the card rows in the chat room fragment. A message from the
 * user or a stanza from the bot with subject "bot" adds a card. A second peer then sends
 * transaction notices, and of these only the JSON one may become a notification. cards() reads the
 * fragment of the open room, so it only counts while the chat room is shown.
 */
package com.draritor.ownNgobrol2.chatbot.adapter;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.fragment.chat.ChatSession;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The bot answers with cards in the chat; transaction notices arrive as notifications. */
@RunWith(RobolectricTestRunner.class)
public class BotCardTest {

    /**
     * Counts rows of type 4, 5 or 6 in the fragment's list, the types this test treats as cards.
     */
    static int cards() {
        int n = 0;
        for (NgobrolChat c : com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom.getInstance().getArraylist()) {
            if (c.type.equals("4") || c.type.equals("5") || c.type.equals("6")) n++;
        }
        return n;
    }

    @Test
    public void botCardsInTheChatAndTransactionNotices() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer bot = new ChatSession.Peer("6200000000000");
        ChatSession.Peer trx = new ChatSession.Peer("infotransaksi");
        ChatSession.login(me);
        App.getContext().dbContact.newContact("Ngobrol Bot", "", bot.phone);

        bot.send(me, "w1", "Selamat datang");
        Act_Chatroom room = ChatSession.openFromChatList();
        ChatSession.type("show me");
        room.findViewById(R.id.btn_send).performClick();
        ChatSession.type("show me 2");
        room.findViewById(R.id.btn_send).performClick();
        until("two cards", () -> cards() == 2);
        // last() looks rows up by type, so this holds only when a row of type 5 and a row of type
        // 4 both exist.
        assertEquals("5 4", ChatSession.last("5").type + " " + ChatSession.last("4").type);
        until("card items shown", () -> LaunchApp.texts(room.getWindow().getDecorView()).contains("Send me a joke"));

        // A stanza addressed to the user with subject "bot" is sent by the bot peer itself, and it
        // must add a third card.
        Message ask = ChatSession.Peer.to(me);
        ask.setSubject("bot");
        ask.setBody("show me 2");
        bot.conn.sendStanza(ask);
        until("the bot's card", () -> cards() == 3);

        // One JSON notice and one plain-text body. Waiting for the receipt of x2 below shows the
        // second was handled before the notifications are counted.
        trx.send(me, "x1", "{\"trx_id\":\"T100\",\"status_type\":1,\"status_name\":\"Sukses\",\"description\":\"Pulsa 10.000 berhasil\",\"list_type\":2}");
        trx.send(me, "x2", "bukan json");
        NotificationManager nm = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        until("transaction notice", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        trx.next("urn:xmpp:receipts' id='x2'");
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // One notification only, so the plain-text body was not shown, and its text carries the
        // JSON notice's description.
        assertEquals(1, all.size());
        assertTrue(String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Pulsa 10.000 berhasil"));
    }
}
