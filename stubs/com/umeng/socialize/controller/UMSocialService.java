/*
 * Stand-in for the Umeng social share SDK's share service (an outside service). Nothing is shared:
 * postShare reports to its listener, if one is given, that the share was cancelled (status 40000).
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
	private static final int CANCELLED = 40000;
	private final SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/**
	 * The media is dropped here, while the SDK's service keeps it as the content that postShare
	 * sends.
	 */
	public void setShareMedia(UMediaObject media) {
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		if (listener == null) return;
		listener.onStart();
		listener.onComplete(platform, CANCELLED, new SocializeEntity());
	}
}
