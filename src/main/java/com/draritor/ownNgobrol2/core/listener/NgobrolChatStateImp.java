/*
 * Applies delivery and read receipts to the local chat database and, when the sender's
 * conversation is on screen, to the open chatroom view. The one-to-one handlers ignore events
 * whose sender equals the user's own phone number from preferences. They write the new status to
 * the database first, then update the UI only if the sender matches Act_Chatroom.currentChatId and
 * a Fragment_Chatroom instance exists. The group-chat handlers do nothing. All handlers are
 * synchronized on the instance, so callbacks on the same instance run one at a time.
 */
package com.draritor.ownNgobrol2.core.listener;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.core.events.ChatState;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;

import org.jivesoftware.smack.packet.Message;

public class NgobrolChatStateImp implements ChatState {

    private static String TAG = NgobrolChatStateImp.class.getSimpleName();

    @Override
    synchronized public void onReceivedByServer(Message message, String from, String messageID) {
        // May be null when no chatroom is open, which is why it is tested before the UI call.
        Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();

        if (!from.equals(App.getContext().pref.getPhone())) {
            App.getContext().dbChat.updateSingleChatStatus(from, messageID, "sent");
            if (from.equals(Act_Chatroom.currentChatId)) {
                if (fragment != null)
                    fragment.updateSingleChatStatusFromUI(messageID, "sent");
            }
        }
    }

    @Override
    synchronized public void onReceivedChatByUser(Message message, String from, String messageID) {
        Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();

        if (!from.equals(App.getContext().pref.getPhone())) {
            App.getContext().dbChat.updateSingleChatStatus(from, messageID, "received");
            if (from.equals(Act_Chatroom.currentChatId)) {
                if (fragment != null)
                    fragment.updateSingleChatStatusFromUI(messageID, "received");
            }
        }
    }

    @Override
    synchronized public void onReceivedGroupChatByUser(Message message, String groupID, String messageID, String from) {
    }

    @Override
    synchronized public void onReadChatByUser(Message message, String from) {

        Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();

        if (!from.equals(App.getContext().pref.getPhone())) {
            // No message ID is passed here, so the read status is keyed by sender only.
            App.getContext().dbChat.updateChatStatusToRead(from, "read");
            if (from.equals(Act_Chatroom.currentChatId)) {
                if (fragment != null)
                    fragment.updateChatStatusToReadFromUI();
            }
        }
    }

    @Override
    synchronized public void onReadGroupChatByUser(Message message, String groupID, String from) {
    }
}
