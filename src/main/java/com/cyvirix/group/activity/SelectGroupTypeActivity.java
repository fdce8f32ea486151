/*
 * Offers a choice between a private and a public group and passes it to CreateGroupActivity
 * through the boolean of getLaunchIntent: false for the private option and true for the public
 * one. Either choice starts that screen and finishes this one, so going back from group creation
 * skips this picker.
 */
package com.cyvirix.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.PageTracker;

public class SelectGroupTypeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_selectgrouptype);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		// Both option views share this onClick, which tells them apart by view id.
		setOnViewClickListeners(this, R.id.selectg_private, R.id.selectg_public);
		TopbarView topbar = (TopbarView) findViewById(R.id.seletg_titlebar);
		topbar.setTopbarLeft(0, this);
		topbar.setTopbarTitle("建群分类", null);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.selectg_private:
			intent = CreateGroupActivity.getLaunchIntent(SelectGroupTypeActivity.this, false, null);
			startActivity(intent);
			finish();
			break;
		case R.id.selectg_public:
			intent = CreateGroupActivity.getLaunchIntent(SelectGroupTypeActivity.this, true, null);
			startActivity(intent);
			finish();
			break;
		case R.id.topbar_leftimage:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		PageTracker.onPageStart("page_SelectGroupType");
		super.onResume();
	}

	@Override
	protected void onPause() {
		PageTracker.onPageEnd("page_SelectGroupType");
		super.onPause();
	}

}
