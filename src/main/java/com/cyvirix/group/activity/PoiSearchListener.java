/*
 * Receives the results of a Baidu POI search for SelectLocActivity. It closes the progress dialog
 * and shows the places in addListView.
 */
package com.cyvirix.group.activity;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

/** The places found near the point fill the list. */
class PoiSearchListener implements OnGetPoiSearchResultListener {
	final SelectLocActivity activity;

	PoiSearchListener(SelectLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The dialog closes before the empty check, so it also goes away when nothing was found.
		activity.dismissProgressDialog();
		// A null result, a null POI list or an empty POI list all show the same toast and leave
		// the current adapter in place.
		if (result == null || result.getAllPoi() == null || result.getAllPoi().isEmpty()) {
			ToastUtils.showToast("附近没有找到地点");
			return;
		}
		activity.poiAdapter = activity.new PoiAdapter(result.getAllPoi());
		activity.addListView.setAdapter(activity.poiAdapter);
	}

	/**
	 * Detail results are ignored; the listener only fills the list.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}
}
