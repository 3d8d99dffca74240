/*
 * Buys credit from a chat. The home screen is seeded with contacts Ani and Budi and a recent chat
 * with Ani. That chat is opened and the buy-credit menu is chosen. The test checks the intent and
 * the credit form, then picks Budi from the contact picker. Budi's number should land in the
 * form's phone field, with no further screen started.
 */
package com.draritor.ownNgobrol2.fragment.chat;

import static com.draritor.ownNgobrol2.fragment.chat.ChatSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.LaunchApp;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_NewChat;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.module.belibayarwebview.tabs.BeliTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buy credit from a chat: the wallet check, the credit form, and a number picked from the contacts. */
@RunWith(RobolectricTestRunner.class)
public class BuyCreditTest {

    @Test
    public void buyCreditFromAChatForAPickedContact() throws Exception {
        String ani = ChatSession.newPhone(), budi = ChatSession.newPhone();
        // The seed runs before the home screen is built, so the chat list already shows Ani's
        // chat.
        ChatSession.home(ChatSession.newPhone(), () -> {
            App a = App.getContext();
            a.dbContact.newContact("Ani", "", ani);
            a.dbContact.newContact("Budi", "", budi);
            a.dbChat.newChat(ani);
            a.dbChat.recentChat(ani);
            // The recent-chat row gives the list a first entry, which openFromChatList taps.
            a.dbChat.updateRecentChat(new NgobrolRecentChat(ani, null, "chat_personal", "0", "Pulsaku habis", "1000"));
        });
        Act_Chatroom room = ChatSession.openFromChatList();

        shadowOf(room).clickMenuItem(R.id.beliPulsaMenu);
        Intent buy = LaunchApp.nextStarted(10000);
        assertEquals(BeliTabsActivity.class.getName(), buy.getComponent().getClassName());
        // The extra marks the credit form as opened from a chat.
        assertTrue(buy.getBooleanExtra("isAttachBeliPulsa", false));
        // Robolectric only records started intents, so the activity is started by hand.
        Activity beli = LaunchApp.start(buy);
        assertTrue(LaunchApp.texts(beli.getWindow().getDecorView()).contains(beli.getString(R.string.ket_beli_pulsa)));

        beli.findViewById(R.id.ib_contact).performClick();
        Intent pick = LaunchApp.nextStarted(5000);
        // The picker is asked to return a number, not to open a chat.
        assertTrue(pick.getBooleanExtra("return_number", false));
        Activity picker = LaunchApp.start(pick);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.list_contacts);
        // One row per stored contact.
        until("contacts", () -> list.getChildCount() == 2);
        NewChatTest.row(list, "Budi").performClick();
        // Picking a row ends the picker instead of opening a chat.
        assertTrue(picker.isFinishing());
        // Lets the picked number reach the credit form before its field is read.
        LaunchApp.settle();
        assertEquals(budi, ((EditText) beli.findViewById(R.id.et_no_hp)).getText().toString());
        // Nothing else was started within the short wait.
        assertEquals(null, LaunchApp.nextStarted(500));
    }
}
