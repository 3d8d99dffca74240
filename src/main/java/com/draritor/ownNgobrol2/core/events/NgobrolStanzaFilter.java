/*
 * Passes chat-state composing and paused notifications, stanzas carrying a jabber:iq:search
 * extension, and every presence stanza.
 */
package com.draritor.ownNgobrol2.core.events;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;

public class NgobrolStanzaFilter implements StanzaFilter {

    private static final String ngobrolStanzaID = "ngobrolState1234";
    private static String elementCompose        = "composing";
    private static String elementPause          = "paused";
    private static String namespaceChatState    = "http://jabber.org/protocol/chatstates";
    String namespaceNgobrolID                   = "jabber:iq:search";

    @Override
    public boolean accept(Stanza stanza) {
        // The third check matches on namespace alone, so any element in that namespace passes; a
        // plain message without these extensions is rejected.
        return  stanza.hasExtension(elementCompose, namespaceChatState) ||
                stanza.hasExtension(elementPause, namespaceChatState)   ||
                stanza.hasExtension(namespaceNgobrolID)                 ||
                stanza instanceof Presence;
    }
}
