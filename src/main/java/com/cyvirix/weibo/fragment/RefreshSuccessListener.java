/*
 * Replaces PersonalWeiboListFragment's list with the newest page of a user's posts. The progress
 * and the refresh spinner stop on every answer.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.weibo.bean.WeiboBean;

import java.util.List;

/** A user's newest posts replace their list. */
class RefreshSuccessListener extends WeiboAnswer<List<WeiboBean>> {
	final PersonalWeiboListFragment fragment;

	RefreshSuccessListener(PersonalWeiboListFragment fragment) {
		super(POSTS);
		this.fragment = fragment;
	}

	@Override
	protected void finish() {
		fragment.dismissProgress();
		fragment.listView.stopRefresh();
	}

	@Override
	protected void done(List<WeiboBean> posts, ApiResult<List<WeiboBean>> result) {
		// The list is cleared and refilled in place; an empty page leaves it empty, with no empty
		// view shown here.
		fragment.weiboList.clear();
		fragment.weiboList.addAll(posts);
		fragment.adapter.notifyDataSetChanged();
	}
}
