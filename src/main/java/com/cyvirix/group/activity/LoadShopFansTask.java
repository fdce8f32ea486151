/*
 * Pages through the shop server's user list by list type outside GroupTask, so it repeats that
 * class's scheme itself. The background step returns the code, or "999" after an exception, and
 * keeps the converted users and the message in fields for onPostExecute. Page 1 or a missing
 * adapter gets a new adapter; later pages are appended. contacts is shared with LoadFriendsTask.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.chat.model.HxUserInfo;
import com.cyvirix.kzhuobusiness.model.response.UserInfo;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;

/** One page of the shop's fans (users who follow it) for the person picker; page 1 replaces the list. */
class LoadShopFansTask extends AsyncTask<String, Integer, String> {
	final SelectPersonActivity activity;
	final int pageNo, listType;
	/**
	 * Filled only when getUserList returns. onPostExecute reads it only after a "000" code, so the
	 * null left by an exception is never read.
	 */
	List<HxUserInfo> users;
	String msg;

	LoadShopFansTask(SelectPersonActivity activity) {
		this(activity, 3);
	}

	LoadShopFansTask(SelectPersonActivity activity, int listType) {
		this.activity = activity;
		this.listType = listType;
		pageNo = activity.pageNo;
	}

	/** The shop server's users as chat contacts. */
	static List<HxUserInfo> contacts(List<UserInfo> list) {
		List<HxUserInfo> l = new ArrayList<HxUserInfo>();
		if (list != null)
			for (UserInfo u : list) {
				HxUserInfo c = new HxUserInfo();
				c.cyvirixUserId = u.userId;
				c.hxUserId = u.hxUserId;
				c.userNickName = u.name;
				c.avatarUrl = u.icon;
				l.add(c);
			}
		return l;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			ServerReturn<List<UserInfo>> r = ShopApi.getUserList(pageNo, activity.pageSize, listType);
			users = contacts(r.otherData);
			msg = r.msg;
			return r.code;
		} catch (Exception e) {
			e.printStackTrace();
			return "999";
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onPostExecute(String code) {
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		// On failure the indicators have already stopped and the list is left untouched.
		if (!"000".equals(code)) {
			TaskUtils.showCodeMessage(activity, code, msg);
			return;
		}
		if (activity.adapter == null || pageNo == 1) {
			activity.adapter = activity.new PersonAdapter<HxUserInfo>(users, activity.singleSelect);
			activity.listView.setAdapter(activity.adapter);
		} else {
			List all = new ArrayList(activity.adapter.getData());
			all.addAll(users);
			activity.adapter.setData(all);
			activity.adapter.notifyDataSetChanged();
		}
		// An empty page leaves pageNo where it was, so the next task built asks for the same page
		// again; a full page 1 moves it to 2.
		if (!users.isEmpty())
			activity.pageNo = pageNo + 1;
	}
}
