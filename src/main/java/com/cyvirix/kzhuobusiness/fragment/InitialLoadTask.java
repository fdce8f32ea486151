/*
 * Performs the map's first data load. onPreExecute shows a progress dialog on the fragment.
 * doInBackground works out a coordinate, then asks ShopApi for up to 50 nearby shops and 50 nearby
 * providers. onPostExecute passes both lists to addMarkers and records the visible area with the
 * overlay manager. Errors come back through publishProgress as integer codes, which showError
 * turns into toasts or the login-expired flow. The task reads and writes the fragment's longitude,
 * latitude, location, zoom, mapCleared and progressDialog fields.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.HomeItem;
import com.cyvirix.kzhuobusiness.model.HomeProvider;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.OverLayRectD;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

/**
 * Initial map data load: fetches nearby shops and providers and populates the map.
 */
class InitialLoadTask extends AsyncTask<String, Integer, Object[]> {
	final RobAllowanceMapFragment fragment;

	InitialLoadTask(final RobAllowanceMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Object[] doInBackground(String... params) {
		return loadMapData(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		showError(values);
	}

	@Override
	protected void onPostExecute(Object[] result) {
		handleLoadResult(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Runs on the UI thread, and values[0] selects the message; nothing is shown once the task is
	 * cancelled. Codes not listed here, such as -12 and -13 from the location wait, fall to
	 * default and show nothing.
	 */
	protected void showError(Integer... values) {
		if (!isCancelled()) {
			try {
				if (values != null && values.length > 0) {
					switch (values[0]) {
						case 302:
							CommonUtils.handleLoginExpired(fragment.getActivity());
							break;
						case -1:
							CommonUtils.showToastMessage(fragment.getActivity(),
									fragment.getResources().getString(R.string.net_error_msg));
							break;
						case 999:
							CommonUtils.showToastMessage(fragment.getActivity(),
									fragment.getResources().getString(R.string.sys_busy_msg));
							break;
						case 408:
							CommonUtils.showToastMessage(fragment.getActivity(),
									fragment.getResources().getString(R.string.net_time_out));
							break;
						case 9999:
							CommonUtils.showToastMessage(fragment.getActivity(),
									fragment.getResources().getString(R.string.sys_busy_msg));
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onProgressUpdate(values);
		}
	}

	/**
	 * The progress dialog is closed before the cancel check so it never stays on screen after a
	 * cancelled run; a null result means an error code was already sent to showError.
	 */
	protected void handleLoadResult(Object[] result) {
		fragment.mapCleared = false;
		if (fragment.progressDialog.isShowing()) {
			fragment.progressDialog.cancel();
		}
		if (isCancelled()) {
			return;
		}

		if (result != null) {
			try {
				// result[0] holds shops and result[1] providers, in the order loadMapData builds
				// them; either slot may be null when its server count was zero or its list was
				// missing.
				ArrayList shops = (ArrayList) result[0];
				ArrayList<HomeProvider> providers = (ArrayList) result[1];
				boolean hasShops = shops != null && shops.size() > 0;
				boolean hasProviders = providers != null && providers != null && providers.size() > 0;

				// The current zoom and center are stored as the reference point that
				// MapStatusChangeHandler later measures drag and zoom-out against.
				if (hasShops || hasProviders) {
					fragment.zoom = fragment.baiduMap.getMapStatus().zoom;
					LatLng curCenter = fragment.baiduMap.getMapStatus().target;
					fragment.location = new LatLng(curCenter.latitude, curCenter.longitude);
					fragment.addMarkers(shops, providers);

					// currentBounds may return null, and then no area is recorded.
					OverLayRectD bounds = fragment.currentBounds();
					if (bounds != null) {
						fragment.overlayManager.recordArea(bounds, true);
					}
				} else {
					// Shown only when both lists are null or empty.
					Toast.makeText(fragment.getActivity(), "杯具啊！你周围暂时没有桌友...",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onPostExecute(result);
	}

	/**
	 * Runs on the worker thread and returns {shops, providers}, or null after publishing an error
	 * code.
	 */
	protected Object[] loadMapData(String... params) {
		Object[] result = null;

		try {
			// For the loginednew status the coordinate comes from UserPrefs, with fixed fallback
			// strings when a key is missing; otherwise the location kept in PrefsStore is polled.
			if ("loginednew".equals(UserPrefs.getString(fragment.getActivity(),
					"loginStatus"))) {
				String x = UserPrefs.getString(fragment.getActivity(),
						UserPrefs.lngKey, "116.424192");
				fragment.longitude = x != null ? Double.parseDouble(UserPrefs
						.getString(fragment.getActivity(), UserPrefs.lngKey,
								"116.424192")) : Double.parseDouble(PrefsStore
						.getBaiduLocationX());
				x = UserPrefs.getString(fragment.getActivity(),
						UserPrefs.latKey, "39.89477");
				fragment.latitude = x != null ? Double.parseDouble(UserPrefs
						.getString(fragment.getActivity(), UserPrefs.latKey,
								"39.89477")) : Double.parseDouble(PrefsStore
						.getBaiduLocationY());
			} else {
				// A negative latitude counts as no fix yet. After requesting a location,
				// PrefsStore is read up to five times, sleeping timeoutCount*2000+1000 ms between
				// tries: 1000, 3000, 5000 and 7000 ms for counts 0 to 3, about 16 s in all. The
				// fifth try reads once more and publishes -12 or -13 instead of sleeping.
				if (fragment.latitude < 0) {
					fragment.locationClient.requestLocation();
					for (int timeoutCount = 0; timeoutCount < 5; timeoutCount++) {
						fragment.longitude = Double.parseDouble(PrefsStore
								.getBaiduLocationX());
						fragment.latitude = Double.parseDouble(PrefsStore
								.getBaiduLocationY());
						if (fragment.latitude < 0) {
							if (timeoutCount != 4) {
								try {
									Thread.sleep(timeoutCount * 2000 + 1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							} else {
								fragment.longitude = Double.parseDouble(PrefsStore
										.getBaiduLocationX());
								fragment.latitude = Double.parseDouble(PrefsStore
										.getBaiduLocationY());
								if (fragment.latitude > 0) {
									publishProgress(-12);
								} else {
									publishProgress(-13);
								}
							}
						} else {
							break;
						}
					}
				}
			}

			ServerReturn sr = null;
			// Both branches send the same shop request; when mapCleared is set, the returned count
			// decides the flag, and it stays true only above 50.
			if (fragment.mapCleared) {
				sr = ShopApi.getNearbyShops(null, null, null, null, fragment.longitude
						+ "", fragment.latitude + "", "user", 1, 50);
				if (Integer.valueOf((String) sr.getAttr("count")) > 50) {
					fragment.mapCleared = true;
				} else {
					fragment.mapCleared = false;
				}
			} else {
				sr = ShopApi.getNearbyShops(null, null, null, null, fragment.longitude
						+ "", fragment.latitude + "", "user", 1, 50);
			}

			// The provider query always runs, but its result is used only when the shop code is
			// 000.
			ServerReturn providerSr = ShopApi.getNearbyUsers(null, null, null, null, fragment.longitude + "",
					fragment.latitude + "", "provider", 1, 50);
			if ("000".equals(sr.code)) {
				ArrayList<HomeItem> shops = null;
				String c = (String) sr.getAttr("count");
				// A missing list or a count of zero or less leaves that slot null.
				if (sr.otherData == null || Integer.parseInt(c) <= 0) {
					shops = null;
				} else {
					shops = (ArrayList<HomeItem>) sr.otherData;
				}

				ArrayList<HomeProvider> providers = null;
				c = (String) providerSr.getAttr("count");
				if (providerSr.otherData == null || Integer.parseInt(c) <= 0) {
					providers = null;
				} else {
					providers = (ArrayList<HomeProvider>) providerSr.otherData;
				}
				result = new Object[]{shops, providers};
			} else {
				// Any other code is published as its integer value, so 302 leads to the
				// login-expired flow; a non-numeric code throws and ends in the catch below as
				// 9999.
				if (sr.code.equals("-1")) {
					publishProgress(Integer.valueOf("-1"));
				} else {
					publishProgress(
							Integer.valueOf(sr.code));
				}
				result = null;
			}

		} catch (Exception e) {
			// A TimeoutException maps to 408; every other failure, including number parsing, maps
			// to 9999.
			if (e instanceof TimeoutException) {
				publishProgress(408);
			} else {
				publishProgress(9999);
			}
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created on the UI thread and stored on the fragment so handleLoadResult can close it
		// later.
		fragment.progressDialog = new ProgressDialog(fragment.getActivity());
		fragment.progressDialog.setMessage("正在加载中...");
		fragment.progressDialog.show();
	}
}
