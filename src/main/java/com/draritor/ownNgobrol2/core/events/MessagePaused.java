package com.draritor.ownNgobrol2.core.events;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Chat-state extension saying the sender stopped typing. toXML is a fixed string and must agree
 * with the namespace and element name.
 */
public class MessagePaused implements PacketExtension {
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
        return "paused";
    }

    /**
     * Returns the XML representation of this packet extension.
     *
     * @return the xml representation of the paused chat state
     */
    @Override
    public CharSequence toXML() {
        return "<paused xmlns='http://jabber.org/protocol/chatstates'/>";
    }
}
