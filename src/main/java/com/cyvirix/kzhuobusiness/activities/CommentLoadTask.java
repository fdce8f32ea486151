/*
 * Fetches one page of ten comments for the current rice in the background and shows it on the UI
 * thread, in either the system comment list or the all-comments list. The activity's page counters
 * are shared state. A refresh resets the chosen counter to 1 before the request. Each non-empty
 * page advances the counter after it is displayed, so the next load-more asks for the following
 * page. The list view is switched to the matching adapter when another one is showing.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.AsyncTask;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.model.ForumReply;
import com.cyvirix.kzhuobusiness.utils.JsonUtil;
import com.cyvirix.kzhuobusiness.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentLoadTask extends AsyncTask<String, Integer, ServerReturn<List<ForumReply>>> {
	final RiceInfoActivity riceInfoActivity;
	/**
	 * True requests page 1 and replaces the adapter's items; false appends the next page.
	 */
	final boolean refresh;
	/**
	 * Selects the system comment list and its page counter rather than the all-comments list.
	 */
	final boolean systemComment;
	private JSONObject response;

	CommentLoadTask(final RiceInfoActivity riceInfoActivity, final boolean refresh, final boolean systemComment) {
		this.riceInfoActivity = riceInfoActivity;
		this.refresh = refresh;
		this.systemComment = systemComment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(ServerReturn<List<ForumReply>> result) {
		showComments(result);
	}

	@Override
	protected void onCancelled() {
		try {
			riceInfoActivity.mListView.stopLoadMore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCancelled();
	}

	@Override
	protected ServerReturn<List<ForumReply>> doInBackground(String... params) {
		return loadComments(params);
	}

	protected ServerReturn<List<ForumReply>> loadComments(String... params) {
		ServerReturn<List<ForumReply>> result = new ServerReturn<List<ForumReply>>();
		try {
			// The reset happens before pageIndex is read, so a refresh always requests page 1.
			if (refresh) {
				if (systemComment) {
					riceInfoActivity.sysCommentPageNo = 1;
				} else {
					riceInfoActivity.allCommentPageNo = 1;
				}
			}
			int pageIndex = systemComment ? riceInfoActivity.sysCommentPageNo : riceInfoActivity.allCommentPageNo;
			response = ShopApi.getTablePosts(
					riceInfoActivity.riceId, pageIndex, 10, systemComment);
			result.code = response.optString("code");
			result.msg = response.optString("msg");
			// "000" is the success code; any other code leaves otherData null, which showComments
			// treats as an empty page.
			if ("000".equals(result.code)) {
				JSONObject jsonObject = response.optJSONObject("tablePost");
				JSONArray jsonArray = jsonObject.optJSONArray("post");
				// A missing post array also leaves otherData null; null entries inside the array
				// are skipped.
				if (jsonArray != null) {
					ArrayList<ForumReply> replies = new ArrayList<ForumReply>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.optJSONObject(i);
						ForumReply item;
						if (json != null) {
							item = JsonUtil.parseJson(json, ForumReply.class);
							replies.add(item);
						}
					}
					result.otherData = replies;
				}
			}
		} catch (Exception e) {
			// A failure before the code is read leaves code unset, so showComments only logs.
			e.printStackTrace();
		}
		return result;
	}

	protected void showComments(ServerReturn<List<ForumReply>> result) {
		try {
			// Stopped first so the load-more indicator ends even when the page is empty or the
			// request failed.
			riceInfoActivity.mListView.stopLoadMore();
			if (result == null) return;
			if ("000".equals(result.code) && result.otherData != null && result.otherData.size() > 0) {
				if (systemComment) {
					if (riceInfoActivity.sysCommentAdapter == null) {
						// The first non-empty system page builds the adapter from that page.
						riceInfoActivity.sysCommentAdapter = riceInfoActivity.new CommentAdapter(result.otherData);
					} else if (refresh) {
						riceInfoActivity.sysCommentAdapter.setItems(result.otherData);
					} else {
						// A load-more appends the page below the ones already shown.
						riceInfoActivity.sysCommentAdapter.addItems(result.otherData);
					}
					// Advances only after a non-empty page, e.g. showing page 2 makes the next
					// load-more request page 3.
					riceInfoActivity.sysCommentPageNo++;
					// Switches the list to this adapter if the other list was showing, which also
					// decides which list CommentLoadListener pages next.
					if (riceInfoActivity.mListView.getWrappedAdapter() != riceInfoActivity.sysCommentAdapter) {
						riceInfoActivity.mListView.setAdapter(riceInfoActivity.sysCommentAdapter);
					}
				} else {
					if (refresh) {
						riceInfoActivity.allCommentAdapter.setItems(result.otherData);
					} else {
						riceInfoActivity.allCommentAdapter.addItems(result.otherData);
					}
					riceInfoActivity.allCommentPageNo++;
					if (riceInfoActivity.mListView.getWrappedAdapter() != riceInfoActivity.allCommentAdapter) {
						riceInfoActivity.mListView.setAdapter(riceInfoActivity.allCommentAdapter);
					}
				}
			} else {
				Logger.logDebug("访问成功数据为空");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
