/*
 * Group-service IQ for leaving a group; it carries only the group as a "channel" attribute. It has
 * no clear(), so groupID stays set across sends until setGroupID replaces it.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_Leave extends IQ{

    private String groupID = null;
    private XmlStringBuilder xmlStringBuilder = new XmlStringBuilder();

    public GroupIQ_Leave() {
        super(ConfigCore.GROUP_NODE_LEAVE, ConfigCore.GROUP_NAMESPACE);
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;

    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder iqChildElementXmlStringBuilder)
    {

        xmlStringBuilder = iqChildElementXmlStringBuilder;
        // With a null groupID the element is sent with no attributes at all.
        if (groupID != null)
            xmlStringBuilder.attribute("channel", groupID);
        xmlStringBuilder.rightAngleBracket();
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}
