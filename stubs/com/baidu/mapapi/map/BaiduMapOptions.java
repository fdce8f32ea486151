/* Stand-in for the Baidu map SDK's options of a map view built in code; gestures and controls don't exist here. */
package com.baidu.mapapi.map;

/**
 * Every setting is ignored here, while the SDK's options turn these gestures and controls on or
 * off.
 */
public final class BaiduMapOptions {
	public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) { return this; }
	public BaiduMapOptions rotateGesturesEnabled(boolean enabled) { return this; }
	public BaiduMapOptions zoomControlsEnabled(boolean enabled) { return this; }
}
