/*
 * Parses comments for the detail screen. finish ends the progress dialog and both list indicators.
 * done fills commentList, updates the count label and picks the adapter that matches whether any
 * comments exist.
 */
package com.cyvirix.weibo.activity;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.weibo.bean.CommentBean;
import com.cyvirix.weibo.fragment.WeiboAnswer;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Comments of the post: loadingType 1 replaces the list (the newest), 2 adds older ones below. */
class MsgSuccessListener extends WeiboAnswer<List<CommentBean>> {
	final WeiboDetailActivity activity;
	final int loadingType;

	/**
	 * lastId is not stored; only loadingType controls done.
	 */
	MsgSuccessListener(WeiboDetailActivity activity, int loadingType, String lastId) {
		super(new TypeToken<List<CommentBean>>() {
		}.getType());
		this.activity = activity;
		this.loadingType = loadingType;
	}

	@Override
	protected void finish() {
		activity.dismissProgressDialog();
		activity.lv_weibo_detail.stopRefresh();
		activity.lv_weibo_detail.stopLoadMore();
	}

	@Override
	protected void done(List<CommentBean> comments, ApiResult<List<CommentBean>> result) {
		// Any loadingType other than 1 appends to the list.
		if (loadingType == 1)
			activity.commentList.clear();
		activity.commentList.addAll(comments);
		// The label shows the size of the whole loaded list, for example 40 after two pages of 20.
		activity.tv_comment_count.setText("评论" + activity.commentList.size());
		// An empty list switches to emptyAdapter. Otherwise commentAdapter is set only when it is
		// not already in place, since setAdapter resets the list's scroll position.
		if (activity.commentList.isEmpty())
			activity.lv_weibo_detail.setAdapter(activity.emptyAdapter);
		else if (activity.lv_weibo_detail.getWrappedAdapter() != activity.commentAdapter)
			activity.lv_weibo_detail.setAdapter(activity.commentAdapter);
		activity.commentAdapter.notifyDataSetChanged();
	}
}
