/*
 * Smack chat-state listener whose two callbacks are empty. Chat-state changes and messages
 * delivered to it are received and discarded, with nothing stored, shown or forwarded.
 */
package com.draritor.ownNgobrol2.core.listener;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateListener;

public class MessageChatStateListener implements ChatStateListener {
    private static final String TAG = MessageChatStateListener.class.getSimpleName();

    public MessageChatStateListener() {
    }

    @Override
    public void stateChanged(Chat chat, ChatState state) {
    }

    @Override
    public void processMessage(Chat chat, Message message) {
    }
}
