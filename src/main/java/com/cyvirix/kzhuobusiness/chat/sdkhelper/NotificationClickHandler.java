/*
 * Builds the ChatActivity intent opened when an SDK notification is tapped, aimed at the message's
 * conversation and marked to return to the main page when started from the launcher.
 */
package com.cyvirix.kzhuobusiness.chat.sdkhelper;

import android.app.ActivityManager;
import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.activities.BaseActivity;

class NotificationClickHandler implements OnNotificationClickListener {

	final ChatSdk helper;
	
	NotificationClickHandler(ChatSdk helper) {
		this.helper = helper;
	}

	@Override
	public Intent onNotificationClick(EMMessage message) {
		Intent intent = new Intent(helper.context, ChatActivity.class);
		// Only ChatType.Chat counts as one-to-one (chatType 1); every other type uses the
		// recipient id with chatType 2.
		if (message.getChatType() == EMMessage.ChatType.Chat) {
			// 单聊信息
			intent.putExtra("userId", message.getFrom());
			intent.putExtra("chatType", 1);
		} else {
			// 群聊信息
			// message.getTo()为群聊id
			intent.putExtra("userId", message.getTo());
			intent.putExtra("chatType", 2);
		}
		// If the top activity is one of the two launcher class names, "pagetoreturn" is set; any
		// Exception or Error here is swallowed and the intent is returned without that extra.
		try {
			ActivityManager am = (ActivityManager) helper.context
					.getSystemService(helper.context.ACTIVITY_SERVICE);
			String cname = am.getRunningTasks(1).get(0).topActivity
					.getClassName();
			if (cname.equals("com.android.launcher2.Launcher") || cname.equals("com.android.launcher.Launcher") ) {
				intent.putExtra("pagetoreturn", BaseActivity.ReturnPage.PAGE_MAIN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
		}
		return intent;
	}

}
