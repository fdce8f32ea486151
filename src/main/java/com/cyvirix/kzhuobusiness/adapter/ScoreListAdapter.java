/*
 * List adapter for setting items, each shown as a title, a status and a description line.
 * Completed items show a done icon and status; the others also get an ItemToggleListener that
 * shows or hides the description. The expanded flag is package-visible so that listener can read
 * and flip it. It is one flag for the whole adapter, not one per row.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class ScoreListAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount works before setItems; setItems does not call notifyDataSetChanged,
	 * so callers must do so themselves.
	 */
	private List<SettingItem> items =new ArrayList<SettingItem>();
	private LayoutInflater inflater;
	boolean expanded = false;

	public ScoreListAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<SettingItem> items) {
		this.items = items;
	}

	class ShopScoreHolder {
		TextView titleView;
		ImageView iconView;
		TextView statusView;
		TextView descView;

		private ShopScoreHolder() {
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopScoreHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_shopscore, null);
			holder = new ShopScoreHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_set);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ShopScoreHolder) convertView.getTag();
		}

		holder.titleView.setText(items.get(position).getName());
		// The description line shows the item's phone value.
		holder.descView.setText(items.get(position).getPhone());
		if (items.get(position).isEnabled()) {
			holder.iconView.setImageResource(R.drawable.icon_is_setting);
			holder.statusView.setText("已完成");
		} else {
			holder.iconView.setImageResource(R.drawable.icon_not_setting);
			holder.statusView.setText("未完成");
			// A new listener is created each time an incomplete row is bound, replacing the one
			// the recycled view held.
			convertView.setOnClickListener(new ItemToggleListener(this, holder));
		}
		return convertView;
	}
}
