/* Stand-in for the Baidu map SDK's "my location" data shown on the map. */
package com.baidu.mapapi.map;

public final class MyLocationData {
	public final double latitude, longitude;
	public final float direction;

	MyLocationData(double latitude, double longitude, float direction) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.direction = direction;
	}

	public static final class Builder {
		private double latitude, longitude;
		private float direction;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude, longitude, direction);
		}
	}
}
