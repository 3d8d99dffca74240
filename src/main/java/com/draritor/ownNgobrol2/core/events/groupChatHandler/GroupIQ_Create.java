/*
 * Group-service IQ that creates a group, with optional "name" and "img" child elements. It has no
 * channel attribute and no clear(), so both fields keep their values until they are set again.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_Create extends IQ {

    private String groupName = null;
    private String groupAvatar = null;
    private XmlStringBuilder xmlStringBuilder = new XmlStringBuilder();

    public GroupIQ_Create() {
        super(ConfigCore.GROUP_NODE_CREATE, ConfigCore.GROUP_NAMESPACE);
    }

    /**
     * Lets a caller choose the element name and namespace instead of the configured create node.
     */
    public GroupIQ_Create( String PACKET_TAG, String namespace) {
        super(PACKET_TAG, namespace);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder iqChildElementXmlStringBuilder) {
        xmlStringBuilder = iqChildElementXmlStringBuilder;
        // No attributes are written, so the opening tag closes at once. For example, name "Team"
        // with no avatar yields a single name element holding "Team".
        xmlStringBuilder.rightAngleBracket();
        if (groupName != null) xmlStringBuilder.element("name", groupName);
        if (groupAvatar != null) xmlStringBuilder.element("img", groupAvatar);
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}
