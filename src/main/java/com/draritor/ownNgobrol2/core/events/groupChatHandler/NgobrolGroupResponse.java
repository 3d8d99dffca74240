/*
 * Callbacks that NgobrolGroupProvider fires while parsing a group reply: each simple tag's text
 * goes to its matching method, while a group start tag hands the live parser to
 * onGetGroupListFull, which may throw.
 */
package com.draritor.ownNgobrol2.core.events.groupChatHandler;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface NgobrolGroupResponse {

    public void onProcessGroupID(String value);

    public void onGetGroupName(String value);

    public void onGetGroupLastChanges(String groupLastChanges);

    public void onGetGroupAvatar(String value);

    public void onGetGroupAvatarSmall(String value);

    public void onGetGroupAvatarHash(String value);

    public void onGetGroupListFull(XmlPullParser parser)
            throws XmlPullParserException, IOException, SmackException;
}
