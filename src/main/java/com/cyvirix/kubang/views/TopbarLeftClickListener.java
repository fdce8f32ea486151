/*
 * The back-button handler of a TopbarView; it closes the topbar's screen.
 */
package com.cyvirix.kubang.views;

import android.app.Activity;
import android.view.View;

/** The title bar's default back action: closes the screen it sits in. */
class TopbarLeftClickListener implements View.OnClickListener {
	final TopbarView topbar;

	TopbarLeftClickListener(TopbarView topbar) {
		this.topbar = topbar;
	}

	public void onClick(View v) {
		// It acts only when the topbar's context is an Activity; for any other context the click
		// does nothing.
		if (topbar.getContext() instanceof Activity) ((Activity) topbar.getContext()).finish();
	}
}
