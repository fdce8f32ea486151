/* Stand-in for the Baidu map SDK's city suggested by an ambiguous search. */
package com.baidu.mapapi.search.core;

public class CityInfo {
	public String city;
}
