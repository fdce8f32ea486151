/* Stand-in for the Baidu map SDK's listener of place search results. */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);
	void onGetPoiDetailResult(PoiDetailResult result);
}
