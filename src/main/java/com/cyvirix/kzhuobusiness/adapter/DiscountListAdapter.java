/*
 * Supplies list rows that each show a discount and a time, read from a list of string maps. Each
 * row's map is looked up with keys that end in the row position. Recycled row views keep their two
 * text views in a holder stored as the view tag. setItems has to supply a non-null list before the
 * list view asks getCount, since items starts out null.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;

import java.util.List;
import java.util.Map;

public class DiscountListAdapter extends BaseAdapter {

	private Context context;

	private List<Map<String, String>> items;

	private LayoutInflater inflater;

	/**
	 * Only swaps the reference and does not call notifyDataSetChanged, so the caller must refresh
	 * the list itself.
	 */
	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}

	public DiscountListAdapter(Context _context) {
		super();
		this.context = _context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscountViewHolder holder = null;
		{
			if (convertView == null) {
				holder = new DiscountViewHolder();

				convertView = inflater.inflate(
						R.layout.item_listview_discount, null);

				holder.discountView = (TextView) convertView
						.findViewById(R.id.tv_discount);

				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);

				// Storing the holder as the tag lets recycled views skip the findViewById lookups
				// in the else branch.
				convertView.setTag(holder);
			} else {
				holder = (DiscountViewHolder) convertView.getTag();
			}
		}

		// Keys carry the row index: row 2 reads "discount2" and "time2" from the third map, then
		// appends the discount and effective-time suffixes.
		holder.discountView.setText(items.get(position).get(
				"discount" + String.valueOf(position))
				+ "折");
		holder.timeView.setText(items.get(position).get(
				"time" + String.valueOf(position))
				+ "生效");
		return convertView;
	}

	class DiscountViewHolder {
		TextView discountView;
		TextView timeView;
	}

}
