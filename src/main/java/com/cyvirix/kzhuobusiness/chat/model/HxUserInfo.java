/*
 * Field holder that answers Contact's getters. The display name prefers a non-empty noteName and
 * falls back to userNickName, which may itself be null.
 */
package com.cyvirix.kzhuobusiness.chat.model;

import com.cyvirix.group.model.Contact;

/** A chat user as the user server describes them (hxUserId is the chat account, cyvirixUserId the user id). */
public class HxUserInfo extends Contact {
	public String hxUserId, cyvirixUserId, userNickName, noteName, avatarUrl;
	public int userType;

	public String getName() {
		// A noteName of "" with nickname "nick" gives "nick".
		return noteName != null && noteName.length() > 0 ? noteName : userNickName;
	}

	public String getIconUrl() {
		return avatarUrl;
	}

	public String getHxId() {
		return hxUserId;
	}

	public String getUserId() {
		return cyvirixUserId;
	}
}
