/*
 * Parses the custom IQ replies from the profile service for Smack, turning each known child
 * element into a call on the NgobrolIDResponse given at construction. Each parse first resets the
 * static flags here and the static result fields of NgobrolIDAvatarListener, so values from an
 * earlier reply do not carry over. Threads in SyncAvatar spin on done, which parse sets when it
 * meets an end tag, and then read those listener fields. parse returns null, so results travel
 * only through the callbacks and the static state.
 */
package com.draritor.ownNgobrol2.core.events.ngobrolID;

import com.draritor.ownNgobrol2.core.listener.NgobrolIDAvatarListener;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NgobrolIDProvider extends IQProvider<IQ> {
    /**
     * Volatile because other threads poll it in loops while parse sets it; those callers set it
     * back to false after each wait.
     */
    public static volatile boolean done = false;
    /**
     * Set when an avatar element was parsed; fetchProfile also ends its wait on this flag.
     */
    public static boolean doneFetchAvatar = false;
    public static boolean doneFetchNickname = false;
    private NgobrolIDResponse ngobrolIDResponse;

    public NgobrolIDProvider(NgobrolIDResponse response) {
        ngobrolIDResponse = response;
    }

    @Override
    public IQ parse(XmlPullParser parser, int arg1) throws XmlPullParserException, IOException, SmackException {
        done = false;
        doneFetchAvatar = false;
        doneFetchNickname = false;
        NgobrolIDAvatarListener.isUserExist = false;
        NgobrolIDAvatarListener.isUploadingSuccess = false;
        NgobrolIDAvatarListener.nickname = null;
        NgobrolIDAvatarListener.avasmall = null;
        NgobrolIDAvatarListener.avatar = null;
        NgobrolIDAvatarListener.avahash = null;
        if (NgobrolIDAvatarListener.userList.size() > 0) NgobrolIDAvatarListener.userList.clear();
        // Any end tag reached through next() ends the loop. Elements read with nextText have their
        // own end tag consumed by that call, so the loop normally stops at the first end tag of an
        // element not read that way, such as the enclosing one.
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG
                    && (parser.getName().equals("avahash")
                    || parser.getName().equals("nickname")
                    || parser.getName().equals("avatar")
                    || parser.getName().equals("user")
                    || parser.getName().equals("created")
                    || parser.getName().equals("updated")
                    || parser.getName().equals("pass")
                    || parser.getName().equals("avasmall")
                    || parser.getName().equals("status")
                    || parser.getName().equals("username"))) {
                if (parser.getName().equals("avatar")) {
                    ngobrolIDResponse.onProcessAvatarPacket(parser.nextText());
                    doneFetchAvatar = true;
                } else if (parser.getName().equals("avasmall")) {
                    ngobrolIDResponse.onProcessAvaSmallPacket(parser.nextText());
                } else if (parser.getName().equals("avahash")) {
                    ngobrolIDResponse.onProcessAvahash(parser.nextText());
                } else if (parser.getName().equals("nickname")) {
                    ngobrolIDResponse.onProcessNickname(parser.nextText());
                    doneFetchNickname = true;
                } else if (parser.getName().equals("username")) {
                    ngobrolIDResponse.onProcessUsername(parser.nextText());
                } else if (parser.getName().equals("user")) {
                    // The attribute has to be read while the parser is still on the start tag,
                    // because nextText moves past it; the user-list callback runs only when the
                    // element has an attribute.
                    String user = parser.getAttributeCount() > 0 ? parser.getAttributeValue(0) : null;
                    String isExist = parser.nextText();
                    if (user != null) ngobrolIDResponse.onProcessUserList(user);
                    ngobrolIDResponse.onProcessCheckUser(isExist);

                } else if (parser.getName().equals("updated")) {
                    // Both updated and created replies go to the same upload callback.
                    ngobrolIDResponse.onProcessUploadAvatar(parser.nextText());
                } else if (parser.getName().equals("created")) {
                    ngobrolIDResponse.onProcessUploadAvatar(parser.nextText());
                } else if (parser.getName().equals("pass")) {
                    ngobrolIDResponse.onProcessUserPass(parser.nextText());
                } else if (parser.getName().equals("status")) {
                    ngobrolIDResponse.onProcessStatus(parser);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                done = true;
            }
        }
        return null;
    }
}
