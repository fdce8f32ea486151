/*
 * Reloads a rice's details and its first page of all comments in one background pass. The game
 * info is published as progress, so the header updates on the UI thread before the comment request
 * finishes. The comment page then arrives through onPostExecute. The comment request runs only
 * when the info call returned "000". It resets allCommentPageNo to 1, and showComments sets it to
 * 2 for the next load-more.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.ForumReply;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.JsonUtil;
import com.cyvirix.kzhuobusiness.views.RiceInfoHeadView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class RiceInfoRefreshTask extends AsyncTask<String, ServerReturn<JSONObject>, ServerReturn<JSONObject>> {
	final RiceInfoActivity riceInfoActivity;
	final String riceId;

	RiceInfoRefreshTask(final RiceInfoActivity riceInfoActivity, final String riceId) {
		this.riceInfoActivity = riceInfoActivity;
		this.riceId = riceId;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	// Loads the game info first, publishes it, then loads the first page of comments
	protected ServerReturn<JSONObject> loadRiceInfo(String... params) {
		ServerReturn<JSONObject> riceResult = new ServerReturn<JSONObject>();
		// Stays empty when the info call fails, so showComments draws nothing.
		ServerReturn<JSONObject> commentResult = new ServerReturn<JSONObject>();
		JSONObject jsonObject = null;
		try {
			jsonObject = ShopApi.getGameInfo(riceId);
			riceResult.code = jsonObject.optString("code");
			riceResult.msg = jsonObject.optString("msg");
			JSONObject data = jsonObject.optJSONObject("data");
			if ("000".equals(riceResult.code) && data != null) {
				riceResult.otherData = data.optJSONObject("myGame");
			}
		} catch (Exception e) {
			riceResult.code = "999";
			e.printStackTrace();
		}
		// Published even on failure so applyRiceInfo can show the error.
		publishProgress(riceResult);

		try {
			// If getGameInfo threw, jsonObject is still null; the resulting exception is caught
			// and an empty commentResult is returned.
			if ("000".equals(jsonObject.optString("code"))) {
				riceInfoActivity.allCommentPageNo = 1;
				jsonObject = ShopApi.getTablePosts(riceId, riceInfoActivity.allCommentPageNo,
						10, false);
				commentResult.code = jsonObject.optString("code");
				commentResult.msg = jsonObject.optString("msg");
				commentResult.otherData = jsonObject.optJSONObject("tablePost");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commentResult;
	}

	protected void applyRiceInfo(ServerReturn<JSONObject>... result) {
		try {
			ServerReturn<JSONObject> riceInfo = result[0];
			if (riceInfo != null && "000".equals(riceInfo.code)) {
				JSONObject jsonObject = riceInfo.otherData;
				if (jsonObject != null) {
					int change = 0;
					if (riceInfoActivity.mRiceInfoBean != null) {
						// The change in current_amt since the last load, e.g. 120 now against 100
						// before gives 20; it stays 0 on the first load.
						change = jsonObject.optInt("current_amt") - riceInfoActivity.mRiceInfoBean.current_amt;
					}
					riceInfoActivity.mRiceInfoBean = JsonUtil.parseJson(jsonObject, RiceInfoHeadView.RiceInfo.class);
					riceInfoActivity.riceHeadView.setRiceInfo(riceInfoActivity.mRiceInfoBean);
					if (!TextUtils.isEmpty(riceInfoActivity.mRiceInfoBean.user_id)) {
						// isMine only turns on here: once true it stays true, otherwise it becomes
						// true when the rice's user_id matches the stored user id.
						riceInfoActivity.isMine = riceInfoActivity.isMine || riceInfoActivity.mRiceInfoBean.user_id.equals(PrefsStore.getUserId());
					}
					riceInfoActivity.setIsMineMode(riceInfoActivity.isMine);
				}
			} else {
				CommonUtils.showErrorMessage(riceInfoActivity, riceInfo.code, riceInfo.msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onProgressUpdate(result);
	}

	protected void showComments(ServerReturn<JSONObject> result) {
		try {
			if (result != null) {
				if ("000".equals(result.code)) {
					// otherData holds the tablePost object; if the response lacked it, the
					// exception is caught and the list stays as it was.
					JSONArray jsonArray = result.otherData.optJSONArray("post");
					if (jsonArray != null) {
						ArrayList<ForumReply> replies = new ArrayList<ForumReply>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.optJSONObject(i);
							ForumReply reply;
							if (item != null) {
								reply = JsonUtil.parseJson(item, ForumReply.class);
								replies.add(reply);
							}
						}
						// A new adapter replaces any previous one, so a refresh discards pages
						// loaded earlier.
						riceInfoActivity.allCommentAdapter = riceInfoActivity.new CommentAdapter(replies);
						riceInfoActivity.mListView.setAdapter(riceInfoActivity.allCommentAdapter);
						// Page 1 is now shown, so the next load-more asks for page 2.
						riceInfoActivity.allCommentPageNo = 2;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(ServerReturn<JSONObject> result) {
		showComments(result);
	}

	@Override
	protected void onProgressUpdate(ServerReturn<JSONObject>... values) {
		applyRiceInfo(values);
	}

	@Override
	protected ServerReturn<JSONObject> doInBackground(String... params) {
		return loadRiceInfo(params);
	}
}
