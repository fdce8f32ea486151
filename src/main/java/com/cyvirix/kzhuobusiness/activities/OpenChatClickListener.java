package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.chat.activity.ChatActivity;

/**
 * Opens the chat screen on click, sending no extras.
 */
class OpenChatClickListener implements View.OnClickListener {
	
	final DuiZhangActivity activity;
	
	OpenChatClickListener(DuiZhangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent openIntent = new Intent(activity, ChatActivity.class);
		activity.startActivity(openIntent);
	}

}
