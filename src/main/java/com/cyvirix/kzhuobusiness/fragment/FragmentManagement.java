/*
 * Shows the business-management tab, a fixed three-row list built from parallel icon and label
 * arrays on the fragment_management layout and the shared row layout. initData hides the back
 * button, sets the title and attaches ManagementAdapter; row taps go to
 * ManagementMenuClickListener, which receives this fragment. The account from the second
 * constructor is kept in a package-private field.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.annotation.SuppressLint;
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
import com.cyvirix.kzhuobusiness.model.ServiceInfo;

public class FragmentManagement extends BaseFragment {

	@ViewInject(R.id.tv_title_bar_title)
	private TextView							titleText;
	@ViewInject(R.id.btn_back)
	private Button					backButton;
	@ViewInject(R.id.lv_management)
	private ListView					listView;
	private ManagementAdapter	adapter;
	/**
	 * getCount uses icons.length and getView reads labels at the same position, so both arrays
	 * must keep the same length and order.
	 */
	private int[]								icons		= { R.drawable.shoukuan, R.drawable.yakushoukuan,
			R.drawable.gonggao													};
	private String[]						labels	= { "收款管理", "星河卡收款", "本店公告" };
	ServiceInfo								account;

	public FragmentManagement() {
	}

	/**
	 * The system recreates fragments only through the no-arg constructor, so after recreation
	 * account is null; the annotation silences the lint rule about non-default constructors.
	 */
	@SuppressLint("ValidFragment")
	public FragmentManagement(ServiceInfo account) {
		this.account = account;
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_management, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initData() {
		backButton.setVisibility(android.view.View.GONE);
		titleText.setText("经营管理");
		adapter = new ManagementAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ManagementMenuClickListener(this));
	}

	private class ManagementViewHolder {
		View		divider;
		ImageView	icon;
		TextView	describe;
	}

	public class ManagementAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return icons.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ManagementViewHolder holder;
			// A row is inflated and its views cached in a holder only when no recycled view is
			// offered; otherwise the holder is read back from the tag.
			if (convertView == null) {
				convertView =
						View.inflate(mActivity,
								R.layout.item_listview_management_huiyuan_me, null);
				holder = new ManagementViewHolder();
				holder.divider = convertView.findViewById(R.id.v_kong);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_mark);
				holder.describe =
						(TextView) convertView.findViewById(R.id.tv_describe);
				convertView.setTag(holder);
			} else {
				holder = (ManagementViewHolder) convertView.getTag();
			}
			// Icon, label and divider are set on every call, including for recycled rows, so no
			// value from a previous position survives.
			holder.icon.setImageResource(icons[position]);
			holder.describe.setText(labels[position]);
			holder.divider.setVisibility(View.VISIBLE);
			return convertView;
		}
	}
}
