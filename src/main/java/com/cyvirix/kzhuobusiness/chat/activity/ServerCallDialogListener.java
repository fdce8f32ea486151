/*
 * Opens the balance activity when clicked, using the clicked view's context. Only that context is
 * needed to start the activity.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kzhuobusiness.activities.KZhuoBalanceActivity;

/** The balance is too low for the group reward: the balance page, to recharge. */
class ServerCallDialogListener implements View.OnClickListener {
	final ChatActivity.ServerCallTask task;

	ServerCallDialogListener(ChatActivity.ServerCallTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		v.getContext().startActivity(new Intent(v.getContext(), KZhuoBalanceActivity.class));
	}
}
