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

/** Job 19: stickers travel as their codes and show by name; a code the app lacks shows as unknown. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Test
    public void stickersGoOutAsCodesAndComeInAsNames() throws Exception {
        String me = ChatSession.newPhone();
        ChatSession.Peer joko = new ChatSession.Peer();
        ChatSession.login(me);
        App.getContext().dbContact.newContact("Joko", "", joko.phone);

        joko.send(me, "j1", ":ns#000701#:");
        joko.send(me, "j2", ":ns#999999#:");
        Act_Chatroom room = ChatSession.openFromChatList();
        until("both stickers", () -> ChatSession.last("0") != null && "unknown".equals(ChatSession.last("0").content));
        android.database.Cursor c = App.getContext().dbChat.getChat(joko.phone);
        c.moveToFirst();
        assertEquals("stc gadis01", c.getString(c.getColumnIndex("typechat")) + " " + c.getString(c.getColumnIndex("content")));
        c.close();

        room.findViewById(R.id.sticker).performClick();
        room.findViewById(R.id.list_sticker_pack_mat_kribo).performClick();
        RecyclerView stickers = (RecyclerView) room.findViewById(R.id.list_sticker);
        until("stickers shown", () -> stickers.getChildCount() > 2);
        stickers.getChildAt(2).performClick();

        joko.next(Dummy.stickerCodeMatKribo[2]);
        NgobrolChat mine = ChatSession.last("1");
        assertEquals("stc " + Dummy.stickerNameMatKribo[2], mine.typeChat + " " + mine.content);
    }
}
