/*
 * Lists location text choices and shows a marker image only on the row whose index equals the
 * static selectedIndex.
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

public class MapChoiceAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String[] items = null;
	/**
	 * Static, so it is shared by every instance; -1 marks no row, and a change shows only once the
	 * list binds its rows again.
	 */
	public static int selectedIndex = -1;

	public MapChoiceAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// setItems must be called before the list asks for its count; a null array throws here.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so each bind builds fresh
		// views.
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_map_choice, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_locmsg);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_loc);
		textView.setText(items[position]);
		if (selectedIndex == position) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
		return view;
	}

}
