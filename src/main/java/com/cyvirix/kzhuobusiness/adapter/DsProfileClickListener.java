/*
 * Handles a click on a row's reward button. It keeps the adapter and the row's user and, on click,
 * calls SingleRewardManager.startReward with the adapter's context and the user's userId and
 * hxUserId.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.view.View;

import com.cyvirix.kzhuobusiness.model.response.UserInfo;
import com.cyvirix.kzhuobusiness.utils.SingleRewardManager;

class DsProfileClickListener implements View.OnClickListener {

	final UserInfo user;
	final DsFriendListAdapter adapter;

	DsProfileClickListener(DsFriendListAdapter adapter, UserInfo user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		SingleRewardManager.startReward(adapter.context,user.userId,user.hxUserId);
	}
}
