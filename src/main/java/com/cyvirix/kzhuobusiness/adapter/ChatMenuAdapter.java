/*
 * Binds each chat menu entry to a text button in a reused or freshly inflated row. The entry
 * itself rides on the button as its tag, so one shared click listener can tell the entries apart.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirix.kubang.model.ChatMenuItem;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;

import java.util.ArrayList;

/** The chat menu's entries; a tap goes to the listener with the entry as the button's tag. */
public class ChatMenuAdapter extends BaseListAdapter<ChatMenuItem> {
	private final Context context;
	private View.OnClickListener listener;

	public ChatMenuAdapter(Context context, ArrayList<ChatMenuItem> items) {
		super(items);
		this.context = context;
	}

	public void setOnItemClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : View.inflate(context, R.layout.item_chatmenu, null);
		TextView button = (TextView) v.findViewById(R.id.layout_item_btn);
		button.setText(getItem(position).name);
		button.setTag(getItem(position));
		// The listener is attached at bind time, so setting it after rows are drawn reaches only
		// rows bound later. A null listener clears it.
		button.setOnClickListener(listener);
		return v;
	}
}
