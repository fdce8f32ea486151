/*
 * The map stand-ins' own data, no class of the Baidu SDK: a few named places near the default location
 * (kzhuo.location, 39.89477,116.424192), from which the place search and the reverse geocoder answer.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
	/** name, address, kinds, latitude, longitude */
	private static final String[][] PLACES = {
		{"东兴隆街小吃店", "北京市东城区东兴隆街12号", "美食 餐饮 小吃", "39.8950", "116.4245"},
		{"崇文门川菜馆", "北京市东城区崇文门外大街20号", "美食 餐饮 川菜", "39.8942", "116.4232"},
		{"花市面包房", "北京市东城区花市大街5号", "美食 面包 甜点", "39.8956", "116.4251"},
		{"东城区图书馆分馆", "北京市东城区东兴隆街30号", "图书馆 文化", "39.8938", "116.4260"},
		{"前门烤鸭店", "北京市东城区前门大街18号", "美食 餐饮 烤鸭", "39.8990", "116.4180"},
		{"天坛公园北门", "北京市东城区天坛路甲1号", "公园 景点", "39.8870", "116.4100"},
	};

	private Places() {}

	/** The places within the radius (metres) of the point whose name or kinds hold the keyword, nearest first. */
	public static List<PoiInfo> near(final LatLng point, String keyword, double metres) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (int i = 0; i < PLACES.length; i++) {
			String[] p = PLACES[i];
			PoiInfo info = new PoiInfo();
			info.uid = "place" + i;
			info.name = p[0];
			info.address = p[1];
			info.location = new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
			boolean matches = keyword == null || p[0].contains(keyword) || p[2].contains(keyword);
			if (matches && point != null && DistanceUtil.getDistance(point, info.location) <= metres)
				found.add(info);
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
			}
		});
		return found;
	}
}
