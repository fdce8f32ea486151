/*
 * Location listener that passes every non-null location fix to the fragment's updateLocation; null
 * callbacks are dropped, so the fragment never receives an empty fix.
 */
package com.cyvirix.kzhuobusiness.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Receives device GPS fixes and forwards them to the map fragment.
 */
class LocationReceiver implements BDLocationListener {
	final RobAllowanceMapFragment fragment;

	LocationReceiver(final RobAllowanceMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			fragment.updateLocation(location);
		}
	}
}
