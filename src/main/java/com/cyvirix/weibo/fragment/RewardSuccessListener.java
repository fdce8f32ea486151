/*
 * On a "000" answer to a reward, shows the server's message and marks the post as rewarded. It
 * then tells other lists through a RewardUpdateEvent and has the fragment send the reward chat
 * message. The progress dialog closes on every answer.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.weibo.bean.WeiboBean;
import com.cyvirix.weibo.model.event.RewardUpdateEvent;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/** The post was rewarded: it is marked, and the reward goes to its author as a chat message. */
class RewardSuccessListener extends WeiboAnswer<JSONObject> {
	final WeiboListFragment fragment;
	final WeiboBean bean;
	final String userId, msgId;

	RewardSuccessListener(WeiboListFragment fragment, WeiboBean bean, String userId, String msgId) {
		super(null);
		this.fragment = fragment;
		this.bean = bean;
		this.userId = userId;
		this.msgId = msgId;
	}

	@Override
	protected void finish() {
		fragment.dismissProgressDialog();
	}

	@Override
	protected void done(JSONObject data, ApiResult<JSONObject> result) {
		ToastUtils.showToast(result.msg);
		// "1" is the value WeiboHeadHolder.row checks before adding "已赏" to the counts.
		bean.setIsReward("1");
		EventBus.getDefault().post(new RewardUpdateEvent(bean));
		// optString gives an empty string for a missing key, so the fragment can receive empty
		// values.
		fragment.sendRewardMessage(data.optString("hxUserId"), data.optString("content"));
	}
}
