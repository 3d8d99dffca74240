/*
 * Keeps one shared avatar bitmap for the whole process, reached through getInstance, which creates
 * the single instance on first call; getAvatar returns null until setAvatar receives a non-null
 * bitmap.
 */
package com.draritor.ownNgobrol2.model;

import android.graphics.Bitmap;

public class AvatarReserver {

	private static AvatarReserver ourInstance;
	private Bitmap avatar;

	public static AvatarReserver getInstance() {
		if (ourInstance == null) {
			ourInstance = new AvatarReserver();
		}

		return ourInstance;
	}

	public void setAvatar(Bitmap avatarNgobrol) {
		// Null input leaves the stored avatar unchanged; otherwise the stored bitmap is a 480x480
		// copy with filtering off, whatever the source size or aspect ratio.
		if (avatarNgobrol != null)
			this.avatar = Bitmap.createScaledBitmap(avatarNgobrol, 480, 480, false);
	}

	public Bitmap getAvatar() {
		return avatar;
	}
}
