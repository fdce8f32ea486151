package com.easemob.chat;

/** Stands in for the chat SDK's EMChatOptions: the chat settings, kept as set. */
public class EMChatOptions {
	boolean useRoster, notifyBySoundAndVibrate = true, noticeBySound = true,
			noticedByVibrate = true, useSpeaker = true, requireAck, requireDeliveryAck, showNotificationInBackground = true;
	int numberOfMessagesLoaded = 20;
	OnNotificationClickListener notificationClickListener;
	OnMessageNotifyListener notifyListener;

	/** Invitations are no part of the stand-in: nothing to keep. */
	public void setAcceptInvitationAlways(boolean b) {
	}

	public void setUseRoster(boolean b) {
		useRoster = b;
	}

	public void setNotifyBySoundAndVibrate(boolean b) {
		notifyBySoundAndVibrate = b;
	}

	public void setNoticeBySound(boolean b) {
		noticeBySound = b;
	}

	public void setNoticedByVibrate(boolean b) {
		noticedByVibrate = b;
	}

	public void setUseSpeaker(boolean b) {
		useSpeaker = b;
	}

	public void setRequireAck(boolean b) {
		requireAck = b;
	}

	public void setRequireDeliveryAck(boolean b) {
		requireDeliveryAck = b;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener l) {
		notificationClickListener = l;
	}

	public void setShowNotificationInBackgroud(boolean b) {
		showNotificationInBackground = b;
	}

	public void setNotifyText(OnMessageNotifyListener l) {
		notifyListener = l;
	}

	/** How many of each conversation's latest messages are loaded at login. */
	public void setNumberOfMessagesLoaded(int n) {
		numberOfMessagesLoaded = n;
	}
}
