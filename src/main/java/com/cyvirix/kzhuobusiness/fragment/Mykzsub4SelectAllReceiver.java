package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Select-all broadcast receiver for MykzsubFragment4; a true "Edit" shows the empty state.
 */
class Mykzsub4SelectAllReceiver extends BroadcastReceiver {
	final MykzsubFragment4 this$0;

	Mykzsub4SelectAllReceiver(MykzsubFragment4 fragment) {
		this$0 = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			try {
				this$0.loadingMore = intent.getBooleanExtra("SelectAll", false);
				if (this$0.loadingMore) {
					this$0.deselectAll();
				}

				// Read after deselectAll so showEmptyState runs on top of that result.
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
