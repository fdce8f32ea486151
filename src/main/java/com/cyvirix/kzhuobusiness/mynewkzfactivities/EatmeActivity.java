/*
 * Shows the 想吃我的人 list by placing MykzsubFragment into the shared activity_eatme layout, with the
 * title bar's edit, select and cancel controls hidden. Page start is reported on resume and page
 * end on stop, both under one page name. As in the other list screens, onCreate must request the
 * window feature before setContentView and inject views before initview.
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
import com.cyvirix.kzhuobusiness.fragment.MykzsubFragment;
import com.cyvirix.kzhuobusiness.utils.FragmentSwitcher;
import com.cyvirix.kzhuobusiness.utils.PageTracker;

/**
 * 吃我的人
 * 
 * 
 */
public class EatmeActivity extends BaseActivity implements View.OnClickListener {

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
		// Injection has to follow setContentView so the annotated fields resolve against this
		// layout, and it must precede initview, which uses them.
		ViewUtils.inject(this);
		initview();
		FragmentSwitcher.showFragment(this, R.id.eatting_container,
				new MykzsubFragment(), false);
	}

	private void initview() {
		// The screen has no editing, so all three title-bar controls are hidden.
		title_Text.setText("想吃我的人");
		btn_edit.setVisibility(View.GONE);
		btn_selecteditedit.setVisibility(View.GONE);
		tv_canl.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		super.onStop();
		// 页面统计
		PageTracker.onPageEnd("桌友圈吃我的人activity");
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面统计
		PageTracker.onPageStart("桌友圈吃我的人activity");
	}

	@Override
	@OnClick(R.id.btn_back)
	public void onClick(View v) {
		// There is no switch on the view id, so any view routed to this handler closes the screen;
		// @OnClick binds only btn_back.
		finish();
	}
}
