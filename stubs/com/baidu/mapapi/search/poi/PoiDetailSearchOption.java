/* Stand-in for the Baidu map SDK's place detail request. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
	/**
	 * The uid is ignored here, while the SDK looks up that place.
	 */
	public PoiDetailSearchOption poiUid(String uid) { return this; }
}
