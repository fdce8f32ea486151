/*
 * Answers the deletion of one post from PersonalWeiboListFragment. The progress stops on every
 * answer, and on code "000" the post leaves weiboList and a toast confirms it.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.weibo.bean.WeiboBean;

import org.json.JSONObject;

/** The post was deleted: it leaves the list. */
class DetailSuccessListener extends WeiboAnswer<JSONObject> {
	final PersonalWeiboListFragment fragment;
	final WeiboBean bean;

	DetailSuccessListener(PersonalWeiboListFragment fragment, WeiboBean bean) {
		super(null);
		this.fragment = fragment;
		this.bean = bean;
	}

	@Override
	protected void finish() {
		fragment.dismissProgress();
	}

	@Override
	protected void done(JSONObject data, ApiResult<JSONObject> result) {
		// WeiboBean does not override equals, so removal matches the very instance held since
		// construction.
		fragment.weiboList.remove(bean);
		fragment.adapter.notifyDataSetChanged();
		ToastUtils.showToast("删除成功");
	}
}
