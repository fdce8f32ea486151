/*
 * Builds a centered TextView with text size 20 on an opaque white background, showing the title
 * argument, or Default when the fragment has no arguments.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TabDemoFragment extends Fragment {
	public static final String TITLE_KEY = "title";
	private String title = "Default";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		if (getArguments() != null)
			title = getArguments().getString(TITLE_KEY);

		TextView text = new TextView(getActivity());
		text.setTextSize(20.0f);
		text.setBackgroundColor(Color.parseColor("#ffffffff"));
		text.setText(title);
		text.setGravity(Gravity.CENTER);

		return text;
	}

}
