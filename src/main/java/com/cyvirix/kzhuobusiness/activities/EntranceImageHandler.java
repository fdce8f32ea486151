/*
 * Handler for the entrance banner. A message whose obj is "bitmap" builds one clickable ImageView
 * per loaded bitmap, hands them to the pager adapter and starts auto-scrolling. Any other message
 * moves the pager to activity.currentItem.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class EntranceImageHandler extends Handler {
	final EntranceActivity activity;
	
	EntranceImageHandler(EntranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if ("bitmap".equals(msg.obj)) {
			// msg.what gives the number of bitmaps to show, so bmps must hold at least that many.
			// The activity's imageIndex field serves as the loop counter and ends equal to
			// msg.what.
			for (activity.imageIndex = 0; activity.imageIndex < msg.what; activity.imageIndex++) {
				ImageView imageView = new ImageView(activity);
				imageView.setLayoutParams(activity.mParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageBitmap((Bitmap) activity.bmps.get(activity.imageIndex));
				//加入点击监听
				imageView.setOnClickListener(activity.new BannerClickListener());
				activity.views.add(imageView);
			}
			activity.vpAdapter.setViews(activity.views);
			activity.vpAdapter.setBanners(activity.list);
			activity.vPager.setAdapter(activity.vpAdapter);
			activity.vPager.setOnPageChangeListener(activity.new MyPageChangeListener());
			activity.scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			// BannerRunnable first runs after 1 second and then every 2 seconds, on the executor's
			// single thread.
			activity.scheduledExecutorService.scheduleAtFixedRate(activity.new BannerRunnable(), 1, 2,
					TimeUnit.SECONDS);
			activity.isLoaded = true;
		} else {
			activity.vPager.setCurrentItem(activity.currentItem);// 切换当前显示的图片
		}
	}
}
