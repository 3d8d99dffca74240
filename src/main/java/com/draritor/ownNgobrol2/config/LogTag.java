/*
 * Defines log tag strings: one fixed short tag, plus tags built from a shared prefix and a class's
 * simple name, e.g. A_LOGIN is "NgobrolLogger Act_Login"; renaming a class changes its tag.
 */
package com.draritor.ownNgobrol2.config;

import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.activity.Act_Login;
import com.draritor.ownNgobrol2.activity.Act_Share;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;

public abstract class LogTag {
    public static final String NTAG = "N_LOG";

    public static final String A_LOGIN = "NgobrolLogger " + Act_Login.class.getSimpleName();
    public static final String A_HOME = "NgobrolLogger " + Act_Home.class.getSimpleName();
    public static final String A_SHARE = "NgobrolLogger " + Act_Share.class.getSimpleName();

    public static final String F_CHATROOM = "NgobrolLogger " + Fragment_Chatroom.class.getSimpleName();

}
