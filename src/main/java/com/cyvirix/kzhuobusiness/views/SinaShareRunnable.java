/*
 * Runnable that builds Sina Weibo share content from a title, an image address and a description.
 * It puts the content on the dialog's share controller and then starts the share through
 * performShare.
 */
package com.cyvirix.kzhuobusiness.views;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

class SinaShareRunnable implements Runnable {

	final BaseWebViewDialog dialog;
	final String title;
	final String imageUrl;
	final String description;

	SinaShareRunnable(BaseWebViewDialog paramBaseWebViewDialog,
			String paramString1, String paramString2, String paramString3) {
		dialog = paramBaseWebViewDialog;
		title = paramString1;
		imageUrl = paramString2;
		description = paramString3;
	}

	public void run() {
		
		// The description is passed to two setters: it is both the link and the text.
		SinaShareContent content=new SinaShareContent();
		content.setTitle(title);
		// The image is built from the address with the dialog's context.
		content.setShareImage(new UMImage(dialog.context, imageUrl));
		content.setTargetUrl(description);
		content.setShareContent(description);
		// The content must be set on the controller before performShare starts the Sina share.
		dialog.shareController.setShareMedia(content);
		dialog.performShare(SHARE_MEDIA.SINA);
	}
}
