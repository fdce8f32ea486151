/*
 * Reacts to a broadcast on MykzsubFragment2: a true "SelectAll" extra calls deselectAll, then a
 * true "Edit" extra calls showEmptyState.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Mykzsub2SelectAllReceiver extends BroadcastReceiver {
	final MykzsubFragment2 fragment;

	Mykzsub2SelectAllReceiver(MykzsubFragment2 myFreeRewardFragment) {
		fragment = myFreeRewardFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			try {
				// Missing extras read as false, so each step runs only when its flag is present
				// and true; an exception in either call is printed and skips the rest of the
				// receiver.
				fragment.loadingMore = intent.getBooleanExtra("SelectAll", false);
				if (fragment.loadingMore) {
					fragment.deselectAll();
				}

				// Read after the select-all step so showEmptyState runs on top of that result.
				fragment.allSelected = intent.getBooleanExtra("Edit", false);
				if (fragment.allSelected) {
					fragment.showEmptyState();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
