/*
 * Holds the caller's list by reference. Changes made through addItem or removeItem, or by the
 * caller directly, show up only after notifyDataSetChanged.
 */
package com.cyvirix.kzhuobusiness.views;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a list of items; subclasses make the rows. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	private List<T> data;

	public BaseListAdapter(List<T> data) {
		this.data = data;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public void addItem(T item) {
		if (data == null)
			data = new ArrayList<T>();
		data.add(item);
	}

	public void removeItem(T item) {
		if (data != null)
			data.remove(item);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return data == null || position < 0 || position >= data.size() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions, so they are not stable across changes.
		return position;
	}
}
