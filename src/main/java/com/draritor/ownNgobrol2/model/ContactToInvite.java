package com.draritor.ownNgobrol2.model;

import android.graphics.Bitmap;

/**
 * A contact offered for a group, with the flag telling whether it is invited (or already a
 * member).
 */
public class ContactToInvite extends Contact {

    private boolean invite;

    public ContactToInvite(Bitmap avatar, String phone, String name, String status, boolean invite) {
        super(avatar, name, status, phone);
        this.invite = invite;
    }

    public ContactToInvite(String phone, String name) {
        this(null, phone, name, null, true);
    }

    public boolean getInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }
}
