/* Stand-in for the Baidu location SDK's position fix: a latitude/longitude; the stand-in knows no address. */
package com.baidu.location;

public class BDLocation {
	private final double latitude, longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	/**
	 * Null even after setIsNeedAddress(true), which in the SDK makes the fix carry the address.
	 */
	public String getAddrStr() { return null; }
	public String getCity() { return null; }
	public String getDistrict() { return null; }
	public String getStreet() { return null; }
}
