/*
 * Hides the keyboard, the emoji container, the button container and the menu on any touch.
 * Returning false lets the view's own touch handling still run.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.MotionEvent;
import android.view.View;

/** Touching the messages puts the keyboard and the panels away. */
class ThumbCallBack implements View.OnTouchListener {
	final ChatActivity activity;

	ThumbCallBack(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		activity.emoji_container.setVisibility(View.GONE);
		activity.btnContainer.setVisibility(View.GONE);
		activity.chatnewMenu.setVisibility(View.GONE);
		return false;
	}
}
