/*
 * Checks the share screen with plain-text ACTION_SEND intents. Ani has a recent chat and Budi is
 * only a contact, and Budi is a live peer so the forwarded text can be seen arriving. An intent
 * with no text lists the targets but stays put on a tap. An intent with text opens the chat room
 * of the row tapped and sends the text there.
 */
package com.draritor.ownNgobrol2.activity;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.fragment.chat.ChatSession;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Text shared from another app goes to the chat the user picks; an empty share is refused. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareTextFromAnotherAppIntoAChat() throws Exception {
        String ani = ChatSession.newPhone();
        ChatSession.Peer budi = new ChatSession.Peer();
        ChatSession.home(ChatSession.newPhone(), () -> {
            App a = App.getContext();
            a.dbContact.newContact("Ani", "", ani);
            a.dbContact.newContact("Budi", "", budi.phone);
            a.dbChat.newChat(ani);
            a.dbChat.recentChat(ani);
            a.dbChat.updateRecentChat(new NgobrolRecentChat(ani, null, "chat_personal", "0", "Halo", "1000"));
        });
        ChatSession.connect();

        Act_Share empty = (Act_Share) LaunchApp.start(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        RecyclerView targets = (RecyclerView) empty.findViewById(R.id.list_share);
        // Two rows, one for each of the two people set up above.
        assertEquals(2, targets.getChildCount());
        targets.getChildAt(0).performClick();
        assertEquals(empty.getString(R.string.share_not_supported), ShadowToast.getTextOfLatestToast());
        // No activity starts within 300 ms, so the refused share stays on this screen.
        assertNull(LaunchApp.nextStarted(300));

        Act_Share share = (Act_Share) LaunchApp.start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Promo pulsa hari ini"));
        RecyclerView list = (RecyclerView) share.findViewById(R.id.list_share);
        com.draritor.ownNgobrol2.fragment.chat.NewChatTest.row(list, "Budi").performClick();
        // The row tap started the chat room; starting that intent makes Budi the current chat.
        LaunchApp.start(LaunchApp.nextStarted(5000));
        assertEquals(budi.phone, Act_Chatroom.currentChatId);
        // The peer receiving the text proves it went out; the outgoing row ("1") must then carry
        // the same content.
        budi.next("Promo pulsa hari ini");
        until("shown as sent", () -> "Promo pulsa hari ini".equals(ChatSession.last("1").content));
    }
}
