/*
 * MentionMeAdapter reads the public display fields directly; the status, reply type and ids can
 * only be read through getters.
 */
package com.cyvirix.weibo.bean;

/** A post or comment that @-mentions the user; msgStatus "0" when the post is gone. */
public class MentionMeItem {
	private String msgStatus, replyType, replyId, msgId;
	public String userName, icon, content, time;

	public String getMsgStatus() {
		return msgStatus;
	}

	public String getReplyType() {
		return replyType;
	}

	public String getReplyId() {
		return replyId;
	}

	public String getMsgId() {
		return msgId;
	}
}
