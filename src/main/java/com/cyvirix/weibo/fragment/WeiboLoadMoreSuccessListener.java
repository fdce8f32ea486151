/*
 * Appends the next page of posts to WeiboListFragment's feed. The progress dialog and the
 * load-more spinner stop on every answer.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.weibo.bean.WeiboBean;

import java.util.List;

/** Older posts go below the list. */
class WeiboLoadMoreSuccessListener extends WeiboAnswer<List<WeiboBean>> {
	final WeiboListFragment fragment;

	WeiboLoadMoreSuccessListener(WeiboListFragment fragment) {
		super(POSTS);
		this.fragment = fragment;
	}

	@Override
	protected void finish() {
		fragment.dismissProgressDialog();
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
