/*
 * Central resource IDs for profile, group, admin and official-account icons, plus helpers that
 * decode the profile and launcher images into Bitmaps from the given Resources.
 */
package com.draritor.ownNgobrol2.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.draritor.ownNgobrol2.R;

public abstract class Icon {

    public static final int ICON_PROFILE = R.drawable.ic_profile;
    public static final int ICON_GROUP = R.drawable.ic_group;
    public static final int ICON_ADMIN = R.mipmap.ic_launcher;
    public static final int ICON_OFFICIAL_ACCOUNT_DEFAULT = R.mipmap.ic_launcher;

    /**
     * Decodes a new Bitmap on every call; nothing is cached.
     */
    public static Bitmap ICON_PROFILE_DEFAULT(final Resources res) {
        return BitmapFactory.decodeResource(res, R.drawable.ic_profile);
    }

    public static Bitmap ICON_PROFILE_OFFICIAL_ACCOUNT_DEFAULT(final Resources res) {
        return BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
    }

}
