/*
 * Umeng share callback. On completion it shows a toast with the platform name and a success or
 * failure text, then dismisses the dialog. Finally it clears the listeners on the share
 * controller's config.
 */
package com.cyvirix.kzhuobusiness.views;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {

	final BaseWebViewDialog dialog;

	ShareResultListener(BaseWebViewDialog paramBaseWebViewDialog) {
		dialog = paramBaseWebViewDialog;
	}

	public void onStart() {
	};

	public void onComplete(SHARE_MEDIA media, int resultCode, SocializeEntity entity) {
		String content = "平台分享成功";
		String temp = media.toString();
		// Only result code 200 counts as success; any other code gets the failure text.
		if (resultCode == 200) {

			content = temp + content;
		} else {
			content = temp + "平台分享失败";
		}

		Toast.makeText(dialog.context, content, Toast.LENGTH_SHORT).show();
		dialog.dismiss();

		// Runs after the dismiss and clears the listeners registered on the share controller's
		// config.
		dialog.shareController.getConfig().cleanListeners();
	}
}
