/*
 * Tells SelectLocActivity to run initMapController again each time a broadcast arrives.
 */
package com.cyvirix.group.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A new position of the user's: the map centres on it and searches around it again. */
class LocationReceiver extends BroadcastReceiver {
	final SelectLocActivity activity;

	LocationReceiver(SelectLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A failure in initMapController is printed and swallowed, so onReceive itself never
		// throws.
		try {
			activity.initMapController();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
