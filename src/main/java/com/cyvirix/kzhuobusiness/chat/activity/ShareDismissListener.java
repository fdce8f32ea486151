/*
 * Listens for a dialog being dismissed and does nothing when it is; the constructor only stores
 * the campaign activity.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.content.DialogInterface;

/**
 * 对话框关闭时回调
 * 
 */
class ShareDismissListener implements android.content.DialogInterface.OnDismissListener {
	final PushCampaignCenterActivity activity;
	

	ShareDismissListener(
			PushCampaignCenterActivity pushcampaigncenteractivity) {
		activity = pushcampaigncenteractivity;
	}

	public void onDismiss(DialogInterface dialoginterface) {
		
	}
}
