/* Stand-in for the Baidu map SDK's marker description, given to BaiduMap.addOverlay. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions {
	private final Marker m = new Marker();

	public MarkerOptions position(LatLng position) {
		m.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		m.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		m.zIndex = zIndex;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		m.draggable = draggable;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		m.extraInfo = extraInfo;
		return this;
	}

	Marker create() {
		Marker c = new Marker();
		c.position = m.position;
		c.icon = m.icon;
		c.zIndex = m.zIndex;
		c.draggable = m.draggable;
		c.extraInfo = m.extraInfo;
		return c;
	}
}
