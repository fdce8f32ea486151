/*
 * Shows the people who tipped (打赏的人) by placing MykzsubFragment2 into the shared activity_eatme
 * layout. It hides the title bar's edit, select and cancel controls and reports page start and end
 * to PageTracker. onCreate must keep its order: window feature, content view, injection, view
 * setup, then the fragment.
 */
package com.cyvirix.kzhuobusiness.mynewkzfactivities;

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
import com.cyvirix.kzhuobusiness.fragment.MykzsubFragment2;
import com.cyvirix.kzhuobusiness.utils.FragmentSwitcher;
import com.cyvirix.kzhuobusiness.utils.PageTracker;

/**
 * 打赏的人
 * 
 * */
public class DaShangListActivity extends BaseActivity implements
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
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_eatme);
		// Injection fills the @ViewInject fields from the layout just set, so initview would hit
		// null fields if it ran first.
		ViewUtils.inject(this);
		initview();
		FragmentSwitcher.showFragment(this, R.id.eatting_container,
				new MykzsubFragment2(), false);
	}

	private void initview() {
		title_Text.setText("打赏的人");
		btn_edit.setVisibility(View.GONE);
		btn_selecteditedit.setVisibility(View.GONE);
		tv_canl.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		// onPageEnd uses the same page name that onResume passes to onPageStart.
		super.onStop();
		// 页面统计
		PageTracker.onPageEnd("桌友圈打赏的人列表activity");
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面统计
		PageTracker.onPageStart("桌友圈打赏的人列表activity");
	}

	@Override
	@OnClick(R.id.btn_back)
	public void onClick(View v) {
		// Only btn_back is bound through @OnClick, and it closes the screen.
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;
		default:
			break;

		}
	}
}
