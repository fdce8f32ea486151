/*
 * Hosts MykzsubFragment3 under the title 群发消息 and drives an edit mode over it with broadcasts. The
 * edit button hides itself, shows the cancel control and sends a SELECTAll broadcast with
 * Edit=true. Cancel reverses the swap and sends CANCAL with cancal=true and Edit=false. After
 * initview, exactly one of btn_edit and tv_canl is visible, and each click swaps them.
 */
package com.cyvirix.kzhuobusiness.mynewkzfactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.BaseActivity;
import com.cyvirix.kzhuobusiness.fragment.MykzsubFragment3;
import com.cyvirix.kzhuobusiness.utils.FragmentSwitcher;
import com.cyvirix.kzhuobusiness.utils.PageTracker;

/**
 * 群发消息
 * 
 * 
 */
public class QunSendMessageActivity extends BaseActivity implements
		View.OnClickListener {

	// 自定义view
	@ViewInject(R.id.btn_back)
	private Button backbtn;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView title_Text;
	@ViewInject(R.id.btn_edit)
	private TextView btn_edit;
	@ViewInject(R.id.btn_selecteditedit)
	private TextView btn_selecteditedit;
	@ViewInject(R.id.tv_canl)
	private TextView tv_canl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_eatme);
		ViewUtils.inject(this);
		initview();
		FragmentSwitcher.showFragment(this, R.id.eatting_container,
				new MykzsubFragment3(), false);
	}

	private void initview() {
		title_Text.setText("群发消息");
		// Edit starts visible and cancel hidden; this is the state the click handler toggles away
		// from and back to.
		btn_edit.setVisibility(View.VISIBLE);
		btn_selecteditedit.setVisibility(View.GONE);
		tv_canl.setVisibility(View.GONE);

	}

	@Override
	public void onStop() {
		super.onStop();
		// 页面统计
		PageTracker.onPageEnd("桌友圈群发消息activity");
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面统计
		PageTracker.onPageStart("桌友圈群发消息activity");
	}

	@Override
	@OnClick({ R.id.btn_back, R.id.btn_edit, R.id.tv_canl })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_edit:
			btn_edit.setVisibility(View.GONE);
			tv_canl.setVisibility(View.VISIBLE);
			// Mode 0 makes sendReceiver attach Edit=true, so listeners on SELECTAll enter edit
			// mode rather than select all.
			sendReceiver(0);
			break;

		case R.id.tv_canl:
			tv_canl.setVisibility(View.GONE);
			btn_edit.setVisibility(View.VISIBLE);
			cancalReceiver();
			break;

		default:
			break;

		}
	}

	// 设置取消的广播
	private void cancalReceiver() {
		Intent mIntent = new Intent();
		// Any receiver filtering for this broadcast must use the action string CANCAL verbatim; it
		// differs from the SELECTAll action used to enter edit mode.
		mIntent.setAction("CANCAL");
		mIntent.putExtra("cancal", true);
		mIntent.putExtra("Edit", false);
		sendBroadcast(mIntent);
	}

	// 编辑类型 0为 编辑 1 为全选
	private void sendReceiver(int i) {
		Intent mIntent = new Intent();
		mIntent.setAction("SELECTAll");
		// Mode 1 sets SelectAll=true and mode 0 sets Edit=true. Any other value sends the
		// SELECTAll action with no extra. For example, sendReceiver(0) yields action SELECTAll
		// with Edit=true.
		if (i == 1) {
			mIntent.putExtra("SelectAll", true);
		} else if (i == 0) {
			mIntent.putExtra("Edit", true);
		}
		sendBroadcast(mIntent);
	}

}
