/*
 * Follows the single chat's partner through ShopApi, taking the id from mFriendUserInfo as
 * MemberInfoTask set it. On code "000" a toast shows and the follow view hides.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.View;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

/** Follows the user the chat is with; the follow button goes. */
class FollowTask extends ChatTask<ApiResult<Object>, Object> {

	FollowTask(ChatActivity activity) {
		super(activity);
	}

	@Override
	ApiResult<Object> call() throws Exception {
		return of(ShopApi.attentUser(activity.mFriendUserInfo.cyvirixUserId, null));
	}

	@Override
	void done(ApiResult<Object> result) {
		ToastUtils.showToast("关注成功");
		activity.attentionV.setVisibility(View.GONE);
	}
}
