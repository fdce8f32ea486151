/*
 * Appends the next page of a user's posts to PersonalWeiboListFragment's list. The progress and
 * the load-more spinner stop on every answer.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.weibo.bean.WeiboBean;

import java.util.List;

/** A user's older posts go below their list. */
class LoadMoreSuccessListener extends WeiboAnswer<List<WeiboBean>> {
	final PersonalWeiboListFragment fragment;

	LoadMoreSuccessListener(PersonalWeiboListFragment fragment) {
		super(POSTS);
		this.fragment = fragment;
	}

	@Override
	protected void finish() {
		fragment.dismissProgress();
		fragment.listView.stopLoadMore();
	}

	@Override
	protected void done(List<WeiboBean> posts, ApiResult<List<WeiboBean>> result) {
		fragment.weiboList.addAll(posts);
		fragment.adapter.notifyDataSetChanged();
		// An empty page turns load-more off, and a page with posts turns it back on.
		fragment.listView.setPullLoadEnable(!posts.isEmpty());
	}
}
