/*
 * Shows the member-data tab as a fixed three-row list built from parallel icon and label arrays.
 * initView inflates the fragment_management layout and injects the title, back button and list;
 * initData hides the back button, sets the title, attaches HuiYuanAdapter and hands row taps to
 * HuiYuanMenuClickListener.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kzhuobusiness.R;

public class FragmentHuiYuan extends BaseFragment {
	@ViewInject(R.id.tv_title_bar_title)
	private TextView		titleText;
	@ViewInject(R.id.btn_back)
	private Button			backButton;
	@ViewInject(R.id.lv_management)
	private ListView		listView;
	/**
	 * getCount uses icons.length and getView reads both arrays at the same position, so labels
	 * must be at least as long as icons.
	 */
	private int[]				icons	= { R.drawable.hytuozhan, R.drawable.hydongtai,
			R.drawable.hygongxian												 };
	private String[]		labels	= { "会员拓展", "会员动态", "贡献排名" };
	private HuiYuanAdapter	adapter;

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_management, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initData() {
		backButton.setVisibility(android.view.View.GONE);
		titleText.setText("会员数据");
		adapter = new HuiYuanAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HuiYuanMenuClickListener(this));
	}

	private class HuiYuanViewHolder {
		View		divider;
		ImageView	icon;
		TextView	describe;
	}

	public class HuiYuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return icons.length;
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself; rows have no data object beyond the two arrays.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HuiYuanViewHolder holder;
			// Rows are recycled: a row is inflated and its views cached in a holder only when
			// convertView is null; otherwise the holder comes back from the tag, and every field
			// is reset for the new position.
			if (convertView == null) {
				convertView =
						View.inflate(mActivity,
								R.layout.item_listview_management_huiyuan_me, null);
				holder = new HuiYuanViewHolder();
				holder.divider = convertView.findViewById(R.id.v_kong);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_mark);
				holder.describe = (TextView) convertView.findViewById(R.id.tv_describe);
				convertView.setTag(holder);
			} else {
				holder = (HuiYuanViewHolder) convertView.getTag();
			}
			holder.icon.setImageResource(icons[position]);
			holder.describe.setText(labels[position]);
			holder.divider.setVisibility(View.VISIBLE);
			return convertView;
		}
	}
}
