/*
 * Stand-in for the Baidu map SDK's map controller (a map renderer): it keeps its overlays, map status,
 * zoom range and listeners, and draws nothing. A status change reaches the status listener on the
 * main thread, as the renderer's would.
 * Test hooks (not in the SDK): overlaysForTest(), clickForTest(Marker) and clickForTest(LatLng)
 * stand for what a user does on a drawn map.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);
		void onMapStatusChange(MapStatus status);
		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDrag(Marker marker);
		void onMarkerDragEnd(Marker marker);
		void onMarkerDragStart(Marker marker);
	}

	public interface OnMapDrawFrameCallback {
		void onMapDrawFrame(GL10 gl, MapStatus status);
	}

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private float maxZoom = 19, minZoom = 3;
	private OnMapClickListener mapClick;
	private OnMapStatusChangeListener statusChange;
	private OnMarkerClickListener markerClick;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int type) {}
	public void setMyLocationEnabled(boolean enabled) {}
	public void setMyLocationData(MyLocationData data) {}
	public void setMyLocationConfigeration(MyLocationConfiguration config) {}
	public void setOnMapClickListener(OnMapClickListener l) { mapClick = l; }
	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusChange = l; }
	public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClick = l; }
	/**
	 * The drag listener is dropped, so markers never report drags as they do in the SDK.
	 */
	public void setOnMarkerDragListener(OnMarkerDragListener l) {}
	public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback c) {}
	public float getMaxZoomLevel() { return maxZoom; }
	public float getMinZoomLevel() { return minZoom; }
	public MapStatus getMapStatus() { return status; }

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		status = new MapStatus(status.target, Math.max(min, Math.min(max, status.zoom)));
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status, minZoom, maxZoom);
		final MapStatus now = status;
		final OnMapStatusChangeListener l = statusChange;
		if (l != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onMapStatusChangeStart(now);
				l.onMapStatusChange(now);
				l.onMapStatusChangeFinish(now);
			}
		});
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Jumps to the new status at once; the SDK animates and reports onMapStatusChange for the
		// steps in between.
		setMapStatus(update);
	}

	public Projection getProjection() {
		int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
		int h = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
		return new Projection(status, w, h);
	}

	/**
	 * Takes only MarkerOptions, where the SDK takes any OverlayOptions, so only markers can be
	 * added here.
	 */
	public Overlay addOverlay(MarkerOptions options) {
		Marker m = options.create();
		overlays.add(m);
		return m;
	}

	public void clear() {
		overlays.clear();
	}

	public List<Overlay> overlaysForTest() {
		return new ArrayList<Overlay>(overlays);
	}

	public boolean clickForTest(Marker marker) {
		return markerClick != null && markerClick.onMarkerClick(marker);
	}

	public void clickForTest(LatLng point) {
		if (mapClick != null) mapClick.onMapClick(point);
	}
}
