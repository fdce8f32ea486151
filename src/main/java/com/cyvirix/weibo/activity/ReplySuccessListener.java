/*
 * Has no parse type, and finish closes the progress dialog. On success, done clears the input and
 * swaps the input bar back for the comment bar. It then reloads the comments on a later message
 * loop pass.
 */
package com.cyvirix.weibo.activity;

import android.view.View;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.weibo.fragment.WeiboAnswer;

import org.json.JSONObject;

/** The comment was posted: the box closes and the comments reload. */
class ReplySuccessListener extends WeiboAnswer<JSONObject> {
	final WeiboDetailActivity activity;

	ReplySuccessListener(WeiboDetailActivity activity) {
		super(null);
		this.activity = activity;
	}

	@Override
	protected void finish() {
		activity.dismissProgressDialog();
	}

	@Override
	protected void done(JSONObject data, ApiResult<JSONObject> result) {
		ToastUtils.showToast("评论成功");
		activity.et_comment.clearData();
		// Hiding the input bar and showing layout_comment puts the screen back in its reading
		// layout.
		activity.layout_input_bar.setVisibility(View.GONE);
		activity.layout_comment.setVisibility(View.VISIBLE);
		// after the progress dialog's dismissal, which cancels the screen's requests
		activity.lv_weibo_detail.post(new Runnable() {
			public void run() {
				activity.onRefresh();
			}
		});
	}
}
