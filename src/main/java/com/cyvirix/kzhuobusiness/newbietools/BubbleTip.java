/*
 * Builds a small popup under an anchor view that holds a tip's text and a close mark. It records
 * in UserPrefs, under a key made from the tip id, that the tip has appeared. show marks the tip
 * before displaying it, so any later wasShown call reports true. A caller can check
 * wasShown(false) first to skip a tip already seen.
 */
package com.cyvirix.kzhuobusiness.newbietools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

/**
 * A newbie tip shown once, below its anchor view: its text and a close mark. Whether a tip id has
 * been shown is kept in UserPrefs.
 */
public class BubbleTip extends PopupWindow {
	private final int tipId;
	private View anchorView;
	private final TextView body, close;

	/** style is the look of the bubble; there is one look. */
	public BubbleTip(int style, int tipId, View anchorView, String text) {
		// The popup's content is a new LinearLayout, cast back below. Both sizes wrap it, and the
		// default horizontal orientation puts the text and the close mark side by side.
		super(new LinearLayout(anchorView.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.tipId = tipId;
		this.anchorView = anchorView;
		LinearLayout content = (LinearLayout) getContentView();
		content.setBackgroundColor(0xEE333333);
		body = new TextView(anchorView.getContext());
		body.setTextColor(0xFFFFFFFF);
		body.setPadding(16, 12, 16, 12);
		body.setText(text);
		content.addView(body);
		close = new TextView(anchorView.getContext());
		close.setTextColor(0xFFFFFFFF);
		close.setPadding(16, 12, 16, 12);
		close.setText("×");
		content.addView(close);
	}

	public int getTipId() {
		return tipId;
	}

	public View getAnchorView() {
		return anchorView;
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	/** Whether this tip was shown before; true also marks it shown. */
	public boolean wasShown(boolean mark) {
		// For tip id 3 the key is "bubble_tip_3". The old value is read before any write, so a
		// call with mark true still reports the earlier state.
		String key = "bubble_tip_" + tipId;
		boolean shown = UserPrefs.getBoolean(KzhuoshopApplication.getContext(), key, false);
		if (mark) UserPrefs.putBoolean(KzhuoshopApplication.getContext(), key, true);
		return shown;
	}

	public void setBodyClickListener(View.OnClickListener listener) {
		body.setOnClickListener(listener);
	}

	/** The close mark closes the tip, then runs listener. */
	public void setDismissClickListener(final View.OnClickListener listener) {
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissing first means the tip is closed even if listener throws; listener must
				// not be null.
				dismiss();
				listener.onClick(v);
			}
		});
	}

	public void show() {
		wasShown(true);
		showAsDropDown(anchorView);
	}
}
