/* Stand-in for the Baidu map SDK's overlay: something drawn on the map, with the caller's extra data. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	Bundle extraInfo;

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
