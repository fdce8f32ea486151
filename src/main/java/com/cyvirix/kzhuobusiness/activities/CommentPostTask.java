/*
 * Posts a new comment, or a reply to an existing one, for the current rice. On success it builds a
 * local ForumReply from the stored user info, the sent text and the current time, so the comment
 * can appear at the top of the all-comments list without a reload. Failures go to the shared error
 * message helper.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.ForumReply;
import com.cyvirix.kzhuobusiness.model.UserInfo;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

class CommentPostTask extends AsyncTask<String, Integer, ServerReturn<ForumReply>> {
	final RiceInfoActivity riceInfoActivity;
	/**
	 * Comment being replied to; null posts a top-level comment.
	 */
	final ForumReply replyTo;
	final String content;

	CommentPostTask(final RiceInfoActivity riceInfoActivity, final ForumReply replyTo, final String content) {
		this.riceInfoActivity = riceInfoActivity;
		this.replyTo = replyTo;
		this.content = content;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(ServerReturn<ForumReply> result) {
		handleSubmitResult(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected ServerReturn<ForumReply> doInBackground(String... params) {
		return submitComment(params);
	}

	protected ServerReturn<ForumReply> submitComment(String... params) {
		ServerReturn<ForumReply> result = new ServerReturn<ForumReply>();
		try {
			String replyPostId = null;
			if (replyTo != null) {
				replyPostId = replyTo.post_id;
			}
			JSONObject jsonObject = ShopApi.addTablePost(riceInfoActivity.riceId, content, replyPostId);
			result.code = jsonObject.optString("code");
			result.msg = jsonObject.optString("msg");
			if ("000".equals(result.code)) {
				// The locally shown entry is rebuilt from the sent content and stored user, not
				// read from the response.
				ForumReply forumReply = new ForumReply();
				UserInfo userInfo = PrefsStore.loadUserInfo();
				forumReply.user_id = userInfo.getUserId();
				forumReply.name = userInfo.getName();
				forumReply.icon = userInfo.getIcon();
				forumReply.content = content;
				forumReply.type = 0;
				// The timestamp comes from the device clock in the default time zone.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				forumReply.post_time = dateFormat.format(new Date(System.currentTimeMillis()));
				//如果是回复的回复
				if (!TextUtils.isEmpty(replyPostId)) {
					forumReply.is_reply = 1;
					forumReply.reply_post_id = replyPostId;
					forumReply.reply_user_name = replyTo.name;
				} else {
					forumReply.is_reply = 0;
				}
				result.otherData = forumReply;
			}
		} catch (Exception e) {
			// Any exception, including a network failure, becomes code "999", so
			// handleSubmitResult shows an error instead of the success path.
			result.code = "999";
			e.printStackTrace();
		}
		return result;
	}

	protected void handleSubmitResult(ServerReturn<ForumReply> result) {
		try {
			if ("000".equals(result.code)) {
				// The keyboard is hidden only on success; on failure the input stays and the error
				// is shown.
				CommonUtils.hideKeyboard(riceInfoActivity);
				riceInfoActivity.bottombar_input.setVisibility(View.GONE);
				// Restores the bottom bar with mode 1 when the rice is the user's own, otherwise
				// mode 0.
				if (riceInfoActivity.isMine) {
					riceInfoActivity.refreshBottombar(1, null);
				} else {
					riceInfoActivity.refreshBottombar(0, null);
				}
				if (result.otherData != null) {
					// Inserted at index 0 so the new comment is listed first.
					riceInfoActivity.allCommentAdapter.addItem(result.otherData, 0, true);
				}
			} else {
				CommonUtils.showErrorMessage(riceInfoActivity, result.code, result.msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPostExecute(result);
	}
}
