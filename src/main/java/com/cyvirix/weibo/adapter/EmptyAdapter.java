/*
 * Always reports zero rows, so a list attached to it draws only its header and footer views and
 * never asks for a row view.
 */
package com.cyvirix.weibo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** No rows: a list shows only its headers (its empty view among them). */
public class EmptyAdapter extends BaseAdapter {

	/**
	 * The context is accepted but not kept.
	 */
	public EmptyAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
