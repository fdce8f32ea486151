/*
 * Closes the confirm dialog, then deletes the conversation keyed by the group's grouphxid through
 * EMChatManager. The toast is shown without checking what deleteConversation returns.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.easemob.chat.EMChatManager;

/** The confirmed "clear messages": the group chat's stored messages are deleted. */
class ClearMsgsClickListener implements View.OnClickListener {
	final GroupInfoActivity activity;

	ClearMsgsClickListener(GroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		EMChatManager.getInstance().deleteConversation(activity.groupInfo.grouphxid, true);
		ToastUtils.showToast("已清空群消息");
	}
}
