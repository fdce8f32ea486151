/*
 * Stand-in for the Baidu map SDK's geocoder (an outside service): a reverse geocoding answers, on the main
 * thread, the address of the place of core.Places nearest the point.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.List;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		List<PoiInfo> nearest = Places.near(option.location, null, Double.MAX_VALUE);
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest.isEmpty() ? null : nearest.get(0).address);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
