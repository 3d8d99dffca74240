/*
 * Handles incoming XMPP stanzas for group chats. These are control messages that create a group
 * from an invitation or apply membership, admin, name and avatar changes; ordinary text, sticker
 * and media group messages; and delivery receipts and read markers from other members. Control
 * payloads are JSON bodies that Gson parses into the nested GroupObject, Info and GroupInfo types.
 * Each handled message from another member is written to the app's database through
 * App.getContext(), then shown in whichever chat list, open chatroom or notification fits the
 * current screen, with view work posted to the UI thread. Control and ordinary messages are then
 * acknowledged to the sender, and receipts and read markers from others are passed to the
 * NgobrolChatStateImp given to the constructor.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.activity.Act_Chatroom;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.database.DB_Contact;
import com.draritor.ownNgobrol2.database.DB_Group;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Chats;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.model.BodyMessageJSON;
import com.draritor.ownNgobrol2.model.GroupMember;
import com.draritor.ownNgobrol2.model.NgobrolChat;
import com.draritor.ownNgobrol2.model.NgobrolRecentChat;
import com.draritor.ownNgobrol2.service.XmppService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

public class GroupMessageListener implements StanzaListener {
    private static final String TAG = GroupMessageListener.class.getSimpleName();

    /**
     * Receives the receipt and read-by events parsed from group stanzas. It is dereferenced
     * without a null check, so the constructor argument must be non-null.
     */
    private NgobrolChatStateImp chatStateListener;
    DB_Contact mDB_Contact;

    public GroupMessageListener(NgobrolChatStateImp chatStateImp) {
        this.chatStateListener = chatStateImp;
    }

    /**
     * Sorts a Message into one of three cases: a control message whose subject equals
     * ConfigCore.GROUP_MESSAGE_SUBJECT, an ordinary groupchat message with a body, or a body-less
     * receipt or read marker. Because the method is synchronized, one listener instance handles
     * one stanza at a time, so its database writes for consecutive stanzas do not interleave.
     * Stanzas that are not Messages are ignored.
     */
    @Override
    public synchronized void processPacket(Stanza stanza) throws SmackException.NotConnectedException {

        if (stanza instanceof Message) {
            Message message = (Message) stanza;
            String receiveMessage = message.getFrom();
            // The sender id is the text before the first '@' of the from address, e.g.
            // "62811@host/r" gives "62811". It is compared with the local username so that the
            // user's own echoed messages are neither stored nor acknowledged.
            String groupMember = receiveMessage.split("@")[0];
            // A control message needs a body, the group subject and type groupchat. A message
            // failing any of these checks falls through to the ordinary-message test below.
            if (message.getBody() != null && message.getSubject() != null && message.getSubject().equals(ConfigCore.GROUP_MESSAGE_SUBJECT) && message.getType() != null && message.getType().equals(Message.Type.groupchat)) {
                if (!groupMember.equals(XmppCore.getUsername())) {
                    Gson gson = new Gson();
                    // The body is JSON. new_join together with groupinfo marks an invitation that
                    // creates the group locally. Any other shape, e.g. only info.leave or only
                    // groupinfo.name, is applied as an update to a group already stored.
                    GroupObject groupObject = gson.fromJson(message.getBody(), GroupObject.class);
                    HashMap<String, String> new_join = groupObject.getNew_join();
                    GroupInfo isGroupInfo = groupObject.getGroupinfo();
                    if (new_join != null && isGroupInfo != null) {    // INVITATION GROUP MESSAGE
                        processInvitationGroup(message, groupObject);
                        // The acknowledgement goes out only after the database work, for
                        // invitations and updates alike.
                        sendGroupReceivedMessage(message);
                    } else {    // EXISTING GROUP UPDATE
                        processExistingGroup(message, groupObject);
                        sendGroupReceivedMessage(message);
                    }
                }
            } else if (message.getBody() != null && message.getType() != null && message.getType().equals(Message.Type.groupchat)) {    // COMMON GROUP MESSAGE
                if (!groupMember.equals(XmppCore.getUsername())) {
                    // Here the stanza id carries the group id, while the message's thread is used
                    // as the per-message id when storing and when acknowledging.
                    String groupID = message.getStanzaId();
                    String contentMessage = message.getBody();
                    processIncomingGroupMessage(groupID, groupMember, contentMessage, message);
                    sendGroupReceivedMessage(message);
                }
            }
            // This test is not chained to the branches above. Those require a body and this one
            // requires none, so a stanza reaches at most one of them. Subjects are trimmed and
            // lower-cased, so the "RECEIPT" subject built by sendGroupReceivedMessage matches
            // "receipt".
            if (message.getBody() == null && message.getSubject() != null) {
                if (message.getSubject().trim().toLowerCase().equals("receipt")) {
                    // The receipt's id is the acknowledged message id and the stanza id is the
                    // group id, the same layout sendGroupReceivedMessage produces.
                    ExtensionElement extensionElement = message.getExtension("urn:xmpp:receipts");
                    if (extensionElement != null) {
                        DeliveryReceipt deliveryReceipt = (DeliveryReceipt) extensionElement;
                        String messageId = deliveryReceipt.getId();
                        String groupMsgId = message.getStanzaId();
                        chatStateListener.onReceivedGroupChatByUser(message, groupMsgId, messageId, groupMember);
                    }
                } else if (message.getSubject().trim().toLowerCase().equals("groupchat")) {
                    // A "groupchat" subject carrying a paused chat-state extension is taken as a
                    // read marker from that member.
                    ExtensionElement objExtensionReadBy = message.getExtension("paused", "http://jabber.org/protocol/chatstates");
                    if (objExtensionReadBy != null) {
                        String groupMsgId = message.getStanzaId();
                        chatStateListener.onReadGroupChatByUser(message, groupMsgId, groupMember);
                    }
                }
            }
        }
    }


    /**
     * Stores one ordinary group message, then updates the recent-chat preview, the chat list, the
     * open chatroom or a notification. The body is classified as plain text, a sticker code or a
     * JSON media description, and both the stored content and the shorter preview text are derived
     * per type.
     */
    private void processIncomingGroupMessage(String groupId, String memberId, String messageBody, Message message) {
        String contentMsg;
        String contentType;
        String contentRecentMsg;
        String descAttachment = null, sizeAttachment = null;

        String stanzaId = message.getThread();
        // Times are epoch milliseconds held as strings. The current time is the default; when the
        // message carries delayed-delivery information, the stamp is passed to App.correctionDate
        // and its time is used instead, so a late-delivered message keeps its stamped time.
        String delayTime = System.currentTimeMillis() + "";

        ExtensionElement extensionElement = message.getExtension(ConfigCore.MESSAGE_NAMESPACE_DELAY);
        if (extensionElement != null) {
            DelayInformation delayInformation = (DelayInformation) extensionElement;
            if (delayInformation != null && delayInformation.getStamp() != null) {
                App.correctionDate(0, delayInformation.getStamp());
                delayTime = delayInformation.getStamp().getTime() + "";
            }
        }

        // The group name is needed only as the notification title. A recent-chat entry is created
        // when this group has none, before the message and its preview are written.
        String groupName = App.getContext().dbGroup.getGroupName(groupId);
        boolean isExistOnRecentChat = App.getContext().dbChat.isExistOnRecentChat(groupId);
        if (!isExistOnRecentChat) {
            App.getContext().dbChat.recentChat(groupId);
        }

        // A body that is not valid JSON is text or a sticker. A sticker is a code framed by ":ns#"
        // and "#:", and it is stored as the sticker name from the local sticker table, or as
        // "unknown" when that table has no entry.
        if (!BodyMessageJSON.isJSONValid(messageBody)) {    // IS TEXT OR STICKER
            contentMsg = messageBody;
            if (contentMsg.startsWith(":ns#") && contentMsg.endsWith("#:")) {    // IS STICKER
                contentType = "stc";
                String stickerName = App.getContext().dbSticker.getStickerName(messageBody);
                if (stickerName == null) {
                    contentMsg = "unknown";
                } else {
                    contentMsg = stickerName;
                }
                contentRecentMsg = "sent a sticker";
            } else {    // IS TEXT
                contentType = "txt";
                contentRecentMsg = contentMsg;
            }
        } else {    // IS MEDIA

            // A JSON body describes an attachment. File types get a type tag and the sender id
            // prefixed to their content, e.g. type "img", member "62811" and content "a.jpg"
            // become "IMG_62811_a.jpg". Contacts and locations keep the content as sent.
            Gson gson = new Gson();
            BodyMessageJSON bodyMessage = gson.fromJson(messageBody, BodyMessageJSON.class);
            String typeAttachment = bodyMessage.type;
            contentMsg = bodyMessage.content;
            descAttachment = bodyMessage.description;
            sizeAttachment = bodyMessage.fileSize;

            if (typeAttachment.equals("img")) {    // IS PHOTO
                contentType = "img";
                contentMsg = "IMG_" + memberId + "_" + contentMsg;
                contentRecentMsg = "share a picture";
            } else if (typeAttachment.equals("vid")) {    // IS VIDEO
                contentType = "vid";
                contentMsg = "VID_" + memberId + "_" + contentMsg;
                contentRecentMsg = "share a video";
            } else if (typeAttachment.equals("aud")) {    // IS AUDIO
                contentType = "aud";
                contentMsg = "AUD_" + memberId + "_" + contentMsg;
                contentRecentMsg = "share an audio";
            } else if (typeAttachment.equals("doc")) {    // IS DOCUMENT
                contentType = "doc";
                contentMsg = "DOC_" + memberId + "_" + contentMsg;
                contentRecentMsg = "share a document";
            } else if (typeAttachment.equals("con")) {    // IS CONTACT
                contentType = "con";
                contentRecentMsg = "share a contact";
            } else if (typeAttachment.equals("loc")) {    // IS LOCATION
                contentType = "loc";
                contentRecentMsg = "share a location";
            } else {
                // An unrecognised type only shows a toast and returns without storing anything.
                // The toast is posted to the main looper because a Toast needs a Looper thread.
                // processPacket still sends the acknowledgement afterwards.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(App.getContext(), "unknown type message comes", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
        }

        // Only a non-negative result from chatFrom leads to the preview update and the display
        // step; a negative result ends the method without touching the UI.
        NgobrolChat chatIn = new NgobrolChat(groupId, stanzaId, memberId, "0", contentType, contentMsg, null, null, null, descAttachment, sizeAttachment, delayTime);
        long chat = App.getContext().dbChat.chatFrom(chatIn);
        if (chat >= 0) {
            // The preview row is keyed by group id, names the sender, is marked "chat_group" and
            // holds the short text, e.g. "sent a sticker" rather than the sticker name.
            NgobrolRecentChat recentIn = new NgobrolRecentChat(groupId, memberId, "chat_group", "0", contentRecentMsg, delayTime);
            App.getContext().dbChat.updateRecentChat(recentIn);

            // When the chat list is on the home screen, only that list is refreshed. When the app
            // is active and this group's chatroom is open (current chat "CHAT_" + group id), the
            // message is also added to the chatroom. Otherwise the list is refreshed and a
            // notification is raised.
            if (Fragment_Chats.getInstance().isInHome()) {
                fetchChat(true, chatIn);
            } else if (App.getContext().getActive() && (Act_Chatroom.getCurrentChat() != null) && Act_Chatroom.getCurrentChat().equals("CHAT_" + groupId)) {
                fetchChat(false, chatIn);
            } else {
                fetchChat(true, chatIn);
                NgobrolNotification.notificationMessage(groupName, groupId, contentRecentMsg, true);
            }
        }
    }

    /**
     * Pushes a stored message to the visible UI. With updateListChatOnly false, the message is
     * first appended in the chatroom fragment. In both cases the chat list and unread count are
     * refreshed, but only when Act_Home is the current activity. All view work goes through
     * runOnUiThread because Android views may only be touched on the main thread.
     */
    private void fetchChat(boolean updateListChatOnly, NgobrolChat chatIn) {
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
     * Creates or refreshes a group from an invitation, using the stanza id as the group id and
     * new_join as a map from member id to role. Every member other than the local user (matched by
     * the phone stored in preferences) is listed with its contact name, or with its id when no
     * name is stored. The local user is appended last with its own name and the role found in the
     * map, or null if the map lacks it.
     */
    public void processInvitationGroup(Message message, GroupObject groupObject) {
        HashMap<String, String> new_join = groupObject.getNew_join();
        String groupName = groupObject.getGroupinfo().getName();
        String groupID = message.getStanzaId();

        List<GroupMember> groupMemberDetailList = new ArrayList<>();
        String userRole = null;

        Iterator it = new_join.entrySet().iterator();
        while (it.hasNext()) {
            HashMap.Entry groupMember = (HashMap.Entry) it.next();

            String uid = (String) groupMember.getKey();
            String role = (String) groupMember.getValue();
            if (!uid.equals(App.getContext().pref.getPhone())) {
                String name = App.getContext().dbContact.getUsername(uid);
                if (name == null || name.length() < 1) {
                    name = uid;
                }
                groupMemberDetailList.add(new GroupMember(uid, name, role));
            } else {
                userRole = role;
            }
        }

        groupMemberDetailList.add(new GroupMember(App.getContext().pref.getPhone(), App.getContext().pref.getName(), userRole));

        // Members are saved only for a group not yet stored. For a known group only its list entry
        // is updated, and the stored members are left as they are.
        if (!App.getContext().dbGroup.isGroupIDExists(groupID)) {
            App.getContext().dbGroup.addListGroup(groupID, groupName, null, "1");
            App.getContext().dbGroup.saveInvitedGroup(groupID, groupMemberDetailList);
        } else {
            App.getContext().dbGroup.updateListGroup(groupID, groupName, null, "1");
        }

        // Chat and recent-chat entries are opened for the group. The contacts screen then reloads
        // its groups and, if the home screen is showing, switches to its contacts tab on the UI
        // thread.
        App.getContext().dbChat.newChat(groupID);
        App.getContext().dbChat.recentChat(groupID);

        if (Fragment_Contacts.getInstance() != null) {
            Fragment_Contacts.getInstance().loadGroups();
        }

        if (Act_Home.getInstance() != null && Act_Home.getInstance().isInHome) {
            Act_Home.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Act_Home.getInstance().viewPager.setCurrentItem(Act_Home.CONTACT_IDX_TAB);
                }
            });
        }
    }

    /**
     * Applies a group update to the stored group and records each change as an info line in the
     * group chat. info carries membership changes (leave, add, admin, kick) and groupinfo carries
     * name and avatar changes. Both may be present, and they are applied in that order. Every line
     * is stamped with the delay time when present, otherwise with the current time.
     */
    public void processExistingGroup(Message message, GroupObject groupObject) {

        String groupID = message.getStanzaId();
        String fromGroupMember = message.getFrom().split("@")[0];
        String memberIDName = fromGroupMember;

        // memberIDName starts as the raw sender id and becomes the contact's display name when a
        // non-blank one is stored. It names the actor in the added, removed, name-change and
        // avatar-change lines.
        String displayName = App.getContext().dbContact.getUsername(fromGroupMember);
        if (displayName != null && displayName.trim().length() > 0) {
            memberIDName = displayName;
        }

        Info info = groupObject.getInfo();
        GroupInfo groupInfo = groupObject.getGroupinfo();

        String delayTime = System.currentTimeMillis() + "";

        ExtensionElement extensionElement = message.getExtension(ConfigCore.MESSAGE_NAMESPACE_DELAY);
        if (extensionElement != null) {
            DelayInformation delayInformation = (DelayInformation) extensionElement;
            if (delayInformation != null && delayInformation.getStamp() != null) {
                // As for ordinary messages, the stamp goes through App.correctionDate before its
                // millisecond time is read.
                App.correctionDate(6, delayInformation.getStamp());
                delayTime = delayInformation.getStamp().getTime() + "";
            }
        }

        if (info != null) {

            // These are two info placeholders with null content. A placeholder is stored only
            // after a change succeeds and fills in its content.
            NgobrolChat newChatInfo1 = new NgobrolChat(groupID, null, null, "3", "txt", null, null, null, null, null, null, delayTime);
            NgobrolChat newChatInfo2 = new NgobrolChat(groupID, null, null, "3", "txt", null, null, null, null, null, null, delayTime);
            // When leave and admin arrive together, their lines are collected first and stored as
            // a pair, so an open chatroom loads both in one UI step. A failed removal or role
            // update leaves its placeholder empty, and then only the other line is stored.
            if (info.getLeave() != null && info.getAdmin() != null) {    // LEAVE AND GIVE ADMIN


                if (info.getLeave() != null) {    // if an user leaves a group, the admin can be given another user

                    // removeGroupMember reports how many rows it removed. Zero means the member
                    // was not in this group, and no line is written.
                    int nRowsAffected = App.getContext().dbGroup.removeGroupMember(groupID, info.getLeave());
                    if (nRowsAffected <= 0) {
                        Log.d(TAG, "number " + info.getLeave() + " is not exists in group targetId " + groupID);
                    } else {
                        String groupInfoContent;
                        if (App.getContext().dbContact.isContact(info.getLeave())) {
                            String leaverName = App.getContext().dbContact.getUsername(info.getLeave());
                            groupInfoContent = leaverName + " left";

                        } else {
                            groupInfoContent = info.getLeave() + " left";
                        }
                        newChatInfo1.content = groupInfoContent;
                        Log.d(TAG, "number " + info.getLeave() + " is deleted from group targetId " + groupID);
                    }
                }

                if (info.getAdmin() != null) {    // if an user gives admin to a group member
                    // A role change is applied only when dbGroup.checkTable confirms the group.
                    // The line reads "You became an admin" when the new admin is the local user's
                    // phone.
                    if (App.getContext().dbGroup.checkTable(groupID)) {
                        int nRowsAffected = App.getContext().dbGroup.updateMemberRole(groupID, info.getAdmin());
                        if (nRowsAffected <= 0) {
                            Log.d(TAG, "number " + info.getAdmin() + " cannot be updated from group targetId " + groupID);
                        } else {
                            String groupInfoContent;
                            if (info.getAdmin().equals(App.getContext().pref.getPhone())) {
                                groupInfoContent = "You became an admin";
                            } else {
                                if (App.getContext().dbContact.isContact(info.getAdmin())) {
                                    String newAdminName = App.getContext().dbContact.getUsername(info.getAdmin());
                                    groupInfoContent = newAdminName + " became an admin";
                                } else {
                                    groupInfoContent = info.getAdmin() + " became an admin";
                                }
                            }

                            newChatInfo2.content = groupInfoContent;
                            Log.d(TAG, "number " + info.getAdmin() + " is updated from group targetId " + groupID);
                        }
                    }
                }
                // Whichever placeholders received content are stored: both together as a pair, or
                // a single one passed as the first argument, which storeAndShowInfo requires to be
                // non-null.
                if (newChatInfo1.content != null && newChatInfo2.content != null) {
                    storeAndShowInfo(newChatInfo1, newChatInfo2);
                } else if (newChatInfo1.content != null) {
                    storeAndShowInfo(newChatInfo1, null);
                } else if (newChatInfo2.content != null) {
                    storeAndShowInfo(newChatInfo2, null);
                }
            } else {
                // Without the leave-plus-admin pair, each change present is applied and stored at
                // once as its own line, in the order leave, add, admin, kick.
                if (info.getLeave() != null) {    // if an user leaves a group, the admin can be given another user

                    int nRowsAffected = App.getContext().dbGroup.removeGroupMember(groupID, info.getLeave());
                    if (nRowsAffected <= 0) {
                        Log.d(TAG, "number " + info.getLeave() + " is not exists in group targetId " + groupID);
                    } else {
                        String groupInfoContent;
                        if (App.getContext().dbContact.isContact(info.getLeave())) {
                            String leaverName = App.getContext().dbContact.getUsername(info.getLeave());
                            groupInfoContent = leaverName + " left";

                        } else {
                            groupInfoContent = info.getLeave() + " left";
                        }
                        newChatInfo1.content = groupInfoContent;
                        Log.d(TAG, "number " + info.getLeave() + " is deleted from group targetId " + groupID);
                        storeAndShowInfo(newChatInfo1, null);
                    }
                }

                if (info.getAdd() != null) { // if an user adds another user
                    if (App.getContext().dbGroup.checkTable(groupID)) {
                        for (String invitedPhone : info.getAdd()) {
                            // addGroupMember returns -1 for a member already in the group, and
                            // that member is skipped. Each new member gets its own line, e.g.
                            // "62811 added 62822" when neither number is a saved contact.
                            long newId = App.getContext().dbGroup.addGroupMember(groupID, invitedPhone);
                            if (newId == -1) {
                                Log.d(TAG, "number " + invitedPhone + " has been existed in group targetId " + groupID);
                            } else {
                                String groupInfoContent;
                                String invited_name = invitedPhone;

                                if (App.getContext().dbContact.isContact(memberIDName)) {
                                    memberIDName = App.getContext().dbContact.getUsername(memberIDName);
                                }

                                if (App.getContext().dbContact.isContact(invitedPhone)) {
                                    invited_name = App.getContext().dbContact.getUsername(invitedPhone);
                                }
                                groupInfoContent = memberIDName + " added " + invited_name;
                                NgobrolChat addChatInfo = new NgobrolChat(groupID, null, null, "3", "txt", null, null, null, null, null, null, delayTime);
                                addChatInfo.content = groupInfoContent;
                                Log.d(TAG, "number " + invitedPhone + " is added to group targetId " + groupID);
                                storeAndShowInfo(addChatInfo, null);
                            }
                        }
                    }
                }

                if (info.getAdmin() != null) {    // if an user gives admin to a group member
                    if (App.getContext().dbGroup.checkTable(groupID)) {
                        int nRowsAffected = App.getContext().dbGroup.updateMemberRole(groupID, info.getAdmin());
                        if (nRowsAffected <= 0) {
                            Log.d(TAG, "number " + info.getAdmin() + " cannot be updated from group targetId " + groupID);
                        } else {
                            String groupInfoContent;
                            // The wording matches the paired case; the local user's own promotion
                            // reads "You became an admin".
                            if (info.getAdmin().equals(App.getContext().pref.getPhone())) {
                                groupInfoContent = "You became an admin";
                            } else {
                                if (App.getContext().dbContact.isContact(info.getAdmin())) {
                                    String newAdminName = App.getContext().dbContact.getUsername(info.getAdmin());
                                    groupInfoContent = newAdminName + " became an admin";
                                } else if (App.getContext().dbContact.isContact(info.getAdmin())) {
                                    String newAdminName = App.getContext().dbContact.getUsername(info.getAdmin() + " became an admin");
                                    groupInfoContent = newAdminName;
                                } else {
                                    groupInfoContent = info.getAdmin() + " became an admin";
                                }
                            }

                            newChatInfo1.content = groupInfoContent;
                            Log.d(TAG, "number " + info.getAdmin() + " is updated from group targetId " + groupID);
                            storeAndShowInfo(newChatInfo1, null);
                        }
                    }
                }

                // When the local user is the one kicked, no line is written. Instead the group's
                // local data is cleared, the contacts screen reloads its groups and Act_Home is
                // started with CLEAR_TOP and NEW_TASK. Kicking anyone else produces a line such as
                // "62811 removed 62822".
                if (info.getKick() != null) { // if an user removes a member
                    if (App.getContext().dbGroup.checkTable(groupID)) {
                        int nRowsAffected = App.getContext().dbGroup.removeGroupMember(groupID, info.getKick());
                        if (nRowsAffected <= 0) {
                            Log.d(TAG, "number " + info.getKick() + " is not exists in group targetId " + groupID);
                        } else {
                            if (info.getKick().equals(App.getContext().pref.getPhone())) {

                                clearGroupDBAfterLeave(groupID);
                                if (Fragment_Contacts.getInstance() != null) {
                                    Fragment_Contacts.getInstance().loadGroups();
                                }

                                Intent home = new Intent(App.getContext(), Act_Home.class);
                                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.getContext().startActivity(home);
                            } else {
                                String groupInfoContent;
                                if (App.getContext().dbContact.isContact(memberIDName)) {
                                    String currentAdminName = App.getContext().dbContact.getUsername(memberIDName);
                                    memberIDName = currentAdminName;
                                }

                                String kickOutName = info.getKick();
                                if (App.getContext().dbContact.isContact(info.getKick())) {
                                    kickOutName = App.getContext().dbContact.getUsername(info.getKick());
                                }
                                groupInfoContent = memberIDName + " removed " + kickOutName;
                                newChatInfo1.content = groupInfoContent;
                                Log.d(TAG, "number " + info.getKick() + " is removed from group targetId " + groupID);
                                storeAndShowInfo(newChatInfo1, null);
                            }
                        }
                    }
                }
            }
        }

        // A new group name is announced first and then saved with updateGroupName. An avatar hash
        // only produces an info line pointing to the group details; the avatar itself is not
        // stored here. Both require dbGroup.checkTable to confirm the group.
        if (groupInfo != null) {
            NgobrolChat newChatInfo = new NgobrolChat(groupID, null, null, "3", "txt", null, null, null, null, null, null, delayTime);
            if (groupInfo.getName() != null) {
                if (App.getContext().dbGroup.checkTable(groupID)) {   // changing group name

                    String newGroupName = groupInfo.getName();
                    if (App.getContext().dbContact.isContact(memberIDName)) {
                        String currentAdminName = App.getContext().dbContact.getUsername(memberIDName);
                        memberIDName = currentAdminName;
                    }

                    // Example: sender "62811" renaming the group to "Team" gives "62811 changes
                    // group name to Team".
                    String groupInfoContent = memberIDName + " changes group name to " + newGroupName;
                    newChatInfo.content = groupInfoContent;
                    storeAndShowInfo(newChatInfo, null);

                    DB_Group mDB_Group = App.getContext().dbGroup;

                    if (mDB_Group != null) {
                        mDB_Group.updateGroupName(groupID, newGroupName);
                    }
                }
            }
            if (groupInfo.getAvahash() != null) {
                if (App.getContext().dbGroup.checkTable(groupID)) {
                    String groupInfoContent = memberIDName + " changes group avatar -- Open Group Details";
                    NgobrolChat avatarChatInfo = new NgobrolChat(groupID, null, null, "3", "txt", null, null, null, null, null, null, delayTime);
                    avatarChatInfo.content = groupInfoContent;
                    storeAndShowInfo(avatarChatInfo, null);
                }
            }
        }
    }

    /**
     * Stores one or two info lines and shows them in the open chatroom when it belongs to their
     * group and its fragment is attached to an activity, loading them on the UI thread. The pair
     * path runs only when both arguments are non-null. Otherwise only newChatInfo1 is stored and
     * shown, so it must be non-null.
     */
    public void storeAndShowInfo(final NgobrolChat newChatInfo1, final NgobrolChat newChatInfo2) {
        if (newChatInfo1 != null && newChatInfo2 != null) {
            App.getContext().dbChat.chatInfo(newChatInfo1);
            App.getContext().dbChat.chatInfo(newChatInfo2);
            // SHOW ON GROUP CHAT SCREEN
            if ((Act_Chatroom.getCurrentChat() != null) && Act_Chatroom.getCurrentChat().equals("CHAT_" + newChatInfo1.targetId) && Act_Chatroom.getCurrentChat().equals("CHAT_" + newChatInfo2.targetId) && Fragment_Chatroom.getInstance() != null && Fragment_Chatroom.getInstance().getActivity() != null) {
                Fragment_Chatroom.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Fragment_Chatroom.getInstance().loadInfo(newChatInfo1);
                        Fragment_Chatroom.getInstance().loadInfo(newChatInfo2);
                    }
                });
            }
        } else {
            App.getContext().dbChat.chatInfo(newChatInfo1);
            // SHOW ON GROUP CHAT SCREEN
            if ((Act_Chatroom.getCurrentChat() != null) && Act_Chatroom.getCurrentChat().equals("CHAT_" + newChatInfo1.targetId) && Fragment_Chatroom.getInstance() != null && Fragment_Chatroom.getInstance().getActivity() != null) {
                Fragment_Chatroom.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Fragment_Chatroom.getInstance().loadInfo(newChatInfo1);
                    }
                });
            }
        }
    }


    /**
     * Deletes the group's list entry, its member rows, its messages and its recent-chat entry.
     */
    private void clearGroupDBAfterLeave(String groupId) {
        App.getContext().dbGroup.deleteGroup(groupId);
        App.getContext().dbGroup.deleteAllMemberGroup(groupId);
        App.getContext().dbChat.clearChat(groupId);
        App.getContext().dbChat.clearRecentChat(groupId);
    }

    /**
     * Acknowledges a handled group message to its sender. Nothing is sent when the stanza itself
     * carries a paused or composing chat state or a receipt, or when it has no thread id. The
     * reply keeps the incoming stanza id (the group id) and places the thread id in a
     * DeliveryReceipt. Its "RECEIPT" subject and groupchat type are what processPacket's receipt
     * branch matches on the receiving side. If no XmppService core exists, the acknowledgement is
     * dropped.
     */
    private void sendGroupReceivedMessage(Message message) {

        String groupSender = message.getFrom().split("@")[0];
        String messageId = message.getThread();

        ExtensionElement extpaused = message.getExtension("paused", "http://jabber.org/protocol/chatstates");
        ExtensionElement extComposing = message.getExtension("composing", "http://jabber.org/protocol/chatstates");
        ExtensionElement objExtensionReceipt = message.getExtension("urn:xmpp:receipts");

        if (extpaused == null && extComposing == null && objExtensionReceipt == null && messageId != null) {

            ExtensionElement packetExtension = new DeliveryReceipt(messageId);

            Message replyMsg = new Message();
            // The recipient is the sender id before the '@', without a domain part.
            replyMsg.setTo(groupSender);
            replyMsg.setSubject("RECEIPT");
            replyMsg.setType(Message.Type.groupchat);
            replyMsg.setStanzaId(message.getStanzaId());
            replyMsg.addExtension(packetExtension);

            if (XmppService.xmppCore != null) {
                XmppService.xmppCore.sendReceivedMessage(replyMsg);
            }
        }
    }

    /**
     * Gson target for control bodies. Gson fills fields by name, so the JSON keys must be
     * new_join, participant, groupinfo and info, and new_join maps member id to role.
     */
    private class GroupObject {

        HashMap<String, String> new_join;
        HashMap<String, String> participant;

        public HashMap<String, String> getNew_join() {
            return new_join;
        }

        public void setNew_join(HashMap<String, String> new_join) {
            this.new_join = new_join;
        }

        public HashMap<String, String> getParticipant() {
            return participant;
        }

        public void setParticipant(HashMap<String, String> participant) {
            this.participant = participant;
        }

        GroupInfo groupinfo;
        Info info;

        public GroupInfo getGroupinfo() {
            return groupinfo;
        }

        public void setGroupinfo(GroupInfo groupinfo) {
            this.groupinfo = groupinfo;
        }

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }
    }

    /**
     * Group details carried by a control body: a non-null name triggers a rename, and a non-null
     * avahash triggers an avatar-change line.
     */
    private class GroupInfo {
        String name;
        String avasmall;
        String avahash;
        String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvasmall() {
            return avasmall;
        }

        public void setAvasmall(String avasmall) {
            this.avasmall = avasmall;
        }

        public String getAvahash() {
            return avahash;
        }

        public void setAvahash(String avahash) {
            this.avahash = avahash;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Membership change carried by a control body: leave, kick and admin each hold one member id,
     * and add holds the list of ids to add.
     */
    private class Info {
        String leave;
        String kick;
        String admin;
        String[] add;

        public String getLeave() {
            return leave;
        }

        public void setLeave(String leave) {
            this.leave = leave;
        }

        public String getKick() {
            return kick;
        }

        public void setKick(String kick) {
            this.kick = kick;
        }

        public String getAdmin() {
            return admin;
        }

        public void setAdmin(String admin) {
            this.admin = admin;
        }

        public String[] getAdd() {
            return add;
        }

        public void setAdd(String[] add) {
            this.add = add;
        }
    }
}
