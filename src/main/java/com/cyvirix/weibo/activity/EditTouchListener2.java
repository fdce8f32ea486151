/*
 * Any touch on the detail screen's comment box hides its emoji panel. Returning false still lets
 * the touch reach the box.
 */
package com.cyvirix.weibo.activity;

import android.view.MotionEvent;
import android.view.View;

/** Touching the comment box closes the emoji panel. */
class EditTouchListener2 implements View.OnTouchListener {
	final WeiboDetailActivity activity;

	EditTouchListener2(WeiboDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.layout_emoji_comment.setVisibility(View.GONE);
		return false;
	}
}
