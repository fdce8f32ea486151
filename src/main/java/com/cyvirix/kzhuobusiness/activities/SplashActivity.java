/*
 * Launch screen. It runs the application's startup initialisation, enables the tip manager and
 * shows its next tip. It then schedules a SplashTimerTask, given this activity, to run once after
 * three seconds on a Timer thread.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.newbietools.TipManager;

import java.util.Timer;

public class SplashActivity extends Activity {
	private static final String TAG = "SplashActivity";
	protected Activity ctx;
	private BaiduLocationHelper locationClient;// 百度定位辅助类

	private KzhuoshopApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		app=(KzhuoshopApplication) getApplication();
		app.initOnLaunch();
		ctx = this;
		Timer timer = new Timer();

		TipManager.setEnabled(true);
		TipManager.showNextVisible();
		SplashTimerTask task = new SplashTimerTask(this);
		timer.schedule(task, 3000);

	}

	private void initBMapLocationClient() {
		try {
			locationClient = new BaiduLocationHelper(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void gotoMainActivty() {
		Intent mainIntent = new Intent(ctx, MainActivity.class);
		this.startActivity(mainIntent);
		// Finishing removes the splash from the back stack, so pressing back in MainActivity does
		// not return here.
		this.finish();
	}
}
