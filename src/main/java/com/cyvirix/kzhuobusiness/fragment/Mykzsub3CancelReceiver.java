/*
 * Copies a broadcast's "cancal" and "Edit" flags into MykzsubFragment3's isLoading and
 * isSelectMode, and calls exitSelectMode when "cancal" is true.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Mykzsub3CancelReceiver extends BroadcastReceiver {
	final MykzsubFragment3 fragment;

	Mykzsub3CancelReceiver(MykzsubFragment3 mykzsubFragment3) {
		fragment = mykzsubFragment3;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		if (null != intent) {
			try {
				boolean b = intent.getBooleanExtra("cancal", false);
				fragment.isLoading = b;
				// Both flags are stored before exitSelectMode runs, so that method sees the new
				// isSelectMode; a missing extra reads as false.
				fragment.isSelectMode = intent.getBooleanExtra("Edit", false);
				if (fragment.isLoading) {
					fragment.exitSelectMode();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
