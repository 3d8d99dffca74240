/*
 * Starts a profile fetch through the SyncAvatar singleton, but only when a core is present and its
 * XMPP connection is authenticated.
 */
package com.draritor.ownNgobrol2.core;

import com.draritor.ownNgobrol2.core.events.ngobrolID.SyncAvatar;

public class ProfileChecker {
    private static String TAG=ProfileChecker.class.getSimpleName();
    private XmppCore xmppCore;

    public ProfileChecker(XmppCore xmppCore) {
        this.xmppCore = xmppCore;
    }
    public void retrieveProfile(){
        if(xmppCore!=null&&xmppCore.getConnection().isAuthenticated()){
            SyncAvatar syncAvatar=SyncAvatar.getInstance();
            syncAvatar.fetchProfile();
        }
    }

}
