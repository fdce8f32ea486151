/*
 * Click handler that finishes the given activity and applies lefttoright as the enter and
 * righttoleft as the exit animation.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;

import com.cyvirix.kzhuobusiness.R;

class FinishClickListener implements View.OnClickListener {
	final FragmentActivity activity;

	FinishClickListener(FragmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.lefttoright,
				R.anim.righttoleft);
	}
}
