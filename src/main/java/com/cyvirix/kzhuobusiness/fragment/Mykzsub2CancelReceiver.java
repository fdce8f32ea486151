/*
 * Applies a broadcast's "cancal" and "Edit" flags to MykzsubFragment2 as refreshing and
 * allSelected, and calls selectAll when "cancal" is true.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Mykzsub2CancelReceiver extends BroadcastReceiver {
	final MykzsubFragment2 fragment;

	Mykzsub2CancelReceiver(MykzsubFragment2 myFreeRewardFragment) {
		fragment = myFreeRewardFragment;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		// A missing extra reads as false, so a broadcast without "cancal" clears refreshing and
		// skips selectAll; exceptions from selectAll are printed, not rethrown.
		if (null != intent) {
			try {
				fragment.refreshing = intent.getBooleanExtra("cancal", false);
				fragment.allSelected = intent.getBooleanExtra("Edit", false);
				if (fragment.refreshing) {
					fragment.selectAll();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
