/*
 * Checks, at the end of each pan or zoom, whether the new view needs more data. It clamps the zoom
 * to the map's limits. It measures how far the center moved from the fragment's stored location
 * and whether the zoom dropped. When either passes its threshold and the overlay manager says the
 * current bounds should load, it starts a query for that area.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.graphics.Point;
import android.os.AsyncTask;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cyvirix.kzhuobusiness.utils.OverLayRectD;

/**
 * Handles map status changes (user panning/zooming triggers a new nearby query).
 */
class MapStatusChangeHandler implements BaiduMap.OnMapStatusChangeListener {
	final RobAllowanceMapFragment fragment;

	MapStatusChangeHandler(final RobAllowanceMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		// Intentionally empty — logic is in onMapStatusChangeFinish.
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// No check while loadTask is running, so this listener never starts overlapping loads.
		if (fragment.loadTask != null && fragment.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		// The corner points are computed once from the map view's edges and reused on later moves.
		if (fragment.bottomLeftPoint == null) {
			fragment.bottomLeftPoint = new Point(fragment.mapView.getLeft(), fragment.mapView.getTop());
		}
		if (fragment.topRightPoint == null) {
			fragment.topRightPoint = new Point(fragment.mapView.getRight(), fragment.mapView.getBottom());
		}

		LatLng ne = fragment.baiduMap.getProjection().fromScreenLocation(fragment.topRightPoint);
		LatLng sw = fragment.baiduMap.getProjection().fromScreenLocation(fragment.bottomLeftPoint);
		float mapZoom = status.zoom;
		// An out-of-range zoom is animated back, and mapZoom takes the clamped value for the
		// checks below.
		if (status.zoom < fragment.baiduMap.getMinZoomLevel()) {
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(fragment.baiduMap.getMinZoomLevel());
			fragment.baiduMap.animateMapStatus(u);
			mapZoom = fragment.baiduMap.getMinZoomLevel();
		}
		if (status.zoom > fragment.baiduMap.getMaxZoomLevel()) {
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(fragment.baiduMap.getMaxZoomLevel());
			fragment.baiduMap.animateMapStatus(u);
			mapZoom = fragment.baiduMap.getMaxZoomLevel();
		}

		// Only a zoom-out of more than one level counts: a stored 15 and a new 13.5 give 1.5,
		// which is true; zooming in to 17 gives -2, which is false.
		boolean zoomChanged = fragment.zoom - mapZoom > 1f;
		double windowMetres = DistanceUtil.getDistance(ne, sw);
		double drag = DistanceUtil.getDistance(fragment.location, status.target);
		// The trigger distance is a quarter of the distance between the two corners; 4000 m across
		// means a drag of more than 1000 m starts a check.
		if (drag > windowMetres / 4 || zoomChanged) {
			OverLayRectD bounds = fragment.currentBounds();
			if (fragment.overlayManager.shouldLoad(bounds)) {
				fragment.startQuery(bounds, status.target);
			}
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		// Intentionally empty — no action needed at start of pan.
	}
}
