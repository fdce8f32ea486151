/*
 * An immutable pair of a mentioned user's id and display name. WeiboTextUtils swaps "@"+id in
 * stored text for "@"+name when showing it. It is Serializable, so it can travel inside a
 * WeiboBean.
 */
package com.cyvirix.weibo.bean;

import java.io.Serializable;

/** A user @-mentioned in a post, a comment or a chat message: their id (or chat account) and name. */
public class AtedUser implements Serializable {
	private final String atedUserId, atedUserName;

	public AtedUser(String atedUserId, String atedUserName) {
		this.atedUserId = atedUserId;
		this.atedUserName = atedUserName;
	}

	public String getAtedUserId() {
		return atedUserId;
	}

	public String getAtedUserName() {
		return atedUserName;
	}
}
