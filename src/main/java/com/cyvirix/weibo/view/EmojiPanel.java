/*
 * Acts as both the adapter and the click listener of a seven-column grid of 35 emoji. Each cell
 * shows the drawable named ee_1 to ee_35. A tap inserts the key read by reflection from the
 * SmileUtils field of the same name. createView must run before the grid shows, because it stores
 * the context getView uses. Taps do nothing until setEditText has been called.
 */
package com.cyvirix.weibo.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyvirix.kzhuobusiness.chat.utils.SmileUtils;

/** A grid of the 35 emoji; a tap puts the emoji's key (shown as its image) at the edit box's cursor. */
public class EmojiPanel extends BaseAdapter implements AdapterView.OnItemClickListener {
	private static final int COUNT = 35;
	private EditText editText;
	private Context context;

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public View createView(Context context) {
		this.context = context;
		GridView grid = new GridView(context);
		// Seven columns by 35 cells gives five full rows.
		grid.setNumColumns(7);
		grid.setAdapter(this);
		grid.setOnItemClickListener(this);
		return grid;
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public Object getItem(int position) {
		try {
			// Position 0 reads field ee_1, so positions map to ee_1 through ee_35; a missing or
			// inaccessible field yields an empty string.
			return SmileUtils.class.getField("ee_" + (position + 1)).get(null);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		v.setImageResource(context.getResources().getIdentifier("ee_" + (position + 1), "drawable", context.getPackageName()));
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (editText == null)
			return;
		// getSelectionStart is -1 when there is no cursor, so it is clamped to 0 and the emoji
		// goes at the start.
		int at = Math.max(0, editText.getSelectionStart());
		editText.getText().insert(at, SmileUtils.getSmiledText(context, (String) getItem(position)));
	}
}
