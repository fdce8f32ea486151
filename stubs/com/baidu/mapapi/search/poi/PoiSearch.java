/*
 * Stand-in for the Baidu map SDK's place search (an outside service): a nearby search answers, on the main
 * thread, the places of core.Places within the option's radius that match its keyword; a detail search
 * answers that nothing was found.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		final PoiResult result = new PoiResult(Places.near(option.location, option.keyword, option.radius));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onGetPoiDetailResult(new PoiDetailResult());
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
