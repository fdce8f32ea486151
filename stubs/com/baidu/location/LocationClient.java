/*
 * Stand-in for the Baidu location SDK's client (a device). It reports the position that the Java system
 * property "kzhuo.location" gives as "lat,lng" (default "39.89477,116.424192", the app's own default):
 * one fix to the registered listeners, on the main thread, after each start() and requestLocation().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The options are dropped, so a scan span brings no repeated fixes here, as it would in the
	 * SDK.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		main.post(new Runnable() {
			public void run() {
				if (!started) return;
				String[] p = System.getProperty("kzhuo.location", "39.89477,116.424192").split(",");
				BDLocation fix = new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(fix);
			}
		});
	}
}
