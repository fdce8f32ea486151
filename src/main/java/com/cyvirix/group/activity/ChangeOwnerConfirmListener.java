/*
 * Reads the member from the row view's content data when clicked, not when the listener is built.
 * It then closes the dialog and starts the hand-over through the activity; the row must carry a
 * GroupMember for the cast to hold.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.views.ChooseFriView;

/** The confirmed hand-over of the group to the member of the row. */
class ChangeOwnerConfirmListener implements View.OnClickListener {
	final SelectPersonActivity activity;
	final ChooseFriView view;

	ChangeOwnerConfirmListener(SelectPersonActivity activity, ChooseFriView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		activity.startChangeGroupOwner((GroupMember) view.getContentData());
	}
}
