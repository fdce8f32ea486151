/*
 * Click handler for the avatar popup in group chat. It always closes the popup first. Three
 * buttons post a GroupMemberEvent with a fixed action string for the chat to handle. The report
 * button opens ReportActivity for the member directly.
 */
package com.cyvirix.group.views;

import android.view.View;

import com.cyvirix.group.model.GroupMemberEvent;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.ReportActivity;

import de.greenrobot.event.EventBus;

/** The group chat avatar's popup: @, reward or blacklist the member (handled by the chat), or report them. */
class GroupOperationListener implements View.OnClickListener {
	final ChatAvatarView avatarView;

	GroupOperationListener(ChatAvatarView avatarView) {
		this.avatarView = avatarView;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means the popup closes even for an id that no case handles.
		avatarView.popupWindow.dismiss();
		switch (v.getId()) {
		// The receiver tells the actions apart by these exact strings, so they must match on both
		// sides.
		case R.id.groupopertation_at:
			EventBus.getDefault().post(new GroupMemberEvent(avatarView.groupMemberInfo, "at"));
			break;
		case R.id.groupopertation_dashang:
			EventBus.getDefault().post(new GroupMemberEvent(avatarView.groupMemberInfo, "dashang"));
			break;
		case R.id.groupopertation_attention:
			EventBus.getDefault().post(new GroupMemberEvent(avatarView.groupMemberInfo, "attention"));
			break;
		case R.id.groupopertation_report:
			// The report goes out with the member's userid, a null argument and "3".
			avatarView.getContext().startActivity(
					ReportActivity.getLanuchIntent(avatarView.getContext(), avatarView.groupMemberInfo.userid, null, "3"));
			break;
		}
	}
}
