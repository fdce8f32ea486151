package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Select-all broadcast receiver for MykzsubFragment2; both extras default to false when absent.
 */
class Mykzsub2SelectAllReceiver extends BroadcastReceiver {
	final MykzsubFragment2 this$0;

	Mykzsub2SelectAllReceiver(MykzsubFragment2 myFreeRewardFragment) {
		this$0 = myFreeRewardFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			try {
				this$0.loadingMore = intent.getBooleanExtra("SelectAll", false);
				if (this$0.loadingMore) {
					this$0.deselectAll();
				}

				// Read after the select-all step so showEmptyState runs on top of that result.
				this$0.allSelected = intent.getBooleanExtra("Edit", false);
				if (this$0.allSelected) {
					this$0.showEmptyState();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
