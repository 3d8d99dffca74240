package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/****
 *        reply values:
 *        groupID: return groupID
 *        name: return group name
 *        avatar: return group avatar
 *        hash: return avatar hash
 *        avasmall: return avatar small
 *        changes: return time changes
 *        group: full response, handed to onGetGroupListFull
 */

public class NgobrolGroupProvider extends IQProvider<IQ> {

    /**
     * The callback target is fixed at construction, and every parse reports to it.
     */
    private NgobrolGroupResponse ngobrolGroupResponse;

    /**
     * These flags are static, so all instances share them. Each parse resets both to false and
     * sets both to true at the end tag that stops the loop. Volatile: the waits in GroupDetail and
     * Fragment_CreateGroup spin on them from other threads.
     */
    public static volatile boolean
            done = false,
    isParseTagDone = false;

    public NgobrolGroupProvider(NgobrolGroupResponse ngobrolGroupResponse) {
        this.ngobrolGroupResponse = ngobrolGroupResponse;
    }

    @Override
    public IQ parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {

        int eventType;

        // The listener fields are cleared first so a reply without some element does not keep the
        // value from an earlier reply.
        done = false;
        isParseTagDone = false;
        NgobrolGroupListener.groupID = null;
        NgobrolGroupListener.groupLastChanges = null;
        NgobrolGroupListener.groupAvatarHash = null;
        NgobrolGroupListener.groupAvatar = null;
        NgobrolGroupListener.groupAvatarSmall = null;
        NgobrolGroupListener.groupName = null;

        // The loop stops at the first end tag that nextText or onGetGroupListFull has not
        // consumed. The recognised children must therefore be text-only elements.
        while (!done) {
            eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG &&
                    (parser.getName().equals("groupID") || parser.getName().equals("name") || parser.getName().equals("avatar")
                            || parser.getName().equals("avasmall") || parser.getName().equals("hash") ||
                            parser.getName().equals("changes"))) {
                if (parser.getName().equals("groupID")) {
                    ngobrolGroupResponse.onProcessGroupID(parser.nextText());
                } else if (parser.getName().equals("name")) {
                    ngobrolGroupResponse.onGetGroupName(parser.nextText());
                } else if (parser.getName().equals("avatar")) {
                    ngobrolGroupResponse.onGetGroupAvatar(parser.nextText());
                }else if (parser.getName().equals("avasmall")){
                    ngobrolGroupResponse.onGetGroupAvatarSmall(parser.nextText());
                }else if (parser.getName().equals("hash")){
                    ngobrolGroupResponse.onGetGroupAvatarHash(parser.nextText());
                }else if (parser.getName().equals("changes")){
                    ngobrolGroupResponse.onGetGroupLastChanges(parser.nextText());
                }

            }else if (eventType==XmlPullParser.START_TAG && parser.getName().equals("group")){
                // The parser itself is handed over. The loop carries on from wherever the callback
                // leaves it.
                ngobrolGroupResponse.onGetGroupListFull(parser);
            }else if (eventType == XmlPullParser.END_TAG) {
                done = true;
                isParseTagDone = true;
            }
        }

        // This always returns null. Results reach the caller only through the NgobrolGroupResponse
        // callbacks.
        return null;
    }
}
