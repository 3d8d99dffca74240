/*
 * Group-service IQ that adds members, written as a "channel" attribute for the group plus one
 * "user" child element per member. Members come from setUserList, which writes each
 * ContactToInvite's phone, or from setUsersListAdded, which takes plain strings. If both are set,
 * both are written, the invite list first. clear() resets every field so the instance held by App
 * can be reused.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.model.ContactToInvite;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class GroupIQ_Add extends IQ {

    private String groupID = null;
    private String participant = null;
    private List<ContactToInvite> userList = null;
    private List<String> usersListAdded = null;
    /**
     * Replaced on each serialization by the builder Smack passes in.
     */
    private XmlStringBuilder xmlStringBuilder = new XmlStringBuilder();

    public GroupIQ_Add() {
        super(ConfigCore.GROUP_NODE_ADD, ConfigCore.GROUP_NAMESPACE);
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;

    }

    public void setUserList(List<ContactToInvite> userList) {
        this.userList = userList;
    }

    public void setUsersListAdded(List<String> list) {
        this.usersListAdded = list;
    }

    /**
     * Must run before reuse; otherwise the previous request's members would be sent again with the
     * new group.
     */
    public void clear() {
        groupID = null;
        userList = null;
        usersListAdded = null;
        participant = null;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder iqChildElementXmlStringBuilder) {
        xmlStringBuilder = iqChildElementXmlStringBuilder;
        // Attributes have to be written before rightAngleBracket closes the opening tag, and child
        // elements only after it.
        if (groupID != null)
            xmlStringBuilder.attribute("channel", groupID);
        xmlStringBuilder.rightAngleBracket();
        if (userList != null) {
            for (ContactToInvite user : userList) {
                // participant only keeps the last phone written in the loop.
                participant = user.getPhone();
                xmlStringBuilder.element("user", participant);
            }
        }
        if (usersListAdded != null && usersListAdded.size() > 0) {
            for (String user : usersListAdded) {
                xmlStringBuilder.element("user", user);
            }
        }
        return (IQChildElementXmlStringBuilder) xmlStringBuilder;
    }
}
