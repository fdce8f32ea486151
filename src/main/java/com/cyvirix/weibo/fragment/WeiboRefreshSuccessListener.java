/*
 * Replaces WeiboListFragment's posts with the newest page and shows or hides the empty view to
 * match. The answer's mentionName and mentionCount attributes are stored in MentionStore and
 * announced with a MentionUpdateEvent.
 */
package com.cyvirix.weibo.fragment;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.weibo.bean.WeiboBean;
import com.cyvirix.weibo.helper.MentionStore;
import com.cyvirix.weibo.model.event.MentionUpdateEvent;

import java.util.List;

import de.greenrobot.event.EventBus;

/** The feed's newest posts replace the list (none: the empty view); the server's mention note is kept. */
class WeiboRefreshSuccessListener extends WeiboAnswer<List<WeiboBean>> {
	final WeiboListFragment fragment;

	WeiboRefreshSuccessListener(WeiboListFragment fragment) {
		super(POSTS);
		this.fragment = fragment;
	}

	@Override
	protected void finish() {
		fragment.dismissProgressDialog();
		fragment.listView.stopRefresh();
	}

	@Override
	protected void done(List<WeiboBean> posts, ApiResult<List<WeiboBean>> result) {
		fragment.weiboList.clear();
		fragment.weiboList.addAll(posts);
		if (posts.isEmpty())
			fragment.showEmptyView();
		else {
			fragment.hideEmptyView();
			fragment.listView.setAdapter(fragment.adapter);
		}
		// Without a name, both the store and the event are skipped. A count that is missing or not
		// an Integer is stored as 0.
		Object name = result.getAttr("mentionName"), count = result.getAttr("mentionCount");
		if (name != null) {
			MentionStore.save(String.valueOf(name), count instanceof Integer ? (Integer) count : 0);
			EventBus.getDefault().post(new MentionUpdateEvent());
		}
	}
}
