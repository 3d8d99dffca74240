/*
 * Stores the results of custom ID and avatar responses in public static fields that other code
 * reads: a user-exists flag, an upload-success flag, a list of user entries, and the latest avatar
 * hash, avatar, small avatar and nickname. The user-password response saves the password to the
 * preferences and XmppCore, marks the service online and starts a connection. A status response
 * with non-empty text and a sender updates the contact's status in the database. It also updates
 * the saved status when the sender is the logged-in user.
 */
package com.draritor.ownNgobrol2.core.listener;

import android.database.SQLException;
import android.util.Log;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.core.XmppCore;
import com.draritor.ownNgobrol2.core.events.ngobrolID.NgobrolIDResponse;
import com.draritor.ownNgobrol2.service.XmppService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NgobrolIDAvatarListener implements NgobrolIDResponse {

	private static final String TAG = NgobrolIDAvatarListener.class.getSimpleName();

	/**
	 * Only appended to here, so entries accumulate across responses.
	 */
	public static List<String> userList = new ArrayList<>();

	/**
	 * Set to true on any check-user response regardless of its content; nothing here resets it.
	 */
	public static boolean isUserExist = false;
	public static boolean isUploadingSuccess = false;

	public static String avahash = null;
	public static String avatar = null;
	public static String avasmall = null;
	public static String nickname = null;

	@Override
	synchronized public void onProcessUserPass(final String packet) {

		App.getContext().pref.setPassword(packet);
		XmppCore.setPassword(packet);
		XmppService.setIsOnline(true);

		XmppService.xmppCore.connect();

	}

	@Override
	public void onProcessUploadAvatar(String packet) {
		// Any non-empty response counts as success; an empty one leaves the flag unchanged.
		if (!packet.isEmpty()) {
			isUploadingSuccess = true;
		}
	}

	@Override
	public void onProcessCheckUser(String packet) {
		isUserExist = true;
	}

	@Override
	public void onProcessUserList(String packet) {
		userList.add(packet);
	}

	@Override
	public void onProcessAvahash(String packet) {
		avahash = packet;
	}

	@Override
	public void onProcessNickname(String packet) {
		nickname = packet;
	}

	@Override
	public void onProcessUsername(String packet) {

	}

	@Override
	public void onProcessAvatarPacket(String packet) {
		avatar = packet;
	}

	@Override
	public void onProcessAvaSmallPacket(String packet) {
		avasmall = packet;
	}

	@Override
	public void onProcessStatus(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException, SmackException {
		// The sender is read by position as the element's first attribute; nextText then consumes
		// the element's text.
		String from = xmlPullParser.getAttributeValue(0);
		String status = xmlPullParser.nextText();

		if (status != null && status.trim().length() > 0) {
			if (from != null) {
				try {

					// The trimmed user part of the current JID decides whether this status is the
					// user's own.
					String username = XmppService.xmppCore.getConnection().getUser().split("@")[0];

					if (username != null &&
							username.trim().length() > 0 &&
							username.trim().equals(from)) {
						App.getContext().pref.setStatus(status);
					}

					App.getContext().dbContact.updateStatus(from, status);

				} catch (SQLException ex) {
					ex.printStackTrace();
					Log.e(TAG, "ERROR on update status");
				}
			}
		}
	}
}
