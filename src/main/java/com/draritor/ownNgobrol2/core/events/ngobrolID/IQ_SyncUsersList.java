/*
 * Builds a query IQ in the ConfigCore global namespace that asks about several users in one
 * request. setUsersList supplies the names before the IQ is sent, and clear drops them so the next
 * send is an empty query.
 */
package com.draritor.ownNgobrol2.core.events.ngobrolID;

import com.draritor.ownNgobrol2.config.ConfigCore;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class IQ_SyncUsersList extends IQ {

    private List<String> usersList = null;

    private XmlStringBuilder xmlStringBuilder = new XmlStringBuilder();

    public IQ_SyncUsersList() {
        super("query", ConfigCore.NGOBROLID_NAMESPACE_GLOBAL);
    }

    public void setUsersList(List<String> usersList){
        this.usersList = usersList;
    }

    public void clear(){
        this.usersList = null;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder iqChildElementXmlStringBuilder) {
        this.xmlStringBuilder = iqChildElementXmlStringBuilder;

        // Closes the opening query tag so the isexist elements below become its children.
        this.xmlStringBuilder.rightAngleBracket();

        // A null or empty list adds nothing. For users a and b the children are
        // <isexist>a</isexist><isexist>b</isexist>.
        if (this.usersList!=null) {
            if (this.usersList.size() > 0) {
                for (String user : this.usersList) {
                    this.xmlStringBuilder.element("isexist", user);
                }
            }
        }

        return (IQChildElementXmlStringBuilder) this.xmlStringBuilder;
    }
}
