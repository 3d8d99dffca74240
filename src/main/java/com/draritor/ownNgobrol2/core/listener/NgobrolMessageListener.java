/*
 * Handles each incoming Smack chat stanza by sorting it into one of four kinds: plain chat
 * messages, chat messages with the subject "bot", "ack" stanzas from the service, and bodyless
 * delivery receipts. Chat messages that pass the sender checks are stored through the App database
 * helpers and added to the recent-chat list. They also refresh whichever chat screens are open,
 * raise a notification through NgobrolNotification, and are pushed to the floating chat service.
 * Server acks and user receipts are passed on to the NgobrolChatStateImp callback given to the
 * constructor. After every stanza, checkResource records the sender's resource in the
 * outer-contact table.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolMessage;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.model.TransactionMessageJSON;
import com.draritor.ownNgobrol2.service.FloatingChatService;
import com.draritor.ownNgobrol2.service.XmppService;

import java.util.Arrays;
import java.util.Date;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateListener;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

public class NgobrolMessageListener implements ChatMessageListener, ChatStateListener {

    private static final String TAG = NgobrolMessageListener.class.getSimpleName();
    /**
     * Receives the server-ack and user-receipt events from processMessage; it is set once by the
     * constructor and never replaced.
     */
    private NgobrolChatStateImp chatStateListener;

    public NgobrolMessageListener(NgobrolChatStateImp chatStateListener) {
        this.chatStateListener = chatStateListener;
    }

    @Override
    public void stateChanged(Chat chat, ChatState chatState) {
        // The bare local part of the participant is parsed here. If getParticipant returns null,
        // split throws a NullPointerException, which is caught and logged.
        try {
            String phoneFromState = chat.getParticipant().split("@")[0].trim();

        } catch (NullPointerException ex) {
            ex.printStackTrace();
            Log.e(TAG, "On State Changed -> Error while parsing contact!");
        }
    }

    /**
     * Synchronized, so stanzas delivered to this listener are handled one at a time. The branches
     * are tested in order, and only the first one that matches runs.
     */
    @Override
    public synchronized void processMessage(final Chat chat, Message message) {
        // Plain chat: the type is chat, a body is present and there is no subject.
        if (message.getType() == Message.Type.chat && message.getBody() != null && message.getSubject() == null) {
            String appResource;
            String defaultResourceName = ConfigCore.DEFAULT_RESOURCE_NAME;
            // A full recipient JID carries its resource after '/'. For example, "628123@host/Res"
            // gives appResource "Res" and "628123@host" gives no resource at all.
            if (message.getTo().contains("/")) {
                appResource = message.getTo().split("/")[1];
                String messageFromPhoneNo = message.getFrom().split("@")[0];

                // Messages from the local part "infotransaksi" are parsed as transaction JSON and
                // only raise a shop notification; they are never stored as chat. Nothing happens
                // when the JSON has no trx_id.
                if (messageFromPhoneNo.equalsIgnoreCase("infotransaksi")) {
                    TransactionMessageJSON trx = TransactionMessageJSON.convertFromJSON(message.getBody());
                    if (trx != null && trx.trx_id != null) {
                        NgobrolNotification.notificationTransaction(XmppService.xmppCore.getXmppService(), trx, false);
                    }
                } else if (appResource.equals(defaultResourceName)) {
                    processIncomingSingleChat(message);
                } else if (App.getContext().dbContact.isOfficialAccountContact(messageFromPhoneNo)) {
                    processIncomingSingleChat(message);
                } else if (App.getContext().dbUserBroadcast.isUserBroadcast(messageFromPhoneNo)) {
                    processIncomingSingleChat(message);
                }
            } else {
                String messageFromPhoneNo = message.getFrom().split("@")[0];
                if (App.getContext().dbContact.isOfficialAccountContact(messageFromPhoneNo)) {
                    processIncomingSingleChat(message);
                } else if (App.getContext().dbUserBroadcast.isUserBroadcast(messageFromPhoneNo)) {
                    processIncomingSingleChat(message);
                }
            }

            // A delivery receipt is sent for every plain chat message, including ones that none of
            // the branches above stored.
            sendReceivedMessage(message);

        } else if (message.getType() == Message.Type.chat && message.getBody() != null && message.getSubject() != null && message.getSubject().trim().toLowerCase().equals("bot")) {
            processIncomingSingleChat(message);
            processIncomingBot(message);

        } else if (message.getBody() != null && message.getFrom().equals(ConfigCore.SERVICE_NAME) && message.getSubject() != null && message.getSubject().trim().toLowerCase().equals("ack")) {
            String[] response = message.getBody().split("@");
            String phone = response[0];
            String id = response[1];

            // An id of "ack" clears the app's idle flag. Any other id is reported as a message
            // received by the server.
            if (id != null && id.trim().toLowerCase().equals("ack")) {
                if (App.getContext() != null) {
                    App.getContext().setIDLE(false);
                }
            } else if (id != null) {
                chatStateListener.onReceivedByServer(message, phone, id);
            }
        } else if (message.getBody() == null && message.getFrom() != null && message.getSubject() == null && message.getType().equals(Message.Type.chat)) {
            ExtensionElement received = message.getExtension("urn:xmpp:receipts");
            if (received != null) {
                DeliveryReceipt receipt = (DeliveryReceipt) received;
                String id = receipt.getId();
                String from = message.getFrom().split("@")[0];
                chatStateListener.onReceivedChatByUser(message, from, id);
            }
        }
        // Runs after every stanza, whichever branch matched or even when none did.
        checkResource(message);
    }

    /**
     * Acts only when a chatroom fragment exists, a chat is open and the trimmed, lowercased body
     * is "show me 2". On the fragment's UI thread, it calls callBot only if the open chat id
     * equals the fixed value below.
     */
    private void processIncomingBot(Message message) {
        String sender = message.getFrom();
        String receiver = message.getTo();
        final String content = message.getBody();

        final Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
        if (fragment != null && Act_Chatroom.currentChatId != null && content != null) {
            if (content.trim().toLowerCase().equals("show me 2")) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Act_Chatroom.currentChatId.equals("6200000000000")){
                            fragment.callBot();
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns a message into a stored chat row. It parses the sender, picks the timestamp and
     * display name, classifies the body into a content type, writes the row and then updates the
     * recent list, screens, notifications, floating window and resource list.
     */
    private void processIncomingSingleChat(Message message) {
        Cursor c = null;
        String sender, receiver, messageBody, messageType, messageID;
        sender = message.getFrom();
        receiver = message.getTo();
        messageBody = message.getBody();
        messageType = "chat";
        messageID = message.getStanzaId();

        NgobrolMessage incomingMessage = new NgobrolMessage();
        incomingMessage.setSender(sender);
        incomingMessage.setReceiver(receiver);
        incomingMessage.setMessages(messageBody);
        incomingMessage.setMessagesType(messageType);
        incomingMessage.setMessagesID(messageID);

        // For example, "628123@host/Phone" gives id "628123" and resourceName "Phone". Without a
        // '/', resourceName stays null.
        String[] splitSender = sender.split("\\@");
        String id = splitSender[0];
        String resourceName = null;
        if (splitSender.length > 1) {
            splitSender = splitSender[1].split("/");
            if (splitSender.length > 1) {
                resourceName = splitSender[1];
            }
        }

        // The timestamp defaults to the current time in milliseconds. A delay extension, carried
        // by messages delivered late, replaces it with its stamp after App.correctionDate with an
        // offset of 0.
        String timestamp = System.currentTimeMillis() + "";
        ExtensionElement extensionMessage = message.getExtension(ConfigCore.MESSAGE_NAMESPACE_DELAY);
        if (extensionMessage != null) {
            DelayInformation delayInformation = (DelayInformation) extensionMessage;
            if (delayInformation != null && delayInformation.getStamp() != null) {
                Date correctionDelayDate = App.correctionDate(0, delayInformation.getStamp());
                timestamp = correctionDelayDate.getTime() + "";
            }
        }

        String name;

        // When the contact lookup returns no rows, reading the first row throws
        // CursorIndexOutOfBoundsException and the name falls back to "+" plus the id, for example
        // "+628123". The cursor is closed on both paths.
        try {
            c = App.getContext().dbContact.getContactName(id);
            c.moveToFirst();
            name = c.getString(c.getColumnIndex("name"));
        } catch (CursorIndexOutOfBoundsException e) {
            name = "+" + id;
        }
        if (c != null) c.close();


        // Both calls are made with the sender id before the message row is written.
        App.getContext().dbChat.newChat(id);
        App.getContext().dbChat.recentChat(id);
        String contentType = null, contentMsg = null, contentRecentMsg = null, descAttachment = null, sizeAttachment = null;
        // A non-JSON body wrapped as ":ns#...#:" is a sticker. It is stored as "stc" with the
        // sticker's name, or "unknown" if the name is not found. Any other text is stored as "txt"
        // exactly as received.
        if (!BodyMessageJSON.isJSONValid(messageBody)) {
            String content = messageBody;
            if (content.startsWith(":ns#") && content.endsWith("#:")) {
                contentType = "stc";
                String stickerName = App.getContext().dbSticker.getStickerName(messageBody);
                if (stickerName == null) {
                    contentMsg = "unknown";
                } else {
                    contentMsg = stickerName;
                }
                contentRecentMsg = "sent a sticker";
            } else {
                contentType = "txt";
                contentMsg = content;
                contentRecentMsg = content;
            }
        } else {
            // For a JSON body, the type picks the attachment kind. Media content is stored as
            // prefix_id_content, so an "img" with content "a.jpg" from 628123 becomes
            // "IMG_628123_a.jpg". If type or content is null, the switch is skipped and the row is
            // stored with null type and content.
            BodyMessageJSON body = BodyMessageJSON.convertFromJSON(messageBody);
            if (body.type != null && body.content != null) {
                String typeAttachment = body.type;
                String content = body.content;
                descAttachment = body.description;
                sizeAttachment = body.fileSize;
                switch (typeAttachment) {
                    case "img":
                        contentType = "img";
                        contentMsg = "IMG_" + id + "_" + content;
                        contentRecentMsg = "share a picture";
                        break;
                    case "vid":
                        contentType = "vid";
                        contentMsg = "VID_" + id + "_" + content;
                        contentRecentMsg = "share a video";
                        break;
                    case "aud":
                        contentType = "aud";
                        contentMsg = "AUD_" + id + "_" + content;
                        contentRecentMsg = "share an audio";
                        break;
                    case "doc":
                        contentType = "doc";
                        contentMsg = "DOC_" + id + "_" + content;
                        contentRecentMsg = "share a document";
                        break;
                    case "con":
                        contentType = "con";
                        contentMsg = content;
                        contentRecentMsg = "share a contact";
                        break;
                    case "loc":
                        contentType = "loc";
                        contentMsg = content;
                        contentRecentMsg = "share a location";
                        break;
                    // An unrecognised type shows a toast on the main thread and returns before
                    // anything is stored or notified.
                    default:
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(App.getContext(), "Unknown type message comes !", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                }
            }
        }
        NgobrolChat chatIn = new NgobrolChat(id, messageID, null, "0", contentType, contentMsg, null, null, null, descAttachment, sizeAttachment, timestamp);
        // Everything after this point runs only when chatFrom returns a non-negative value.
        long newIdChat = App.getContext().dbChat.chatFrom(chatIn);
        if (newIdChat >= 0) {
            App.getContext().dbChat.updateRecentChat(new NgobrolRecentChat(id, null, "chat_personal", "0", contentRecentMsg, timestamp));
            // If the home screen is showing, only the chat list is refreshed and no notification
            // is raised. Otherwise the open chatroom is reloaded when the app is active and the
            // current chat is "CHAT_" plus the id. A notification is raised only when the user is
            // not viewing that chat. If there is no chat list fragment, the list is refreshed and
            // a notification is raised.
            if (Fragment_Chats.getInstance() != null) {
                if (Fragment_Chats.getInstance().isInHome()) {
                    fetchChat(true, chatIn);
                } else {
                    boolean updateListChatOnly = true;
                    if (App.getContext().getActive() && Act_Chatroom.getCurrentChat() != null) {
                        if (Act_Chatroom.getCurrentChat().equals("CHAT_" + id)) {
                            updateListChatOnly = false;
                        }
                    }
                    fetchChat(updateListChatOnly, chatIn);
                    if (updateListChatOnly) {
                        NgobrolNotification.notificationMessage(name, id, contentRecentMsg, false);
                    }
                }
            } else {
                fetchChat(true, chatIn);
                NgobrolNotification.notificationMessage(name, id, contentRecentMsg, false);
            }

            final Act_Home home = Act_Home.getInstance();
            if (home != null && home.getFloatingChatService() != null) {
                // The values are packed into a final array so the Runnable can read them later.
                // The floating service is fetched again on the UI thread and null-checked before
                // it is used.
                final String[] in = {contentType, contentMsg, descAttachment, sizeAttachment, timestamp};
                home.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FloatingChatService floating = home.getFloatingChatService();
                        if (floating != null) floating.addMessageToChatList(id, messageID, null, in[0], in[1], in[2], in[3], in[4]);
                    }
                });
            }

            // Each contact keeps its known resources as a comma-separated list. A non-official
            // contact with no entry falls back to its outer-contact entry, then to the default
            // resource name. A new resource is appended, so "Res,Web" plus "Tab" becomes
            // "Res,Web,Tab". An official account with no entry is left unchanged.
            if (resourceName != null && App.getContext() != null) {
                DB_Contact dbContact = App.getContext().dbContact;
                String activeUserResource = dbContact.getCurrentResourcesByPhone(id);
                if (!dbContact.isOfficialAccountContact(id)) {
                    if (activeUserResource == null) {
                        activeUserResource = App.getContext().dbOuterContact.getCurrentResourcesByPhone(id);
                        if (activeUserResource == null) {
                            activeUserResource = ConfigCore.DEFAULT_RESOURCE_NAME;
                        }
                    }
                }

                if (activeUserResource != null && !Arrays.asList(activeUserResource.split(",")).contains(resourceName)) {
                    String limitter = ",";
                    activeUserResource += limitter + resourceName;
                    dbContact.updateCurrentResourceByPhone(activeUserResource, id);
                }
            }

        }

    }

    /**
     * When updateListChatOnly is false, the chat is loaded into the open chatroom on that
     * fragment's UI thread, which requires the fragment instance to exist. The chat list and
     * unread count are refreshed only when Act_Home is the current activity; -1 is passed to
     * updateListChats.
     */
    private void fetchChat(boolean updateListChatOnly, final NgobrolChat chatIn) {
        if (!updateListChatOnly) {
            Fragment_Chatroom.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Fragment_Chatroom.getInstance().loadChat(chatIn);
                }
            });
        }
        if (App.getContext().getCurrentActivity() instanceof Act_Home) {
            Act_Home.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Fragment_Chats.getInstance().updateListChats(-1);
                    Act_Home.getInstance().getUnreadChat();
                }
            });
        }
    }

    /**
     * Sends a delivery receipt (XEP-0184) addressed to the sender's local part. It is sent only
     * for messages that carry a stanza id and no paused, composing or receipts extension, and only
     * while xmppCore exists.
     */
    private void sendReceivedMessage(Message message) {
        String to = message.getFrom().split("@")[0];
        String id = message.getStanzaId();

        ExtensionElement paused = message.getExtension("paused", "http://jabber.org/protocol/chatstates");
        ExtensionElement composing = message.getExtension("composing", "http://jabber.org/protocol/chatstates");
        ExtensionElement received = message.getExtension("urn:xmpp:receipts");

        if (paused == null && composing == null && received == null && id != null) {

            ExtensionElement extensionElement = new DeliveryReceipt(id);
            Message receipt = new Message();
            receipt.setTo(to);
            receipt.addExtension(extensionElement);

            if (XmppService.xmppCore != null) {
                XmppService.xmppCore.sendReceivedMessage(receipt);
            }
        }
    }

    /**
     * Looks only at senders whose JID has a resource. An outer contact not yet stored is inserted
     * with the status of its roster presence. An existing one is updated when its stored resource
     * differs from the incoming one.
     */
    private void checkResource(Message message) {
        String phoneFrom, resourceFrom;
        if (message.getFrom().contains("/")) {
            phoneFrom = message.getFrom().split("@")[0];
            resourceFrom = message.getFrom().split("/")[1];
            if (!App.getContext().dbContact.isOfficialAccountContact(phoneFrom) || !App.getContext().dbUserBroadcast.isUserBroadcast(phoneFrom) || !App.getContext().dbContact.isContact(phoneFrom)) {
                if (!App.getContext().dbOuterContact.isOuterContact(phoneFrom)) {
                    Presence p = Roster.getInstanceFor(XmppService.xmppCore.getConnection()).getPresence(phoneFrom);
                    App.getContext().dbOuterContact.newOuterContact(null, p.getStatus(), phoneFrom, resourceFrom);
                } else {
                    String dbResource = App.getContext().dbOuterContact.getCurrentResourcesByPhone(phoneFrom);
                    if (!dbResource.equals(resourceFrom)) {
                        App.getContext().dbOuterContact.updateCurrentResourceByPhone(resourceFrom, phoneFrom);
                    }
                }
            }
        }
    }
}
