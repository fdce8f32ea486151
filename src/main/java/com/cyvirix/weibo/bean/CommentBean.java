/*
 * The reply's id, author id and author name can only be read through getters, while the shown
 * fields are public and CommentAdapter reads them directly.
 */
package com.cyvirix.weibo.bean;

import java.util.List;

/** A comment on a post, or a reply to another comment (toUserName). */
public class CommentBean {
	private String replyId, replyUserId, replyUserName;
	public String icon, content, replyTime, toUserName;
	public List<AtedUser> atUsers;

	public String getReplyId() {
		return replyId;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public String getReplyUserName() {
		return replyUserName;
	}
}
