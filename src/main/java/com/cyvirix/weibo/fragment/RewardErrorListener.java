/*
 * Answers a failed reward attempt on WeiboListFragment. It only closes the progress dialog, and
 * its done does nothing, so even a "000" answer marks nothing.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import org.json.JSONObject;

/** The reward could not be sent. */
class RewardErrorListener extends WeiboAnswer<JSONObject> {
	final WeiboListFragment fragment;

	RewardErrorListener(WeiboListFragment fragment) {
		super(null);
		this.fragment = fragment;
	}

	@Override
	protected void finish() {
		fragment.dismissProgressDialog();
	}

	@Override
	protected void done(JSONObject data, ApiResult<JSONObject> result) {
	}
}
