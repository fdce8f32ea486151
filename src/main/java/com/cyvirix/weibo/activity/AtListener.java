/*
 * Launches the shop-fans picker from WeiboDetailActivity under the same request code, 240, as the
 * compose screen, and ignores the context passed in.
 */
package com.cyvirix.weibo.activity;

import android.content.Context;

import com.cyvirix.group.activity.SelectPersonActivity;
import com.cyvirix.weibo.view.WeiboEditText;

/** An "@" typed in a comment: the shop's fans to mention. */
class AtListener implements WeiboEditText.OnAtListener {
	final WeiboDetailActivity activity;

	AtListener(WeiboDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAt(Context context) {
		activity.startActivityForResult(SelectPersonActivity.getLaunchIntent(activity, SelectPersonActivity.ListMode.SHOP_FANS,
				-1, null, null), 240);
	}
}
