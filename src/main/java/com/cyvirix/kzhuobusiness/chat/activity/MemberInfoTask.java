/*
 * Loads, in the background, what the chat screen needs about who the chat is with, then applies it
 * on the main thread. A group chat fetches the group's info and its first page of up to 500
 * members into GroupInfoStore; a single chat fetches the user and caches them. Both then fetch the
 * chat menu for their kind of chat. Any exception marks the whole load as failed, and then nothing
 * is applied.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kubang.model.ChatMenuItem;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;
import com.cyvirix.kzhuobusiness.chat.model.FriendCache;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.easemob.chat.EMMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Loads who the chat is with: the group (details, members for the rows' names) or the other user; and
 * the chat menu of this kind of chat.
 */
class MemberInfoTask extends AsyncTask<String, String, Boolean> {
	final ChatActivity activity;
	final boolean group;
	/**
	 * These fields are written in the background and read in onPostExecute; AsyncTask makes those
	 * writes visible on the main thread.
	 */
	GroupInfo info;
	ApiResult<List<ChatMenuItem>> menu;

	MemberInfoTask(ChatActivity activity) {
		this.activity = activity;
		// The chat kind is fixed when the task is made, so the task must be built after chatType
		// is set.
		group = activity.chatType == EMMessage.ChatType.GroupChat;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			if (group) {
				info = JsonRequestFactory.<GroupInfo>call("group", "info", GroupInfo.class, "groupHxId", activity.hxId).otherData;
				ApiResult<List<GroupMember>> members = JsonRequestFactory.call("group", "members",
						new TypeToken<List<GroupMember>>() {
						}.getType(), "groupHxId", activity.hxId, "pageNo", "1", "pageSize", "500");
				if (members.otherData != null)
					GroupInfoStore.getInstance().setMembers(activity.hxId, members.otherData);
			} else {
				ChatUser user = ShopApi.getUsersInfo(activity.hxId);
				if (user != null)
					ChatUserCache.saveUser(user, null, 0);
			}
			menu = JsonRequestFactory.call("group", "chatMenu", new TypeToken<List<ChatMenuItem>>() {
			}.getType(), "chatType", group ? "group" : "single");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		// Skipping when the screen is finishing keeps a closing screen's views from being updated.
		if (!ok || activity.isFinishing())
			return;
		if (group && info != null) {
			GroupInfoStore.getInstance().putGroup(info);
			activity.mGroupInfo = info;
			activity.groupRole = info.role;
			activity.mTitleView.setText(info.name);
		} else if (!group) {
			// The user cached in the background is read back through FriendCache. The title keeps
			// its old text when the name is empty.
			activity.mFriendUserInfo = FriendCache.getUserInfo(activity.hxId, null);
			if (activity.mFriendUserInfo != null && !TextUtils.isEmpty(activity.mFriendUserInfo.getName()))
				activity.mTitleView.setText(activity.mFriendUserInfo.getName());
		}
		activity.chatdyMenu = menu;
		activity.initchatmenu();
		activity.adapter.refresh();
	}
}
