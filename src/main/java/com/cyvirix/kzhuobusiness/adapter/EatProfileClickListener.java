/*
 * Handles a click on an eat-list row's reward button by calling SingleRewardManager.startReward
 * with the adapter's context and the stored user's userId and hxUserId.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.view.View;

import com.cyvirix.kzhuobusiness.model.response.UserInfo;
import com.cyvirix.kzhuobusiness.utils.SingleRewardManager;

class EatProfileClickListener implements View.OnClickListener {

	final UserInfo user;
	final EatListAdapter adapter;

	EatProfileClickListener(EatListAdapter adapter, UserInfo user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		SingleRewardManager.startReward(adapter.context, user.userId, user.hxUserId);
	}
}
