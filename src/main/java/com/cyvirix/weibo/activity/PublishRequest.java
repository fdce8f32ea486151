/*
 * Handles both stages of publishing. Type "0" stores the returned msgId and starts the picture
 * upload under it. Any other type confirms the post and sends message 3 to the activity's handler.
 */
package com.cyvirix.weibo.activity;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.weibo.fragment.WeiboAnswer;

import org.json.JSONObject;

/** A publish answered: type "0" gave the message id the pictures attach to; "1" published the post. */
class PublishRequest extends WeiboAnswer<JSONObject> {
	final SendBroadcastActivity activity;
	final String type;

	PublishRequest(SendBroadcastActivity activity, String type, String msgId, String content, String atJson) {
		// No parse type is given, and msgId, content and atJson are not stored.
		super(null);
		this.activity = activity;
		this.type = type;
	}

	@Override
	protected void finish() {
		activity.dismissProgressDialog();
	}

	@Override
	protected void done(JSONObject data, ApiResult<JSONObject> result) {
		if ("0".equals(type)) {
			activity.msgId = data.optString("msgId");
			// The id is saved on the activity before uploadImgBytes is sent under it.
			activity.uploadImage(activity.msgId, activity.uploadImgBytes);
		} else {
			ToastUtils.showToast("发布成功");
			// Message 3 makes SendBroadcastHandler refresh the feed and close the screen.
			activity.mHandler.sendEmptyMessage(3);
		}
	}
}
