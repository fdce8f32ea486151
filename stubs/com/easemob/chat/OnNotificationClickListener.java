package com.easemob.chat;

import android.content.Intent;

/** Stands in for the chat SDK's OnNotificationClickListener: the screen a message notification opens. */
public interface OnNotificationClickListener {
	Intent onNotificationClick(EMMessage message);
}
