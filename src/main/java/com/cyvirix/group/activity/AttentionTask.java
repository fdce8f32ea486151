/*
 * Runs the follow call through GroupTask's background and result handling. It reshapes the user
 * server's ServerReturn into the ApiResult that GroupTask expects.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

/** Follows a member of the group (the user server's attention call). */
class AttentionTask extends GroupTask<ApiResult<Object>, Object> {
	final GroupOnlineFragment fragment;
	final String userId;

	AttentionTask(GroupOnlineFragment fragment, String userId) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.userId = userId;
	}

	@Override
	ApiResult<Object> call() throws Exception {
		ServerReturn<Object> r = ShopApi.attentUser(userId, null);
		// Only code and msg are copied, so done always receives null data; GroupTask checks the
		// copied code for "000".
		ApiResult<Object> result = new ApiResult<Object>();
		result.code = r.code;
		result.msg = r.msg;
		return result;
	}

	@Override
	void done(Object data, ApiResult<Object> result) {
		ToastUtils.showToast("关注成功");
	}
}
