/* Stand-in for the Baidu map SDK's change of map status: a new centre and/or zoom (null / NaN keep the old one). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	final LatLng target;
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus old, float min, float max) {
		float z = Float.isNaN(zoom) ? old.zoom : zoom;
		return new MapStatus(target != null ? target : old.target, Math.max(min, Math.min(max, z)));
	}
}
