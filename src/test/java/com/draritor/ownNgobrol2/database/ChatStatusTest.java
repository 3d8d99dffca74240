/*
 * Works on DB_Chat directly with four own rows, 10 to 13, and one contact row, 20. A repeated
 * incoming stanza id is rejected. A status update aimed at the contact's row leaves it unchanged.
 * Read moves only sent and received own rows, and the unsent query returns only the unsent row.
 */
package com.draritor.ownNgobrol2.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of message states in DB_Chat: acks and receipts touch own rows only, read skips unsent and unacked rows. */
@RunWith(RobolectricTestRunner.class)
public class ChatStatusTest {

    @Test
    public void receiptsReadAndUnsentStates() {
        DB_Chat db = App.getContext().dbChat;
        String peer = "62855501";
        // Marks this chat as the open one, as the chatroom does while it is shown.
        Act_Chatroom.currentChatId = peer;
        db.newChat(peer);
        for (String id : new String[]{"10", "11", "12", "13"}) {
            // Type "1" makes these the user's own rows; stanza ids 10 to 13 give ordered, distinct
            // rows.
            db.chatTo(new NgobrolChat(peer, id, null, "1", "txt", "m" + id, null, null, null, null, null, id));
        }
        db.chatFrom(new NgobrolChat(peer, "20", null, "0", "txt", "his", null, null, null, null, null, "14"));
        // The same stanza id 20 returns -1 even though the last field differs, so duplicates are
        // caught by id.
        assertEquals("a repeat is dropped", -1, db.chatFrom(new NgobrolChat(peer, "20", null, "0", "txt", "his", null, null, null, null, null, "15")));
        // Row 20 is the contact's, so this status is ignored and its state stays null.
        db.updateSingleChatStatus(peer, "20", "sent");

        db.updateSingleChatStatus(peer, "10", "sent");
        db.updateSingleChatStatus(peer, "11", "received");
        db.updateSingleChatStatus(peer, "12", "unsent");
        // Row 13 never got a status, so its state is null.
        assertEquals("10 sent, 11 received, 12 unsent, 13 null, 20 null, ", states(db, peer));
        db.updateChatStatusToRead(peer, "read");
        // Sent and received both become read; unsent and null are left as they were.
        assertEquals("10 read, 11 read, 12 unsent, 13 null, 20 null, ", states(db, peer));
        assertEquals("12", db.getUnsentChat(peer).get(0).stanzaId);
        assertEquals(1, db.getUnsentChat(peer).size());
    }

    /**
     * Joins column 1 (the stanza id) and column 7 (the state) of each row, in the order getChat
     * returns them. For example, "10 sent, " is one row.
     */
    private static String states(DB_Chat db, String peer) {
        StringBuilder out = new StringBuilder();
        Cursor c = db.getChat(peer);
        while (c.moveToNext()) {
            out.append(c.getString(1)).append(' ').append(c.getString(7)).append(", ");
        }
        c.close();
        return out.toString();
    }
}
