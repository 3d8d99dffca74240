/*
 * Group-service IQ that makes a user admin. It has the same layout as the kick request, a
 * "channel" attribute plus an optional "user" child, but uses the admin node name.
 * GroupDetail.setNewAdmin clears, fills and sends it as a set IQ.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_SetAdmin extends IQ{

    private String groupID = null;
    private String user = null;
    private XmlStringBuilder xmlStringBuilder = new XmlStringBuilder();

    public GroupIQ_SetAdmin() {
        super(ConfigCore.GROUP_NODE_ADMIN, ConfigCore.GROUP_NAMESPACE);
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;

    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Resets the instance held by App so an earlier group or user cannot carry over into the next
     * request.
     */
    public void clear() {
        groupID = null;
        user = null;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder iqChildElementXmlStringBuilder) {
        xmlStringBuilder = iqChildElementXmlStringBuilder;
        if (groupID != null)
            xmlStringBuilder.attribute("channel", groupID);
        // The user child can only be written after the opening tag is closed, since attributes
        // cannot follow it.
        xmlStringBuilder.rightAngleBracket();
        if (user != null)
            xmlStringBuilder.element("user", user);
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}
