package com.easemob.chat;

import android.app.ActivityThread;
import android.content.Context;

/** Stands in for the chat SDK's EMChat: the SDK's start, tied to the app's Application. */
public class EMChat {
	private static final EMChat INSTANCE = new EMChat();
	private Context context;
	EMChatConfig.EMEnvMode env;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Only keeps the application context, while the SDK's init also starts its chat services.
		this.context = context.getApplicationContext();
		EMChatManager.getInstance();
	}

	public void setEnv(EMChatConfig.EMEnvMode mode) {
		env = mode;
	}

	/** The app is ready for events: messages waiting for the logged-in account are delivered. */
	public void setAppInited() {
		EMChatManager.getInstance().pull();
	}

	/** The running Application (a new one in each Robolectric test), else the one init was given. */
	public Context getAppContext() {
		Context app = ActivityThread.currentApplication();
		return app != null ? app : context;
	}
}
