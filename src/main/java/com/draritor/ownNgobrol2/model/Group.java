package com.draritor.ownNgobrol2.model;

import android.graphics.Bitmap;

/**
 * A group row of the lists: small avatar (may be null), group id, name and the unseen flag.
 */
public class Group {

    private Bitmap avatar;
    private String id;
    private String name;
    private boolean isNew;

    public Group(Bitmap avatar, String id, String name) {
        this(avatar, id, name, false);
    }

    public Group(Bitmap avatar, String id, String name, boolean isNew) {
        this.avatar = avatar;
        this.id = id;
        this.name = name;
        this.isNew = isNew;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isNew() {
        return isNew;
    }
}
