/*
 * Follows the user with the given id through ShopApi, with ChatTask's of wrapping the answer as an
 * ApiResult. Only code "000" brings the success toast; other codes show their server message.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

/** Follows a user of the group chat. */
class FollowUserTask extends ChatTask<ApiResult<Object>, Object> {
	final String userId;

	FollowUserTask(ChatActivity activity, String userId) {
		super(activity);
		this.userId = userId;
	}

	@Override
	ApiResult<Object> call() throws Exception {
		return of(ShopApi.attentUser(userId, null));
	}

	@Override
	void done(ApiResult<Object> result) {
		ToastUtils.showToast("关注成功");
	}
}
