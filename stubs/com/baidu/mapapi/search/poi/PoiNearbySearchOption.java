/* Stand-in for the Baidu map SDK's nearby place search request. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
	public PoiNearbySearchOption location(LatLng location) { return this; }
	public PoiNearbySearchOption keyword(String keyword) { return this; }
	public PoiNearbySearchOption radius(int metres) { return this; }
}
