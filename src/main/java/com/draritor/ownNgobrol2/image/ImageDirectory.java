/*
 * Names the app-private image folders; ImageSaver.notNull(Bitmap) checks the AVATAR one.
 */
package com.draritor.ownNgobrol2.image;

public final class ImageDirectory {
    public static final String AVATAR = "avatar";
    public static final String USER = "user";
    public static final String STICKER = "sticker";
}
