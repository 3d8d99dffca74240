/*
 * Receivers of parsed messages, with one callback for single chats and one for group chats.
 */
package com.draritor.ownNgobrol2.core.events.ngobrolID;

import com.draritor.ownNgobrol2.model.NgobrolMessage;

public interface NgobrolMessageEvents {
    void SingleChat(NgobrolMessage message);
    void GroupChat(NgobrolMessage message);
}
