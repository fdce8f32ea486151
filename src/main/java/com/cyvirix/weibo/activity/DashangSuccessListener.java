/*
 * A WeiboAnswer with no parse type. finish closes the progress dialog. done shows the server's
 * message, flags the post as rewarded, tells subscribers through a RewardUpdateEvent and sends the
 * chat message.
 */
package com.cyvirix.weibo.activity;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.weibo.fragment.WeiboAnswer;
import com.cyvirix.weibo.model.event.RewardUpdateEvent;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/** The post's author was rewarded: the post is marked, and the reward goes to them as a chat message. */
class DashangSuccessListener extends WeiboAnswer<JSONObject> {
	final WeiboDetailActivity activity;

	DashangSuccessListener(WeiboDetailActivity activity, String targetUserId, String msgId) {
		// The target user and message ids are accepted but not stored.
		super(null);
		this.activity = activity;
	}

	@Override
	protected void finish() {
		activity.dismissProgressDialog();
	}

	@Override
	protected void done(JSONObject data, ApiResult<JSONObject> result) {
		ToastUtils.showToast(result.msg);
		// The flag is set before the event is posted, so subscribers receive the post already
		// marked.
		activity.weiboBean.setIsReward("1");
		EventBus.getDefault().post(new RewardUpdateEvent(activity.weiboBean));
		activity.sendRewardMsg(data.optString("hxUserId"), data.optString("content"));
	}
}
