/*
 * Reports the result of sharing to another platform with a toast and then clears the controller's
 * listeners.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享到其他平台后的回调，用于显示反馈信息
 * 
 */
class ShareResultListener implements SocializeListeners.SnsPostListener {
	final PushCampaignCenterActivity activity;

	ShareResultListener(PushCampaignCenterActivity pushcampaigncenteractivity) {
		activity = pushcampaigncenteractivity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform,
			int i, SocializeEntity styp) {
		String s = platform.toString();
		// Status 200 means success; any other code, such as 40000, produces the failure text after
		// the platform name.
		String s1 = i == 200 ? (new StringBuilder()).append(s).append("平台分享成功")
				.toString() : (new StringBuilder()).append(s).append("平台分享失败")
				.toString();
		Toast.makeText(activity.mContext, s1, 0).show();
		// Listeners are cleared after every result, so each new share must register its listener
		// again.
		activity.mController.getConfig()
				.cleanListeners();
	}
}
