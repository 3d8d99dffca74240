/*
 * Serializes to an empty "query" element in the group namespace, with no attributes or children.
 * It holds no request state, so one instance can be sent repeatedly unchanged.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_GetGroupList extends IQ {

    private XmlStringBuilder xmlStringBuilder;

    public GroupIQ_GetGroupList() {
        super("query", ConfigCore.GROUP_NAMESPACE);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder iqChildElementXmlStringBuilder) {

        xmlStringBuilder = iqChildElementXmlStringBuilder;
        // With no attributes, this gives the same element a GroupIQ_GetGroupInfo produces when all
        // its fields are null.
        xmlStringBuilder.rightAngleBracket();
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}
