/*
 * Shows a fixed menu from two parallel arrays: labels give each row's text and the row count, and
 * icons give the background drawable at the same index. icons must have at least as many entries
 * as labels, or getView throws for the extra positions.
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

public class ShopMngAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String[] labels = null;
	private int[] icons = null;

	class ShopMngHolder {
		TextView labelView;
		ImageView iconView;
	}

	public ShopMngAdapter(Context context, String[] labels, int[] icons) {
		this.context = context;
		this.labels = labels;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched from the context on every call rather than once in the
		// constructor.
		inflater = LayoutInflater.from(this.context);
		ShopMngHolder holder = null;
		if (convertView == null) {
			holder = new ShopMngHolder();
			convertView = inflater.inflate(R.layout.item_listview_shopmng, null);
			holder.labelView = (TextView) convertView.findViewById(R.id.tv_shopMng);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon_logo);
			convertView.setTag(holder);
		} else {
			holder = (ShopMngHolder) convertView.getTag();
		}

		holder.labelView.setText(getItem(position).toString());
		// The icon is set as the background rather than the image source, so it is stretched to
		// the view's bounds.
		holder.iconView.setBackgroundResource(icons[position]);

		return convertView;
	}
}
