/*
 * Keeps a public static friend list that nothing here fills. It also builds a fresh HxUserInfo
 * from a ChatUserCache entry on each call.
 */
package com.cyvirix.kzhuobusiness.chat.model;

import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;

import java.util.List;

/** The friends loaded for @-mentions, and chat users by chat account (from the chat user cache). */
public class FriendCache {
	public static List<HxUserInfo> friends;

	/** The user of the chat account as the chat user cache knows them, or null; the callback is not used. */
	public static HxUserInfo getUserInfo(String hxId, Object callback) {
		// A null id or an uncached user gives null; nothing is looked up beyond the cache.
		ChatUser u = hxId == null ? null : ChatUserCache.getCachedUser(hxId);
		if (u == null)
			return null;
		// A new object is made on each call, so changes to it don't reach the cache.
		HxUserInfo info = new HxUserInfo();
		info.hxUserId = hxId;
		info.cyvirixUserId = u.userId;
		info.userNickName = u.nickname;
		info.noteName = u.remark;
		info.avatarUrl = u.avatarUrl;
		info.userType = u.type;
		return info;
	}
}
