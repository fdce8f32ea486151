/*
 * Writes a broadcast's "cancal" and "Edit" flags to MykzsubFragment's isLoadingMore and
 * isSelectMode, and calls selectAll when "cancal" is true.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MykzsubCancelReceiver extends BroadcastReceiver {
	final MykzsubFragment fragment;

	MykzsubCancelReceiver(MykzsubFragment myfollowuseDetailFragment) {
		fragment = myfollowuseDetailFragment;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		if (null != intent) {
			try {
				fragment.isLoadingMore = intent.getBooleanExtra("cancal", false);
				// Both fields are set before selectAll runs; absent extras read as false, and any
				// exception is printed and ignored.
				fragment.isSelectMode = intent.getBooleanExtra("Edit", false);
				if (fragment.isLoadingMore) {
					fragment.selectAll();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
