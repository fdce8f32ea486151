/*
 * Grid adapter for picture tags, where each tag is a map whose name sits under a key built from
 * its own position, and one position can be marked selected. Drawing the selected row also stores
 * its name in UserPrefs under CATEGORY_NAME. The stored category therefore follows whatever
 * getView last drew as selected.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TagAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Map<String, String>> tags = new ArrayList<Map<String, String>>();
	/**
	 * -1 means no tag is selected, since no position equals it.
	 */
	public int selectedPosition = -1;

	public TagAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void setTags(List<Map<String, String>> tags) {
		this.tags = tags;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	class TagHolder {
		Button button;
		TagHolder() {
		}
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagHolder holder = null;
		if (convertView == null) {
			holder = new TagHolder();
			// Passing parent with attachToRoot false lets the grid's layout params apply without
			// adding the view to the parent here.
			convertView = inflater.inflate(R.layout.item_gridview_pictags,parent, false);
			holder.button = (Button) convertView.findViewById(R.id.btn_pictags);
			convertView.setTag(holder);

		} else {
			holder = (TagHolder) convertView.getTag();
		}
		// The key joins the word name with the row index, so position 3 reads key name3; a map
		// without that key gives null text.
		holder.button.setText(tags.get(position).get("name"+String.valueOf(position)));

		if (selectedPosition == position) {
			holder.button.setBackgroundResource(R.drawable.photo_selected);
			// This write happens on every redraw of the selected row, not only when the selection
			// changes.
			UserPrefs.putString(context, "CATEGORY_NAME", tags.get(position)
					.get("name" + String.valueOf(position)));
		} else {
			holder.button.setBackgroundResource(R.drawable.bg_text_round);
		}

		return convertView;
	}
}
