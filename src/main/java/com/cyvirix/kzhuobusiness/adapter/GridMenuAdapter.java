/*
 * Feeds a grid menu from two parallel arrays, one label and one drawable resource id per cell.
 * getView recycles cells through a GridItemHolder kept in the view tag.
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

public class GridMenuAdapter extends BaseAdapter {

	private String[] labels = null;
	private int[] icons = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * 设置需要展示的文字和图片
	 * 
	 * @param labels 展示的文字
	 * @param icons 展示的图片
	 */
	public GridMenuAdapter(Context context, String[] labels, int[] icons) {
		this.labels = labels;
		this.icons = icons;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes from labels alone, so icons needs at least as many entries or getView
		// throws ArrayIndexOutOfBoundsException.
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself and not a label or an icon.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent) {
		GridItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.gridview_item, null);
			holder = new GridItemHolder();
			holder.labelText = (TextView) convertView
					.findViewById(R.id.tv_msg);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_grid_item);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		holder.labelText.setText(labels[position]);
		// Each entry is a drawable resource id, passed to setImageResource.
		holder.iconView.setImageResource(icons[position]);
		return convertView;
	}


	private class GridItemHolder {
		TextView labelText = null;
		ImageView iconView = null;
	}
}
