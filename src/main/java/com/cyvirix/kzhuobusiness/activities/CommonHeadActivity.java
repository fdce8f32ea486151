/*
 * Base activity for these screens. It gets the notification service on create and reports each
 * resume to EMChatManager. It also offers helpers: one sets the tv_title text and colour, two
 * start another activity with fade transitions (with or without a Bundle of extras), and close
 * finishes with a slide animation.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.cyvirix.kzhuobusiness.R;

public class CommonHeadActivity extends FragmentActivity {

	/** 通知 */
	protected NotificationManager notificationManager;
	private static final int notifiId = 11;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, after the superclass has resumed.
		EMChatManager.getInstance().activityResumed();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void setTitle(String str) {
		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText(str);
		textView.setTextColor(getResources().getColor(R.color.newbottomBar));
	}

	/**
	 * 跳转其他acitvity
	 * 
	 * @param context
	 * @param className
	 */
	public void gotoNextActivity(Context context, Class<?> className) {
		Intent intent = new Intent(context, className);

		startActivity(intent);
		// Called right after startActivity so the fade replaces the default transition.
		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	public void gotoNextActivityWithBundle(Context context, Bundle bundle,
			Class<?> className) {
		Intent intent = new Intent(context, className);
		intent.putExtras(bundle);
		startActivity(intent);
		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * 退出当前activity
	 */
	public void close() {
		finish();
		// Set after finish() to give the exit its slide animation.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
