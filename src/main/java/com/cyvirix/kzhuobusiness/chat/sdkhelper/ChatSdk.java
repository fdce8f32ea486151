/*
 * SdkHelper subclass that supplies KzhuoChatConfig as the config, MessageNotifier for notification
 * text and NotificationClickHandler for click targets. Its conflict and account-removed hooks do
 * nothing, and the other overrides only call super.
 */
package com.cyvirix.kzhuobusiness.chat.sdkhelper;

import com.easemob.EMCallBack;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;

/**
 * Helper class containing IM SDK initialization and configuration logic.
 * <p>
 * 环信IM相关操作类
 */
public class ChatSdk extends SdkHelper {

	@Override
	protected com.cyvirix.kzhuobusiness.chat.account.AccountSettings createChatConfig() {
		// init2 calls this; a non-null result keeps init2 from falling back to LoginPrefs.
		return createKzhuoConfig();
	}

	@Override
	public com.cyvirix.kzhuobusiness.chat.account.AccountSettings getConfig() {
		return getChatConfig();
	}
	
	@Override
	protected void configureChatOptions() {
		super.configureChatOptions();
	}

	@Override
	protected OnMessageNotifyListener createMessageNotifyListener() {
		return new MessageNotifier(this);
	}

	@Override
	protected OnNotificationClickListener createNotificationClickListener() {
		return new NotificationClickHandler(this);
	}

	@Override
	protected void registerConnectionListener() {
		super.registerConnectionListener();
	}

	@Override
	protected void onConflict() {
	}

	@Override
	protected void onAccountRemoved() {
	}

	protected com.cyvirix.kzhuobusiness.chat.account.KzhuoChatConfig createKzhuoConfig() {
		return new com.cyvirix.kzhuobusiness.chat.account.KzhuoChatConfig(context);
	}

	public com.cyvirix.kzhuobusiness.chat.account.KzhuoChatConfig getChatConfig() {
		// The cast holds once init2 has set config from createKzhuoConfig; before init2, config is
		// null and this returns null.
		return (com.cyvirix.kzhuobusiness.chat.account.KzhuoChatConfig) config;
	}

	@Override
	public void logout2(EMCallBack callback) {
		super.logout2(callback);
	}

}
