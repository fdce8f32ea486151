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
		for (owner.entrance.i = 0; owner.entrance.i < owner.entrance.list
				.size(); owner.entrance.i++) {
			
			owner.entrance.bmps.add(CommonUtils
					.loadBitmap(owner.entrance.list.get(owner.entrance.i)
							.getBankName()));
		}

		Message msg = owner.entrance.handler.obtainMessage();
		msg.what = owner.entrance.bmps.size();
		msg.obj = "bitmap";
		owner.entrance.handler.sendMessage(msg);

	}
}
