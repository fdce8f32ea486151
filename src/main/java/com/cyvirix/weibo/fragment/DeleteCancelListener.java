/*
 * Handles the delete dialog's cancel button: it only closes the fragment's dialog and leaves the
 * post and the list untouched.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

/** The deletion is not wanted: the dialog closes. */
class DeleteCancelListener implements View.OnClickListener {
	final PersonalWeiboListFragment fragment;

	DeleteCancelListener(PersonalWeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissDialog();
	}
}
