/*
 * Hosts the danmu history screen. The static helper starts it with an empty extras bundle.
 * onCreate inflates the layout, injects the annotated views and adds a DanmuHistoryFragment into
 * the danmu_history frame. The top-bar left image closes the screen.
 */
package com.cyvirix.weibo.danmu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.BaseActivity;

public class DanmuHistoryActivity extends BaseActivity implements View.OnClickListener {
	public static void gotoDanmuHistoryActivity(Context mContext) {
		Intent it = new Intent(mContext, DanmuHistoryActivity.class);
		Bundle mbundle = new Bundle();
		it.putExtras(mbundle);
		mContext.startActivity(it);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.danmu_history_activity);
		// Must come after setContentView and before initData, because initData dereferences the
		// injected title view.
		ViewUtils.inject(this);
		initData();
	}

	@ViewInject(R.id.tv_title_bar_title)
	private TextView tv_title_bar_title;
	@ViewInject(R.id.iv_topbar_leftimage)
	private ImageView iv_topbar_leftimage;
	@ViewInject(R.id.danmu_history)
	private FrameLayout danmu_history;

	private void initData() {
		tv_title_bar_title.setText("弹幕历史");
		DanmuHistoryFragment k = new DanmuHistoryFragment();
		// commit() only schedules the add, so the fragment is attached later in the frame whose id
		// is danmu_history.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.danmu_history, k).commit();
		k.show();

	}

	@Override
	@OnClick(R.id.iv_topbar_leftimage)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_leftimage:
			finish();
			break;

		default:
			break;
		}
	}
}
