/*
 * Stores a broadcast's "cancal" and "Edit" flags on MykzsubFragment4 as refreshing and
 * allSelected, and calls selectAll when "cancal" is true.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Mykzsub4CancelReceiver extends BroadcastReceiver {
	final MykzsubFragment4 fragment;

	Mykzsub4CancelReceiver(MykzsubFragment4 mykzsubFragment4) {
		fragment = mykzsubFragment4;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		if (null != intent) {
			try {
				boolean b = intent.getBooleanExtra("cancal", false);
				fragment.refreshing = b;
				// allSelected is written before selectAll runs, so that call sees the new value;
				// exceptions are printed rather than passed on.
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
