/*
 * Handles the delete dialog's confirm button for one post. The dialog closes first, then
 * fetchDetail is called with the post held since construction.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

import com.cyvirix.weibo.bean.WeiboBean;

/** The confirmed deletion of one of the user's posts. */
class DeleteConfirmListener implements View.OnClickListener {
	final PersonalWeiboListFragment fragment;
	final WeiboBean bean;

	DeleteConfirmListener(PersonalWeiboListFragment fragment, WeiboBean bean) {
		this.fragment = fragment;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissDialog();
		fragment.fetchDetail(bean);
	}
}
