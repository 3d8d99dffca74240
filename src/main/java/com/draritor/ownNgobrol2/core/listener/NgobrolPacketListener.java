package com.draritor.ownNgobrol2.core.listener;

import android.os.Handler;
import android.os.Looper;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;

/**
 * Handles the stanzas NgobrolStanzaFilter lets through. A "composing" chat state shows the
 * contact as typing, in the open chatroom and in the chat list. A 1:1 "paused" clears that and
 * also means the contact has the chat open, so it marks the sent messages read. (Group "paused",
 * with subject "groupchat", is GroupMessageListener's.) A presence carrying a status text updates
 * the stored contact status.
 */
public class NgobrolPacketListener implements StanzaListener {

    private static final String CHAT_STATES = "http://jabber.org/protocol/chatstates";

    private final NgobrolChatStateImp chatStateListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NgobrolPacketListener(NgobrolChatStateImp chatStateListener) {
        this.chatStateListener = chatStateListener;
    }

    @Override
    public void processPacket(Stanza stanza) {
        if (stanza.getFrom() == null || App.getContext() == null) {
            return;
        }
        final String from = stanza.getFrom().split("@")[0];

        if (stanza instanceof Presence) {
            Presence presence = (Presence) stanza;
            if (presence.getType() == Presence.Type.available && presence.getStatus() != null
                    && App.getContext().dbContact != null && App.getContext().dbContact.isContact(from)) {
                App.getContext().dbContact.updateStatus(from, presence.getStatus());
            }
            return;
        }
        if (!(stanza instanceof Message)) {
            return;
        }
        final Message message = (Message) stanza;
        final boolean composing = message.hasExtension("composing", CHAT_STATES);
        final boolean paused = message.hasExtension("paused", CHAT_STATES)
                && !"groupchat".equalsIgnoreCase(message.getSubject());
        if (!composing && !paused) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Fragment_Chatroom chatroom = Fragment_Chatroom.getInstance();
                if (chatroom != null && from.equals(Act_Chatroom.currentChatId)) {
                    chatroom.userTyping(composing ? "typing" : "not typing");
                }
                Fragment_Chats chats = Fragment_Chats.getInstance();
                if (chats != null) {
                    int position = chats.getPositionOfPhone(from);
                    if (position >= 0) {
                        if (composing) {
                            chats.showTypingStatusInList(position);
                        } else {
                            chats.unshowTypingStatusInList(position);
                        }
                    }
                }
                if (paused) {
                    chatStateListener.onReadChatByUser(message, from);
                }
            }
        });
    }
}
