/*
 * Stand-in for the Baidu map SDK's layout params of a view placed on the map at a point. The stand-in
 * shows the view at the centre of the map view, where the callers move the map before adding it.
 */
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends FrameLayout.LayoutParams {
	public final LatLng position;

	MapViewLayoutParams(int width, int height, LatLng position) {
		super(width, height, Gravity.CENTER);
		this.position = position;
	}

	public enum ELayoutMode { mapMode }

	public static final class Builder {
		private int width, height;
		private LatLng position;

		/**
		 * The mode is ignored here, while the SDK's mapMode places the view at the given position
		 * on the map.
		 */
		public Builder layoutMode(ELayoutMode mode) {
			return this;
		}

		public Builder width(int width) {
			this.width = width;
			return this;
		}

		public Builder height(int height) {
			this.height = height;
			return this;
		}

		public Builder position(LatLng position) {
			this.position = position;
			return this;
		}

		public MapViewLayoutParams build() {
			return new MapViewLayoutParams(width, height, position);
		}
	}
}
