package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for the select-all broadcast; each flag is read and acted on in turn, with a missing
 * extra counting as false.
 */
class MykzsubSelectAllReceiver extends BroadcastReceiver {
	final MykzsubFragment this$0;

	MykzsubSelectAllReceiver(MykzsubFragment myfollowuseDetailFragment) {
		this$0 = myfollowuseDetailFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			try {
				this$0.isLoading = intent.getBooleanExtra("SelectAll", false);
				if (this$0.isLoading) {
					this$0.deselectAll();
				}

				// The edit flag is read only after the select-all step, so enterEditMode sees any
				// state that deselectAll left behind.
				this$0.isSelectMode = intent.getBooleanExtra("Edit", false);
				if (this$0.isSelectMode) {
					this$0.enterEditMode();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
