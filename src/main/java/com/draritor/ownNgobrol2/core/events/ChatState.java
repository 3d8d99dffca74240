/*
 * Callbacks an implementer receives for one-to-one and group chat messages, each given the Smack
 * Message plus the user, sender or group identifiers involved.
 */
package com.draritor.ownNgobrol2.core.events;

import org.jivesoftware.smack.packet.Message;

public interface ChatState {
    void onReceivedChatByUser(Message message, String username, String otherPart);
    void onReceivedGroupChatByUser(Message message, String from, String groupName,
                                   String groupKey);
    void onReceivedByServer(Message message, String messagebody, String username);
    void onReadChatByUser(Message message, String username);
    void onReadGroupChatByUser(Message message, String username, String groupName);
}
