/* Stand-in for the Baidu map SDK's place search (an outside service): each search answers, on the main thread, that nothing was found. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		return answer(false);
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		return answer(true);
	}

	private boolean answer(final boolean detail) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) return;
				if (detail) listener.onGetPoiDetailResult(new PoiDetailResult());
				else listener.onGetPoiResult(new PoiResult());
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
