/*
 * A tap on an empty map area in RobAllowanceMapFragment removes open popups and restores the
 * selected marker; taps on points of interest return false and are left unhandled.
 */
package com.cyvirix.kzhuobusiness.fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class RobMapClickListener implements BaiduMap.OnMapClickListener {
	final RobAllowanceMapFragment fragment;

	RobMapClickListener(RobAllowanceMapFragment robAllowanceMapFragment) {
		fragment = robAllowanceMapFragment;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Exceptions from either call are printed and dropped, so a failure in removePopups also
		// skips restoreSelectedMarker.
		try {
			fragment.removePopups();
			fragment.restoreSelectedMarker();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {

		return false;
	}
}
