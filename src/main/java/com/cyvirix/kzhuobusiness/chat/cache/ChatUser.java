/*
 * Plain data holder for a chat contact: its profile fields, a loaded avatar bitmap and an unread
 * count.
 */
package com.cyvirix.kzhuobusiness.chat.cache;

import android.graphics.Bitmap;

public class ChatUser {
	public String userId = "";
	public String username; // 姓名
	public String nickname; // 昵称
	public String avatarUrl; // 头像
	public Bitmap avatar;//当前头像

	public int type = 0; // 类型
	public int gender; // 性别
	public String initial; // 索引
	public String pinyin; // 拼音
	public int sortIndex = -1;

	public String phone; // 手机号
	public String remark;//备注

	public int unreadCount;//未读消息数量

	@Override
	public int hashCode() {
		String dataString = userId + username + nickname + avatarUrl + type + gender + initial + pinyin + phone;
		return dataString != null ? dataString.hashCode() : super.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Equality compares hash codes of the concatenated profile fields, so avatar, sortIndex,
		// remark and unreadCount don't affect it; ChatUserCache's chatList.contains relies on
		// this.
		return o != null && hashCode() == o.hashCode();
	}
}
