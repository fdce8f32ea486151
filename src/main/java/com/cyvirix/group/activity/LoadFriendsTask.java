/*
 * Fetches one fixed page of up to 200 users with list type 3, the same as LoadShopFansTask's
 * default, and converts them with LoadShopFansTask.contacts in the background. On success the list
 * becomes FriendCache.friends and backs a new picker adapter, single- or multi-select as the
 * activity says. The refresh indicator stops either way.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.Contact;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.chat.model.FriendCache;
import com.cyvirix.kzhuobusiness.chat.model.HxUserInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.model.response.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** Loads the friends one can @ (the shop's fans) into the friend cache and the picker. */
class LoadFriendsTask extends GroupTask<Integer, List<HxUserInfo>> {
	final SelectPersonActivity activity;
	final boolean isRefresh;

	LoadFriendsTask(SelectPersonActivity activity, boolean isRefresh) {
		super(activity);
		this.activity = activity;
		this.isRefresh = isRefresh;
	}

	@Override
	ApiResult<List<HxUserInfo>> call() throws Exception {
		ServerReturn<List<UserInfo>> r = ShopApi.getUserList(1, 200, 3);
		ApiResult<List<HxUserInfo>> result = new ApiResult<List<HxUserInfo>>();
		result.code = r.code;
		result.msg = r.msg;
		// contacts always returns a list, empty for null data, so done never receives null
		// friends.
		result.otherData = LoadShopFansTask.contacts(r.otherData);
		return result;
	}

	@Override
	protected void onPostExecute(ApiResult<List<HxUserInfo>> result) {
		activity.listView.stopRefresh();
		super.onPostExecute(result);
	}

	@Override
	void done(List<HxUserInfo> friends, ApiResult<List<HxUserInfo>> result) {
		FriendCache.friends = friends;
		// The adapter gets its own copy typed as Contact, so it does not share the list held in
		// FriendCache.
		activity.adapter = activity.new PersonAdapter<Contact>(new ArrayList<Contact>(friends), activity.singleSelect);
		activity.listView.setAdapter(activity.adapter);
	}
}
