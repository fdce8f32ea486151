/* Stand-in for the Baidu map SDK's place search result: the places found, RESULT_NOT_FOUND when none. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> places;

	PoiResult(List<PoiInfo> places) {
		this.places = places;
		error = places.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public List<PoiInfo> getAllPoi() {
		return places;
	}

	/**
	 * Always empty here, while the SDK suggests cities for an ambiguous keyword.
	 */
	public List<CityInfo> getSuggestCityList() {
		return new ArrayList<CityInfo>();
	}
}
