/*
 * Checks that chat rows left unsent in the local database go out again once the app connects, with
 * texts sent in stored order and the picture row held back. The setup block runs inside
 * ChatSession.home for a fresh phone and seeds three unsent rows for one peer before
 * ChatSession.connect is called. The peer's received messages are then read with next and inbox,
 * and the database is polled until only the picture row is still unsent.
 */
package com.draritor.ownNgobrol2.fragment.home;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.database.DB_Chat;
import com.draritor.ownNgobrol2.fragment.chat.ChatSession;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Texts left unsent by the last session go out when the app logs in again; media rows wait. */
@RunWith(RobolectricTestRunner.class)
public class ResendTest {

    @Test
    public void unsentTextsAreResentAtLogin() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer rina = new ChatSession.Peer();
        DB_Chat db = App.getContext().dbChat;
        ChatSession.home(me, () -> {
            Act_Chatroom.currentChatId = rina.phone;
            db.newChat(rina.phone);
            db.recentChat(rina.phone);
            String[][] rows = {{"1000", "txt", "Di jalan"}, {"1001", "img", "IMG_1.jpg"}, {"1002", "txt", "Sebentar lagi"}};
            for (String[] r : rows) {
                // Each row's id, say 1000, is passed as both the second and the last constructor
                // argument, and the assertions below expect that same id back as the sent
                // message's stanza id.
                db.chatTo(new NgobrolChat(rina.phone, r[0], null, "1", r[1], r[2], null, null, null, null, null, r[0]));
                // Rows are written first and flagged unsent afterwards, so all three, the picture
                // included, start out unsent.
                db.updateSingleChatStatus(rina.phone, r[0], "unsent");
            }
            db.updateRecentChat(new NgobrolRecentChat(rina.phone, me, "chat_personal", "1", "Sebentar lagi", "1002"));
        });
        // Connecting only after the seed block has run means the rows are already unsent when
        // login happens.
        ChatSession.connect();

        // The two texts arrive in stored order, 1000 then 1002, and the picture row 1001 between
        // them is skipped.
        Message first = rina.next("Di jalan");
        assertEquals("1000", first.getStanzaId());
        assertEquals("1002", rina.next("Sebentar lagi").getStanzaId());
        // Polling waits until one unsent row is left, and the next line checks that it is the
        // picture.
        until("acked", () -> db.getUnsentChat(rina.phone).size() == 1);
        assertEquals("img", db.getUnsentChat(rina.phone).get(0).typeChat);
        // Every message the peer got is checked as full XML, so the file name is caught wherever
        // it might appear.
        for (Message m : rina.inbox) {
            assertFalse("the picture is not sent as text", m.toXML().toString().contains("IMG_1"));
        }
    }
}
