/* Stand-in for the Baidu map SDK's place found by a search. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String uid, name, address;
	public LatLng location;
}
