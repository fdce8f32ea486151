/*
 * Reuses the row_expression view when the grid passes one back, and inflates a new one only when
 * none is given. Each item's name is looked up as a drawable in the app's package every time the
 * cell is shown.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cyvirix.kzhuobusiness.R;

import java.util.List;

/**
 * One page of the emoji panel: each item is a drawable name (ee_N, or delete_expression for the
 * delete key) shown as its image.
 */
public class ExpressionGridAdapter extends ArrayAdapter<String> {

	public ExpressionGridAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// A name with no matching drawable gives id 0.
		imageView.setImageResource(getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName()));
		return convertView;
	}
}
