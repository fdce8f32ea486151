/*
 * Stand-in for the Baidu map SDK's conversion between screen pixels and map points. The stand-in
 * uses a flat projection around the map centre: 256 * 2^zoom pixels per 360 degrees of longitude.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final MapStatus status;
	private final int width, height;
	private final double degLng, degLat;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
		degLng = 360 / (256 * Math.pow(2, status.zoom));
		degLat = degLng * Math.cos(Math.toRadians(status.target.latitude));
	}

	public LatLng fromScreenLocation(Point p) {
		return new LatLng(status.target.latitude - (p.y - height / 2) * degLat,
				status.target.longitude + (p.x - width / 2) * degLng);
	}

	public Point toScreenLocation(LatLng l) {
		return new Point((int) Math.round(width / 2 + (l.longitude - status.target.longitude) / degLng),
				(int) Math.round(height / 2 - (l.latitude - status.target.latitude) / degLat));
	}
}
