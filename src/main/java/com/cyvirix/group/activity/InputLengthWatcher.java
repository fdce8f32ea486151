/*
 * Only afterTextChanged acts. After every edit, typed or pasted, the activity receives the whole
 * text's length, so the counter never depends on the size of a single change.
 */
package com.cyvirix.group.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the join message's counter up to date. */
class InputLengthWatcher implements TextWatcher {
	final GroupRequestJoinActivity activity;

	InputLengthWatcher(GroupRequestJoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.setInputLength(s.length());
	}
}
