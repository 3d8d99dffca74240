/*
 * Plain holder for one chat message whose twelve public string fields are all set once by the
 * constructor in declaration order; every value, timestamp and attachment size included, is kept
 * as a string and stays publicly mutable.
 */
package com.draritor.ownNgobrol2.model;

public class NgobrolChat {

	public String targetId;
	public String stanzaId;
	public String memberId;
	public String type;
	public String typeChat;
	public String content;
	public String info;
	public String state;
	public String mediaInfo;
	public String attachmentDesc;
	public String attachmentSize;
	public String timestamp;

	/**
	 * All twelve parameters are strings, so the compiler cannot catch two arguments passed in
	 * swapped positions.
	 */
	public NgobrolChat(String targetId, String stanzaId, String memberId, String type, String typeChat, String content,
					   String info, String state, String mediaInfo, String attachmentDesc, String attachmentSize, String timestamp){
		this.targetId = targetId;
		this.stanzaId = stanzaId;
		this.memberId = memberId;
		this.type = type;
		this.typeChat = typeChat;
		this.content = content;
		this.info = info;
		this.state = state;
		this.mediaInfo = mediaInfo;
		this.attachmentDesc = attachmentDesc;
		this.attachmentSize = attachmentSize;
		this.timestamp = timestamp;
	}

}
