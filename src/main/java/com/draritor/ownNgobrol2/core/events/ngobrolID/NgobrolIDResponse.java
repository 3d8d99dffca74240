/*
 * Callbacks that NgobrolIDProvider calls, one for each kind of reply element, mostly with the
 * element's text.
 */
package com.draritor.ownNgobrol2.core.events.ngobrolID;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface NgobrolIDResponse {

    void onProcessAvatarPacket(String xml);

    void onProcessAvaSmallPacket(String xml);

    void onProcessAvahash(String xml);

    void onProcessNickname(String xml);

    void onProcessUsername(String xml);

    void onProcessCheckUser(String isExist);

    void onProcessUserList(String xml);

    void onProcessUserPass(String xml);

    /**
     * Gets the parser still on the status start tag and reads that element itself, so it may throw
     * parser errors.
     */
    void onProcessStatus(XmlPullParser parser) throws XmlPullParserException, IOException, SmackException;

    void onProcessUploadAvatar(String xml);

}
