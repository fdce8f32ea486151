/*
 * Starts SelectPersonActivity in GROUPAT mode for the group with id activity.hxId. It is started
 * through the chat screen, so that screen's onActivityResult receives the selection. The -1 and
 * null arguments are passed as they stand.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.content.Context;

import com.cyvirix.group.activity.SelectPersonActivity;
import com.cyvirix.weibo.view.WeiboEditText;

/** An "@" typed in the group chat: its members to mention (the result comes back as 0xf0). */
class AtListener implements WeiboEditText.OnAtListener {
	final ChatActivity activity;

	AtListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAt(Context context) {
		activity.startActivityForResult(SelectPersonActivity.getLaunchIntent(activity, SelectPersonActivity.ListMode.GROUPAT,
				-1, null, activity.hxId), 0xf0);
	}
}
