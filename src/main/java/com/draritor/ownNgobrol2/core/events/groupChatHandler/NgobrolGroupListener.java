/*
 * Receives group-service reply fields from the parser and applies each one. It keeps the latest
 * values in static fields, writes them to the group database and saves avatar images under the
 * app's "app_avatar" directory. Each single-field callback sets
 * NgobrolGroupProvider.isParseTagDone, the flag GroupDetail.addParticipant spins on. All of those
 * callbacks except onProcessGroupID run under a lock on the App context, so they never interleave
 * with each other. onGetGroupListFull reads a group and its members straight from the
 * XmlPullParser, adds or updates the group and its chat, and refreshes the contacts screen.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import android.content.Context;
import android.graphics.Bitmap;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.fragment.home.Fragment_Contacts;
import com.draritor.ownNgobrol2.model.GroupMember;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NgobrolGroupListener implements NgobrolGroupResponse {

    private static final String TAG = NgobrolGroupListener.class.getSimpleName();
    /**
     * The groupID set by onProcessGroupID keys every later database update and avatar file name.
     * It must therefore arrive before the other tags. Volatile: Fragment_CreateGroup waits on it.
     */
    public static volatile String groupID = null;
    /**
     * These statics hold the most recent value of each tag and are shared by every listener
     * instance.
     */
    public static String groupName = null;
    public static String groupAvatar = null;
    public static String groupAvatarSmall = null;
    public static String groupAvatarHash = null;
    public static String groupLastChanges = null;
    private Context context = App.getContext();

    /**
     * Maps a file name to a path inside "app_avatar" under the app data directory. It returns null
     * when the canonical path leaves that directory or cannot be resolved. For example, a group ID
     * of "x/../../y" gives "ava_x/../../y", which climbs above app_avatar, so nothing is written.
     * The trailing separator stops a sibling such as "app_avatar2" from passing the prefix test.
     */
    private static String avatarPath(String fileName) {
        File base = new File(App.getContext().getApplicationInfo().dataDir, "app_avatar");
        File file = new File(base, fileName);
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(basePath)) return null;
        } catch (IOException e) {
            return null;
        }
        return file.getPath();
    }

    @Override
    public void onProcessGroupID(String packet) {
        // Takes no lock and makes no database write; the callbacks that follow use this value as
        // their key.
        groupID = packet;
        NgobrolGroupProvider.isParseTagDone = true;
    }

    @Override
    public void onGetGroupName(String packet) {
        synchronized (App.getContext()) {
            groupName = packet;
            // A null name still updates the static field but leaves the database row unchanged.
            if (packet != null) App.getContext().dbGroup.updateGroupName(groupID, packet);
            NgobrolGroupProvider.isParseTagDone = true;
        }
    }

    @Override
    public void onGetGroupAvatarSmall(String packet) {
        synchronized (App.getContext()) {
            groupAvatarSmall = packet;
            // Small avatars are named "ava_t_" plus the group ID, so group "g1" maps to
            // "ava_t_g1".
            String avatarSmallFileName = "ava_t_" + groupID;
            String avatarSmallPath = avatarPath(avatarSmallFileName);

            if (packet != null && avatarSmallPath != null) {
                ImageCoder.saveBitmapFromString(App.getContext().getContentResolver(), avatarSmallPath, packet);
                // Marks the big avatar as not downloaded, so GroupDetail.fetchGroupDetail
                // withholds the stored hash on its next big-avatar fetch.
                App.getContext().dbGroup.updateBigAvatarDownloaded(groupID, "0");
            }
            NgobrolGroupProvider.isParseTagDone = true;
        }
    }

    @Override
    public void onGetGroupAvatar(String packet) {
        synchronized (App.getContext()) {
            groupAvatar = packet;
            String avatarFileName = "ava_" + groupID;
            String avatarFilePath = avatarPath(avatarFileName);
            // The small path is resolved here too, because the big image is also scaled to 72x72
            // and written over the small avatar as JPEG.
            String smallFileName = avatarPath("ava_t_" + groupID);

            if (packet != null && avatarFilePath != null && smallFileName != null) {
                ImageCoder.saveBitmapFromString(App.getContext().getContentResolver(), avatarFilePath, packet);
                // "1" marks the big avatar as downloaded, so fetchGroupDetail may send the stored
                // hash again.
                App.getContext().dbGroup.updateBigAvatarDownloaded(groupID, "1");

                Bitmap smallAva = ImageCoder.decodeToBitmap(packet);
                smallAva = Bitmap.createScaledBitmap(smallAva, 72, 72, false);
                ImageCoder.saveBitmap(smallAva, new File(smallFileName),
                        Bitmap.CompressFormat.JPEG);
            }
            NgobrolGroupProvider.isParseTagDone = true;
            // Runs whether or not anything was saved, queueing the member-list update task on the
            // group handler.
            App.getContext().getHandlerGroupListener().post(App.getContext().getTaskUpdateMemberList());
        }
    }

    @Override
    public void onGetGroupAvatarHash(String packet) {
        synchronized (App.getContext()) {
            groupAvatarHash = packet;
            NgobrolGroupProvider.isParseTagDone = true;
            // Passes null for the last-changes argument; onGetGroupLastChanges calls the same
            // method with the hash argument null instead.
            if (packet != null) App.getContext().dbGroup.updateAvahash(groupID, packet, null);
            NgobrolGroupProvider.isParseTagDone = true;
        }

    }

    @Override
    public void onGetGroupLastChanges(String packet) {
        synchronized (App.getContext()) {
            groupLastChanges = packet;
            if (packet != null) App.getContext().dbGroup.updateAvahash(groupID, null, packet);
            NgobrolGroupProvider.isParseTagDone = true;
        }

    }

    @Override
    public void onGetGroupListFull(XmlPullParser xmlPullParser)
            throws XmlPullParserException, IOException, SmackException {

        String groupID, groupName, role, phone, name;
        // The attributes are read by position: the first is taken as the group ID and the second
        // as its name, whatever they are called.
        groupID = xmlPullParser.getAttributeValue(0);
        groupName = xmlPullParser.getAttributeValue(1);
        List<GroupMember> groupMemberList = new ArrayList<>();

        if (groupID != null && groupName != null) {
            int nextTAG;
            boolean isGroupCheckDone = false;

            // Reads forward until an END_TAG. Each "user" start tag adds a member, with its first
            // attribute as the role and its text as the phone. nextText consumes the user's own
            // end tag, so that tag does not end the loop.
            while (!isGroupCheckDone) {
                nextTAG = xmlPullParser.next();
                if (nextTAG == XmlPullParser.START_TAG && xmlPullParser.getName().equals("user")) {
                    role = xmlPullParser.getAttributeValue(0);
                    phone = xmlPullParser.nextText();
                    name = App.getContext().dbContact.getUsername(phone);

                    // Falls back to the phone when the contact has no stored name, so an unknown
                    // "62811" is listed as "62811".
                    if (name == null || name.length() <= 0) name = phone;
                    groupMemberList.add(new GroupMember(phone, name, role));
                } else if (nextTAG == XmlPullParser.END_TAG) isGroupCheckDone = true;
            }

            // Members are saved only for a group seen for the first time; an existing group just
            // gets its name updated, and its stored member list stays as it is.
            if (!App.getContext().dbGroup.isGroupIDExists(groupID)) {
                App.getContext().dbGroup.addListGroup(groupID, groupName, null, "0");
                App.getContext().dbGroup.saveInvitedGroup(groupID, groupMemberList);
            } else {
                App.getContext().dbGroup.updateListGroup(groupID, groupName, null, "0");
            }

            // Both chat entries are written for every group read, new or existing.
            App.getContext().dbChat.newChat(groupID);
            App.getContext().dbChat.recentChat(groupID);

            if (Fragment_Contacts.getInstance() != null) Fragment_Contacts.getInstance().loadGroups();

            // Set after each group entry that had both an ID and a name; an entry missing either
            // leaves the preference untouched.
            App.getContext().pref.setGroupListFetched(true);
        }
    }
}
