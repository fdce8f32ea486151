/*
 * Refreshes RobAllowanceMapFragment's map from broadcast flags: "REFRESH" calls refreshMap(false),
 * and "REFRESHLOC" calls refreshMap(true) only when the stored loginStatus is "loginednew" and
 * baiduMap exists.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class RobMapRefreshReceiver extends BroadcastReceiver {
	final RobAllowanceMapFragment fragment;

	RobMapRefreshReceiver(RobAllowanceMapFragment fragment1) {
		fragment = fragment1;
	}

	@Override
	public void onReceive(Context arg0, Intent intent) {
		if (null != intent) {
			try {
				boolean b = intent.getBooleanExtra("REFRESH", false);
				boolean l = intent.getBooleanExtra("REFRESHLOC", false);

				if (b) {
					fragment.refreshMap(false);
				}
				// The location refresh has its own try, so a failure reading prefs or refreshing
				// here is printed without undoing the plain refresh above; both refreshes can run
				// for one broadcast.
				try {
					if (l && "loginednew".equals(UserPrefs
							.getString(fragment.getActivity(), "loginStatus"))) {
						if (null != fragment.baiduMap) {
							fragment.refreshMap(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
