/* Stand-in for the Baidu map SDK's nearby place search request. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
	LatLng location;
	String keyword;
	int radius;

	public PoiNearbySearchOption location(LatLng location) { this.location = location; return this; }
	public PoiNearbySearchOption keyword(String keyword) { this.keyword = keyword; return this; }
	public PoiNearbySearchOption radius(int metres) { this.radius = metres; return this; }
}
