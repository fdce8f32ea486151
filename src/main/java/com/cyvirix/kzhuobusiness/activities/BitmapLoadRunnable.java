/*
 * Loads one bitmap per entrance list entry from its getBankName value, appending to bmps in list
 * order, then posts a message to the entrance handler with what set to the bitmap count and obj
 * set to "bitmap".
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.Message;

import com.cyvirix.kzhuobusiness.utils.CommonUtils;

class BitmapLoadRunnable implements Runnable {
	final EntranceActivity.BannerTask owner;

	BitmapLoadRunnable(EntranceActivity.BannerTask bannerTask) {
		owner = bannerTask;
	}

	@Override
	public void run() {
		for (int i = 0; i < owner.entrance.list
				.size(); i++) {
			
			owner.entrance.bmps.add(CommonUtils
					.loadBitmap(owner.entrance.list.get(i)
							.getBankName()));
		}

		Message msg = owner.entrance.handler.obtainMessage();
		msg.what = owner.entrance.bmps.size();
		msg.obj = "bitmap";
		owner.entrance.handler.sendMessage(msg);

	}
}
