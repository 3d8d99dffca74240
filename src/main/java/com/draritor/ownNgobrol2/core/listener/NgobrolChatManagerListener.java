/*
 * Attaches the message listener held by XmppCore to each chat that a remote party opens, so
 * incoming messages in those chats reach that one handler.
 */
package com.draritor.ownNgobrol2.core.listener;

import com.draritor.ownNgobrol2.core.XmppCore;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;

public class NgobrolChatManagerListener implements ChatManagerListener
{
	private XmppCore xmppCore;

	public NgobrolChatManagerListener(XmppCore context)
	{
		xmppCore = context;
	}

	@Override
	public void chatCreated(Chat chat, boolean createdLocally)
	{
		if (!createdLocally)
		{
			chat.addMessageListener(xmppCore.getNgobrolMessageListener());
		}
	}
}
