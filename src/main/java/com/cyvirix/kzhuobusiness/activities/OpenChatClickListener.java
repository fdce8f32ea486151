package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;

/**
 * Opens the chat with the assistant's chat account (PrefsStore.ASSISTANT_HX_ID) on click; with no
 * such account stored, the chat screen closes at once.
 */
class OpenChatClickListener implements View.OnClickListener {
	
	final DuiZhangActivity activity;
	
	OpenChatClickListener(DuiZhangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent openIntent = ChatActivity.getLaunchIntent(activity,
				PrefsStore.getStringWithDefault(activity, PrefsStore.ASSISTANT_HX_ID, null));
		activity.startActivity(openIntent);
	}

}
