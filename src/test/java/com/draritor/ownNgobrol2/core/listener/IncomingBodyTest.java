/*
 * One peer sends messages with ids 1 to 7 plus a repeat of id 1, and the rows stored for that chat
 * are compared column by column. Known sticker codes are stored as their names and the id-3 body
 * as sticker "unknown". Image content is rebuilt as IMG_<sender>_<content>. The unknown type and
 * the repeated id leave no row.
 */
package com.draritor.ownNgobrol2.core.listener;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.fragment.chat.ChatSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Rules of incoming 1:1 bodies: text, sticker codes, JSON attachments, unknown types and repeats. */
@RunWith(RobolectricTestRunner.class)
public class IncomingBodyTest {

    @Test
    public void incomingBodiesAreStoredByKind() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer peer = new ChatSession.Peer();
        ChatSession.login(me);
        App app = App.getContext();
        // Registers one pack's codes and names, so the known code in message 2 maps to its name.
        app.dbSticker.storeDefaultSticker(Collections.singletonList(Dummy.stickerCodeCahGemblung), Collections.singletonList(Dummy.stickerNameCahGemblung));
        String from = peer.phone;
        String[][] in = {{"1", "Halo"}, {"2", Dummy.stickerCodeCahGemblung[0]}, {"3", ":ns#999999#:"},
                {"4", "{\"type\":\"img\",\"content\":\"17.jpg\",\"description\":\"Pantai\",\"fileSize\":\"12\"}"},
                {"5", "{\"type\":\"con\",\"content\":\"Budi\\\\628\"}"}, {"6", "{\"type\":\"xyz\",\"content\":\"a\"}"},
                {"1", "Halo"}, {"7", "Dah"}};
        for (String[] m : in) {
            peer.send(me, m[0], m[1]);
        }
        // The receipt for id 7, the last message sent, is the sign that the batch has been
        // handled.
        peer.next("urn:xmpp:receipts' id='7'");

        StringBuilder rows = new StringBuilder();
        Cursor c = app.dbChat.getChat(from);
        while (c.moveToNext()) {
            rows.append(c.getString(c.getColumnIndex("idstanza"))).append(' ').append(c.getString(c.getColumnIndex("typechat")))
                    .append(' ').append(c.getString(c.getColumnIndex("content"))).append(' ').append(c.getString(c.getColumnIndex("attachment_desc")))
                    .append(' ').append(c.getString(c.getColumnIndex("attachment_size"))).append('\n');
        }
        c.close();
        // The contact body's doubled escape in the source is a single backslash in the JSON value,
        // so the stored content is Budi\628.
        assertEquals("1 txt Halo null null\n2 stc " + Dummy.stickerNameCahGemblung[0] + " null null\n3 stc unknown null null\n"
                + "4 img IMG_" + from + "_17.jpg Pantai 12\n5 con Budi\\628 null null\n7 txt Dah null null\n", rows.toString());
    }
}
