/*
 * Group-service "query" IQ about one group, carrying channel, hash and type as optional attributes
 * and no child elements. GroupDetail fills it after clear(), for example channel set to the group
 * ID, hash "default" and type "full". fetchHash leaves hash and type null, so only channel is
 * sent.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_GetGroupInfo extends IQ{

    private XmlStringBuilder xmlStringBuilder;
    private String groupID = null;
    private String hash = null;
    private String typeInfo = null;

    public GroupIQ_GetGroupInfo() {
        super("query", ConfigCore.GROUP_NAMESPACE);
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
    public void setHash(String hash) {
        this.hash = hash;
    }
    public void setTypeInfo(String typeInfo) {
        this.typeInfo = typeInfo;
    }
    /**
     * The instance is shared and reused, so without this reset a stale hash or type would go out
     * with the next query.
     */
    public void clear() {
        this.groupID = null;
        this.hash = null;
        this.typeInfo = null;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder iqChildElementXmlStringBuilder) {
        xmlStringBuilder = iqChildElementXmlStringBuilder;
        if (groupID != null)
            xmlStringBuilder.attribute("channel", groupID);
        if (hash != null)
            xmlStringBuilder.attribute("hash", hash);
        if (typeInfo != null)
            xmlStringBuilder.attribute("type", typeInfo);
        // Closes the opening tag after the attributes; the element then has no children.
        xmlStringBuilder.rightAngleBracket();
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}
