/*
 * Hosts a HaveBeenShopFragment for the user id passed in the "userId1" extra, with a title bar
 * whose back button finishes the activity. gotoHaveBeenShopActivity builds the starting intent.
 * onCreate and onNewIntent both read the extra and call initData, which puts a new fragment
 * carrying that id into the container.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.BaseActivity;
import com.cyvirix.kzhuobusiness.fragment.HaveBeenShopFragment;

public class HaveBeenShopActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.btn_back)
	private View iv_topbar_leftimage;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView tv_title_bar_title;
	private HaveBeenShopFragment haveBeenShopFragment ;
	/**
	 * May be null if the extra is absent; it is passed to the fragment unchanged.
	 */
	private String userId1;
	
	@Override
	@OnClick(R.id.btn_back)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * No FLAG_ACTIVITY_NEW_TASK is added, so con is expected to be an Activity context.
	 */
	public static void gotoHaveBeenShopActivity(Context con ,String userId1){
		Intent intent = new Intent(con, HaveBeenShopActivity.class);
		intent.putExtra("userId1", userId1);
		con.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kzhuo_balance_activity);
		ViewUtils.inject(this);
		userId1 = getIntent().getStringExtra("userId1");
		initData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		try{
			// Read from the new intent, because getIntent still returns the original one; each
			// call replaces the fragment with a fresh instance.
			userId1 = intent.getStringExtra("userId1");
			initData();
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onNewIntent(intent);
	}
	
	private void initData(){
		tv_title_bar_title.setText("去过的店");
		haveBeenShopFragment = new HaveBeenShopFragment();
		Bundle b = new Bundle();
		b.putString("userId1", userId1);
		haveBeenShopFragment.setArguments(b);
		haveBeenShopFragment.setRetainInstance(false);
		// commit() only schedules the transaction, so show() on the next line runs before the
		// fragment is attached; BFragment replays it once its pager exists.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_kzhuo_balace, haveBeenShopFragment).commit();
		haveBeenShopFragment.show();
	}
	
}
