package com.cyvirix.kzhuobusiness.chat.activity;

import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

/**
 * 发送新浪微博
 * 
 */
class SinaShareRunnable implements Runnable {
	final String text;
	final String imageUrl;
	final String description;
	final PushCampaignCenterActivity activity;

	SinaShareRunnable(
			PushCampaignCenterActivity pushcampaigncenteractivity,
			String s, String s1, String s2) {
		activity = pushcampaigncenteractivity;
		text = s;
		imageUrl = s1;
		description = s2;
	}

	/**
	 * The description is both the target URL and the text, and imageUrl is loaded through activity.mContext.
	 * The content is set on the controller before the share is performed.
	 */
	public void run() {
		SinaShareContent sinasharecontent = new SinaShareContent();
		sinasharecontent.setTitle(text);
		sinasharecontent.setShareImage(new UMImage(activity.mContext,imageUrl));
		sinasharecontent.setTargetUrl(description);
		sinasharecontent.setShareContent(description);
		activity.mController.setShareMedia(sinasharecontent);
		activity
				.performShare(com.umeng.socialize.bean.SHARE_MEDIA.SINA);
	}
}//SinaShareRunnable
