/*
 * On every edit it counts the characters with WeiboTextUtils.countChars, giving it the list of
 * mentioned users, and writes count/limit. The limit is 20 in danmu mode and 140 otherwise, for
 * example 37/140.
 */
package com.cyvirix.weibo.activity;

import android.text.Spanned;

import com.cyvirix.weibo.bean.AtedUser;
import com.cyvirix.weibo.util.WeiboTextUtils;
import com.cyvirix.weibo.view.WeiboEditText;

import java.util.List;

/** Keeps the character count of the post (or of the nationwide danmu) up to date. */
class ContentChangeListener implements WeiboEditText.OnContentChangeListener {
	final SendBroadcastActivity activity;

	ContentChangeListener(SendBroadcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContentChanged(Spanned spanned, List<AtedUser> atedList) {
		activity.tv_chars_count.setText(WeiboTextUtils.countChars(spanned, atedList) + "/" + (activity.isDanmuMode ? 20 : 140));
	}
}
