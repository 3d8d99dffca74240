/*
 * Row model for the recent-chats list: six public string fields set by the constructor, plus a
 * typing status and an unread count exposed only through getters and setters.
 */
package com.draritor.ownNgobrol2.model;

public class NgobrolRecentChat {

	public String targetId;
	public String memberId;
	public String roomType;
	public String type;
	public String content;
	public String timestamp;

	private String typingStatus;
	private String countNotif;

	public NgobrolRecentChat(String targetId, String memberId, String roomType, String type, String content, String timestamp){
		this.targetId = targetId;
		this.memberId = memberId;
		this.roomType = roomType;
		this.type = type;
		this.content = content;
		this.timestamp = timestamp;

		// A new row starts with no typing indicator and an unread count of "0", stored as a
		// string.
		this.typingStatus = null;
		this.countNotif = "0";
	}

	public void setCountNotif(String countNotif){
		this.countNotif = countNotif;
	}

	public void setTypingStatus(String typingStatus){
		this.typingStatus = typingStatus;
	}

	public String getCountNotif(){
		return countNotif;
	}

	public String getTypingStatus(){
		return typingStatus;
	}
}
