package com.draritor.ownNgobrol2.core.events;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Chat-state extension saying the sender is typing. toXML is a fixed string and must agree with
 * the namespace and element name.
 */
public class MessageComposing implements PacketExtension {
    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/chatstates";
    }

    /**
     * Returns the XML element name of the extension sub-packet root element.
     *
     * @return the XML element name of the packet extension.
     */
    @Override
    public String getElementName() {
        return "composing";
    }

    /**
     * Returns the XML representation of this packet extension.
     *
     * @return the xml representation of the composing chat state
     */
    @Override
    public CharSequence toXML() {
        return "<composing xmlns='http://jabber.org/protocol/chatstates'/>";
    }
}
