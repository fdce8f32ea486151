/*
 * Base screen for the app's activities. It reports page views and chat activity on resume and
 * pause, offers shared navigation helpers with paired slide animations, and sets the header title.
 * onCreate reads an optional ReturnPage from the intent. onDestroy checks the two most recent
 * running tasks, and if that page is the main page and the user is leaving the app, it starts
 * MainActivity so that closing the screen lands there.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.PageTracker;

import java.util.List;

public class BaseActivity extends FragmentActivity{
	

	public enum ReturnPage {
		PAGE_MAIN("mainpage");
		private String pageName;

		private ReturnPage(String pageName) {
			this.pageName = pageName;
		}
		
	}
	/**
	 * Equals the extra key that onCreate reads the ReturnPage from.
	 */
	public static final String CODE_RETURNPLACE = "pagetoreturn";
	private static final int notifiId = 11;
	protected NotificationManager notificationManager;
	private ReturnPage pageToReturn;
	
	@Override
	protected void onCreate(Bundle arg0) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A missing or wrongly typed extra is caught and leaves pageToReturn null, so onDestroy
		// starts nothing.
		try {
			Intent intent = getIntent();
			if(intent != null)
				pageToReturn = (ReturnPage) intent.getSerializableExtra("pagetoreturn");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onCreate(arg0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
		PageTracker.onResume(BaseActivity.this);
	}
	/*
	 * 沉浸式状态栏，4.4以上版本设置
	 */
	@SuppressLint("InlinedApi")
	public void setTranslucentStatus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
	
	/*
	 * 调用开启状态栏颜色设置
	 */
	private void setStatusBarColor(){
		if(isFinishing() )
			return;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			PageTracker.onPause(BaseActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		try {
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// An empty task list throws at get(0); the catch below swallows that and skips the
			// return logic.
			List<RunningTaskInfo> runningTaskInfos = activityManager
					.getRunningTasks(2);
			String runningActivity = runningTaskInfos.get(0).topActivity
					.getClassName();
			String runningActivity2 = "";
			boolean isintheApp = false;
			if (runningTaskInfos.size() == 2) {
				runningActivity2 = runningTaskInfos.get(1).topActivity.getClassName();
			}
			if (runningActivity.startsWith("com.cyvirix")) {
				isintheApp = true;
			}
			// Example: if this class is itself the top activity and the second task's top is
			// outside the app, the user counts as leaving, so isintheApp becomes false even though
			// the name starts with com.cyvirix.
			if (this.getClass().getName().equals(runningActivity) && !runningActivity2.startsWith("com.cyvirix")) {
				isintheApp = false;
			}
			//如果需要返回页面，不在app里面，就启动相应的页面
			if (pageToReturn != null) {
				if (ReturnPage.PAGE_MAIN == pageToReturn && !isintheApp) {
					Intent in = new Intent(this, MainActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the
					// screens above it instead of stacking a new copy.
					in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {

		}

		super.onDestroy();
	}
	
	public void setTitle(String string) {
		// Needs a tv_title view in the current layout, so this must be called after
		// setContentView.
		TextView text = (TextView) findViewById(R.id.tv_title);
		text.setText(string);
		text.setTextColor(getResources().getColor(android.R.color.white));

	}

	public void gotoNextActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
		// Forward moves animate with righttoleft in and lefttoright out; close() uses the same
		// pair reversed.
		overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
	}

	/**
	 * 使用自己定制的Activity出栈效果
	 * @param context
	 * @param cls
	 */
	public void goActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	public void gotoNextActivityWithBundle(Context context, Bundle bundle,
			Class<?> cls) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
	}

	public void close() {
		this.finish();
		// Has to follow finish() for the exit animation to apply to this screen.
		overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
	}
 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
