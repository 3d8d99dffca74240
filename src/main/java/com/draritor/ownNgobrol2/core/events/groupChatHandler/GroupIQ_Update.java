/*
 * Group-service IQ that changes a group's name and/or avatar: a "channel" attribute, then optional
 * "name" and "img" children. GroupDetail.updateNewAvatar calls the setters only for non-null
 * values after clear(). A call with a null name and an avatar therefore sends just the img
 * element.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_Update extends IQ {

    private String groupID = null;
    private String groupName = null;
    private String avatar = null;
    private XmlStringBuilder xmlStringBuilder = new XmlStringBuilder();

    public GroupIQ_Update() {
        super(ConfigCore.GROUP_NODE_UPDATE, ConfigCore.GROUP_NAMESPACE);
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    /**
     * Needed because setters are skipped for null arguments; without this, a name from an earlier
     * update would be sent again.
     */
    public void clear() {
        groupID = null;
        groupName = null;
        avatar = null;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder iqChildElementXmlStringBuilder) {
        xmlStringBuilder = iqChildElementXmlStringBuilder;
        if (groupID != null) xmlStringBuilder.attribute("channel", groupID);
        // Example: channel "g1", null name and an avatar give one img child inside the element
        // tagged channel "g1".
        xmlStringBuilder.rightAngleBracket();
        if (groupName != null) xmlStringBuilder.element("name", groupName);
        if (avatar != null) xmlStringBuilder.element("img", avatar);
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}
