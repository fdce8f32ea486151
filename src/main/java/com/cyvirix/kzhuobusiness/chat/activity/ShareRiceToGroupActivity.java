/*
 * Hosts a ShardGroupListFragment under a top bar titled with the joined groups, passing along the
 * gameId, share type and any video or image from the intent. ShareType maps each share kind to the
 * string the fragment compares against its "shareType" argument.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.Bundle;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.cyvirix.group.activity.BaseActivity;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.R;

/**
 * 分享共享财富到群
 */
public class ShareRiceToGroupActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The fragment compares these strings through value(), so changing one changes which branch a
	 * tap takes.
	 */
	public enum ShareType {
		SHREDGROUPRICE("shredgrouprice"),
		SHREDGROUPVIED("shredgroupvied"),
		SHREDGROUPVIEDWITHSEAECH("shredgroupviedwithseaech"),
		SHREDGROUPIMG("shredgroupimg");
		private String shardtype;
		private ShareType(String type) {
			shardtype = type;
		}
		public String value(){
			return shardtype;
		}
	}
	private ShardGroupListFragment shardGroupListFragment;
	private String gameid;
	private String shardtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shardricelist);
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			gameid = getIntent().getStringExtra("gameId");
			// The intent key is "ShareType", while the fragment's argument key is "shareType".
			shardtype = getIntent().getStringExtra("ShareType");
		}
		TopbarView topbarLayout = (TopbarView) findViewById(R.id.ricelisttogroup_topbar);
		topbarLayout.setTopbarTitle("我加入的群", null);
		topbarLayout.setTopbarRight(View.GONE, null);
		topbarLayout.setTopbarLeft(View.VISIBLE, this);
		showJoinedGrouplistFragment();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 显示群列表fragment
	 */
	public void showJoinedGrouplistFragment() {
		try {
			if (shardGroupListFragment == null) {
				shardGroupListFragment = ShardGroupListFragment.newInstance(
						gameid, shardtype);
			}
			// This bundle replaces the arguments that newInstance set, so gameId is no longer in
			// them. If the intent carries both a video and an image, the image bundle below
			// replaces this one, and only the image and shareType remain.
			EMMessage tempEmMessage = getIntent().getParcelableExtra("videoMsg");
			if (tempEmMessage != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("videoMsg", tempEmMessage);
				bundle.putString("shareType",
						shardtype);
				shardGroupListFragment.setArguments(bundle);
			}
			String imgUrl = getIntent().getStringExtra("ImgMsg");
			if (imgUrl != null) {
				Bundle bundle = new Bundle();
				bundle.putString("ImgMsg", imgUrl);
				bundle.putString("shareType",
						shardtype);
				shardGroupListFragment.setArguments(bundle);
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.ricelistcontainer, shardGroupListFragment)
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Only the top bar's left image is handled; it closes the screen.
			case R.id.topbar_leftimage:
				finish();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
