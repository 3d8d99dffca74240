package com.draritor.ownNgobrol2.model;

/**
 * One outgoing or incoming chat message as XmppCore sends it: receiver is the bare phone (or the
 * group service), messagesID becomes the stanza id and messages the body.
 */
public class NgobrolMessage {

    private String sender;
    private String receiver;
    private String messages;
    private String messagesType;
    private String messagesID;

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public void setMessagesType(String messagesType) {
        this.messagesType = messagesType;
    }

    public String getMessageID() {
        return messagesID;
    }

    public void setMessagesID(String messagesID) {
        this.messagesID = messagesID;
    }
}
