/*
 * Handles the danmu menu's items and closes the fragment's danmuPopup on every tap before acting.
 * The text of hideView serves as the on/off state: it reads "隐藏弹幕" (hide) while danmu show and
 * "显示弹幕" (show) while they are hidden.
 */
package com.cyvirix.kzhuobusiness.shequ.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.weibo.activity.MentionMeActivity;
import com.cyvirix.weibo.danmu.DanmuHistoryActivity;

/** The danmu menu: show it again, hide or show it, its history, the mentions of the user. */
class DanmuClickListener implements View.OnClickListener {
	final CommunityFragment fragment;
	final TextView hideView;

	DanmuClickListener(CommunityFragment fragment, TextView hideView) {
		this.fragment = fragment;
		this.hideView = hideView;
	}

	@Override
	public void onClick(View v) {
		fragment.danmuPopup.dismiss();
		switch (v.getId()) {
		case R.id.danmure:
			fragment.startDanmu();
			hideView.setText("隐藏弹幕");
			break;
		case R.id.danmuhind:
			// If the label offers hiding, danmu are currently on, so this clears them and flips
			// the label to offer showing.
			boolean hide = "隐藏弹幕".equals(hideView.getText().toString());
			if (hide)
				fragment.clearDanmu();
			else
				fragment.startDanmu();
			hideView.setText(hide ? "显示弹幕" : "隐藏弹幕");
			break;
		case R.id.danmuhistory:
			DanmuHistoryActivity.gotoDanmuHistoryActivity(fragment.getActivity());
			break;
		case R.id.danmuatme:
			fragment.startActivity(new Intent(fragment.getActivity(), MentionMeActivity.class));
			break;
		}
	}
}
