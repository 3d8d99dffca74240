/*
 * Builds group-service IQ requests and sends them over the shared XMPP connection: fetching a
 * group's info or hash, changing its name or avatar, naming an admin, removing a member and adding
 * members. Each method reuses a request object held by App, so it first calls clear() to drop
 * fields left from the previous send, then sets recipient, IQ type and payload. Sends are
 * fire-and-forget: the packet collector is cancelled at once, and replies reach the app through
 * NgobrolGroupProvider flags. All methods are synchronized on this instance, so two calls on one
 * GroupDetail never fill a shared request at the same time.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.ConfigCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.service.XmppService;

import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;

public class GroupDetail {

    /**
     * Asks the group service for a group's info. It returns true once the request is handed to the
     * connection, and false when offline or when the send throws NotConnectedException. The
     * request type starts as "full" and the hash starts as the literal "default".
     */
    public synchronized boolean fetchGroupDetail(String groupID, boolean isFetchBigAvatar) {
        GroupIQ_GetGroupInfo iq = null;
        boolean result = false;
        boolean isBigAvatarGroupUpdated = true;
        if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            iq = App.getContext().getGroupIQ_getGroupInfo();
            iq.clear();
            iq.setTo(ConfigCore.GROUP_SERVICENAME);
            iq.setType(IQ.Type.get);
            iq.setGroupID(groupID);
            iq.setHash("default");
            iq.setTypeInfo("full");

            String hash = App.getContext().dbGroup.getGroupHash(groupID);

            //AVATAR GRUP
            if (isFetchBigAvatar) {
                // When the big avatar is wanted, the request type switches from "full" to
                // "avatar".
                iq.setTypeInfo("avatar");
                // The stored hash is withheld when no big avatar file exists or when the database
                // marks it "0". For example, after onGetGroupAvatarSmall stores "0", the next
                // big-avatar fetch sends "default". A null status leaves the flag true.
                if(!ImageCoder.bigAvatarExist(groupID)) {
                    isBigAvatarGroupUpdated = false;
                } else {
                    String bigAvatarDownloaded = App.getContext().dbGroup.getStatusBigAvatarDownloaded(groupID);
                    if (bigAvatarDownloaded != null){
                        if (bigAvatarDownloaded.trim().equals("0")) {
                            isBigAvatarGroupUpdated = false;
                        } else {
                            isBigAvatarGroupUpdated = true;
                        }
                    }
                }
            }
            // With isFetchBigAvatar false the flag stays true, so any stored hash replaces
            // "default". A group with no stored hash always sends "default".
            if (hash != null && isBigAvatarGroupUpdated) {
                iq.setHash(hash);
            }

            try {
                // NotConnectedException is only printed, and result stays false.
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iq).cancel();
                result = true;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Sends a name and/or avatar change; a null argument leaves that element out. It then waits
     * for NgobrolGroupProvider.done or for the connection to drop, and follows with fetchHash. It
     * returns true whenever it was online at entry, even if the send threw.
     */
    public synchronized boolean updateNewAvatar(String groupID, String groupName, String avatar) {
        GroupIQ_Update iq = null;
        boolean result = false;
        if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            iq = App.getContext().getGroupUpdate();
            iq.clear();
            iq.setTo(ConfigCore.GROUP_SERVICENAME);
            iq.setType(IQ.Type.set);
            iq.setGroupID(groupID);
            if (groupName != null) iq.setGroupName(groupName);
            if (avatar != null) iq.setAvatar(avatar);
            try {
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iq).cancel();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }

            // Spins until the provider marks the reply as handled. Going offline sets the flag
            // here, so the loop can end without a reply.
            while (!NgobrolGroupProvider.done) {
                if (!XmppService.isOnlineToServer())
                    NgobrolGroupProvider.done = true;
            }
            // Requests the group info again after the update, with only the channel attribute set.
            fetchHash(groupID);
            result = true;
        }
        return result;
    }
    /**
     * Sends a bare info query: clear() leaves hash and type null, so only the group ID goes out as
     * "channel".
     */
    public synchronized boolean fetchHash(String groupID) {
        GroupIQ_GetGroupInfo iq = null;
        boolean result = false;
        if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            iq = App.getContext().getGroupIQ_getGroupInfo();
            iq.clear();
            iq.setTo(ConfigCore.GROUP_SERVICENAME);
            iq.setType(IQ.Type.get);
            iq.setGroupID(groupID);
            try {
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iq).cancel();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Sends a set IQ that names a user as admin of the group; a null user leaves out the user
     * element. It returns true only if the packet reached the connection.
     */
    public synchronized boolean setNewAdmin(String groupID, String user) {
        GroupIQ_SetAdmin iq = null;
        boolean result = false;
        if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            iq = App.getContext().getGroupSetAdmin();
            iq.clear();
            iq.setTo(ConfigCore.GROUP_SERVICENAME);
            iq.setType(IQ.Type.set);
            iq.setGroupID(groupID);
            if (user != null) iq.setUser(user);
            try {
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iq).cancel();
                result = true;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Same sequence as setNewAdmin, using the kick request: returns true only when online and the
     * send did not throw.
     */
    public synchronized boolean kickUser(String groupID, String user) {
        GroupIQ_Kick iq = null;
        boolean result = false;
        if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
            iq = App.getContext().getGroupKick();
            iq.clear();
            iq.setTo(ConfigCore.GROUP_SERVICENAME);
            iq.setType(IQ.Type.set);
            iq.setGroupID(groupID);
            if (user != null) iq.setUser(user);
            try {
                XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iq).cancel();
                result = true;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Adds members to a group. An empty list does nothing and returns false. The request is built
     * even when offline but is sent only when online, and the wait below runs in both cases.
     */
    public synchronized boolean addParticipant(String groupID, List<String> userList) {
        GroupIQ_Add iq = null;
        boolean result = false;
        if (userList.size() > 0) {
            iq = App.getContext().getGroupAddUser();
            iq.clear();
            iq.setGroupID(groupID);
            iq.setTo(ConfigCore.GROUP_SERVICENAME);
            iq.setType(IQ.Type.set);
            iq.setUsersListAdded(userList);

            if (XmppService.isOnlineToServer() && XmppService.xmppCore != null) {
                try {
                    XmppService.xmppCore.getConnection().createPacketCollectorAndSend(iq).cancel();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
            // Waits until a listener callback reports a parsed tag, or until the connection drops,
            // which sets the flag here.
            while (!NgobrolGroupProvider.isParseTagDone) {
                if (!XmppService.isOnlineToServer())
                    NgobrolGroupProvider.isParseTagDone = true;
            }
            // Resets the flag so the next waiting call starts from false; each call uses up one
            // "done" signal. The result is true for any non-empty list, whether or not the send
            // succeeded.
            NgobrolGroupProvider.isParseTagDone = false;

            result = true;
        }

        return result;
    }
}
