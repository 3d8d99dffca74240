/*
 * Checks stickers both ways in a chat room. A peer sends a sticker code, and the stored incoming
 * row must be type stc holding that sticker's name. The user then picks the third sticker of
 * another pack, and the peer must receive its code while the outgoing row holds its name. Dummy's
 * code and name arrays are read at the same index, so a position in a pack pairs one code with one
 * name.
 */
package com.draritor.ownNgobrol2.adapter.chat;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.config.Dummy;
import com.draritor.ownNgobrol2.fragment.chat.ChatSession;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sticker picked from a pack goes out as its code and shows by name, as the contact's does. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Test
    public void stickersGoOutAsCodesAndComeInAsNames() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer joko = new ChatSession.Peer();
        ChatSession.login(me);
        App.getContext().dbContact.newContact("Joko", "", joko.phone);

        joko.send(me, "j1", Dummy.stickerCodeGadis[0]);
        Act_Chatroom room = ChatSession.openFromChatList();
        until("his sticker", () -> ChatSession.last("0") != null);
        assertEquals("stc " + Dummy.stickerNameGadis[0], ChatSession.last("0").typeChat + " " + ChatSession.last("0").content);

        room.findViewById(R.id.sticker).performClick();
        // The pack's stickers fill the list asynchronously, hence the wait for more than two rows
        // before clicking index 2.
        room.findViewById(R.id.list_sticker_pack_mat_kribo).performClick();
        RecyclerView stickers = (RecyclerView) room.findViewById(R.id.list_sticker);
        until("stickers shown", () -> stickers.getChildCount() > 2);
        stickers.getChildAt(2).performClick();
        // The peer must see the code at index 2; the outgoing row read afterwards must show the
        // name at that same index.
        joko.next(Dummy.stickerCodeMatKribo[2]);
        NgobrolChat mine = ChatSession.last("1");
        assertEquals("stc " + Dummy.stickerNameMatKribo[2], mine.typeChat + " " + mine.content);
    }
}
