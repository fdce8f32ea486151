/*
 * Opens the personal home page of the user whose id was given at construction, using the adapter's
 * activity both to build the launch intent and to start it.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;

class PersonalHomeClickListener implements View.OnClickListener {
	final VisitorAdapter adapter;

	PersonalHomeClickListener(VisitorAdapter adapter, String id) {
		this.adapter = adapter;
		this.userId=id;
	}

	final String userId;

	@Override
	public void onClick(View v) {
		Intent intent = PersonalHomePageActivity.getLaunchIntent(adapter.activity, userId);
		adapter.activity.startActivity(intent);
		
	}
}
