/*
 * Supplies the SDK's notification text as "nickname: digest", along with a fixed title and small
 * icon value 0. It also counts messages of one type in PrefsStore.
 */
package com.cyvirix.kzhuobusiness.chat.sdkhelper;

import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.chat.utils.ChatUtils;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;

class MessageNotifier implements OnMessageNotifyListener {

	final ChatSdk helper;

	MessageNotifier(ChatSdk helper) {
		this.helper = helper;
	}

	@Override
	public String onNewMessageNotify(EMMessage message) {
		// This default stays if getMessageDigest throws.
		String ticker = "新消息";
		try {
			ticker = ChatUtils.getMessageDigest(message, helper.context);
			if (message.getType() == EMMessage.Type.TXT) {
				ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
			}
			
			// -1 is the default when the attribute is absent, so such messages are not counted.
			int attr=message.getIntAttribute("msg_type", -1);
			if(attr == 7){//类型为7的消息累加计数
				int num=PrefsStore.getAppInt("newbegmsg_num", 0);
				PrefsStore.saveInt(KzhuoshopApplication.getInstance(), "newbegmsg_num",num+1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 优先显示缓存中的昵称
		String messageNickname = message.getFrom();
		com.cyvirix.kzhuobusiness.chat.cache.ChatUser user = com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache.getCachedUser(message.getFrom());

		if (user != null && !TextUtils.isEmpty(user.nickname)) {
			messageNickname = user.nickname;
		}

		String prompt = messageNickname + ": " + ticker;
		
		return prompt;
	}

	@Override
	public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
		return null;
	}

	@Override
	public String onSetNotificationTitle(EMMessage message) {
		return "演示店家";
	}

	@Override
	public int onSetSmallIcon(EMMessage message) {
		return 0; //also override to set notification icon		
	}

}
