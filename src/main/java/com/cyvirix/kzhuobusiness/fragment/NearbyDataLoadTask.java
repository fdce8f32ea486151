/*
 * Pages through nearby users and then nearby providers inside one rectangle, sending each page to
 * the UI thread as it arrives so markers appear progressively. Each loop stops when the code is
 * not 000, a page is empty, or the running count reaches the server's total. An exception ends
 * that loop and marks the run failed. The area is recorded with the overlay manager only when
 * neither loop threw.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.os.AsyncTask;

import com.baidu.mapapi.model.LatLng;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.model.HomeItem;
import com.cyvirix.kzhuobusiness.model.HomeProvider;
import com.cyvirix.kzhuobusiness.utils.OverLayRectD;

import java.util.ArrayList;

/**
 * Asynchronous pagination task: fetches map data pages (users + providers) until exhausted
 * for the given viewport, then records the area on the overlay manager.
 */
class NearbyDataLoadTask extends AsyncTask<OverLayRectD, Object, Boolean> {
	final RobAllowanceMapFragment fragment;
	/**
	 * Set from the doInBackground argument and later read by applyResult on the UI thread.
	 */
	private OverLayRectD bounds;
	final LatLng center;

	NearbyDataLoadTask(final RobAllowanceMapFragment fragment, LatLng center) {
		this.fragment = fragment;
		this.center = center;
	}

	@Override
	protected Boolean doInBackground(OverLayRectD... params) {
		return queryNearby(params);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// The list type is taken from its first element; an empty list throws in get(0), which is
		// caught, so nothing is added.
		if (values[0] != null) {
			try {
				ArrayList list = null;
				ArrayList<HomeProvider> pList = null;
				if (((ArrayList) values[0]).get(0) instanceof HomeProvider) {
					pList = (ArrayList) values[0];
				} else if (((ArrayList) values[0]).get(0) instanceof HomeItem) {
					list = (ArrayList) values[0];
				}

				// Updating location and zoom moves the reference point that MapStatusChangeHandler
				// compares later moves against.
				fragment.location = center;
				fragment.zoom = fragment.baiduMap.getMapStatus().zoom;
				fragment.addMarkers(list, pList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onProgressUpdate(values);
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		applyResult(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void applyResult(Boolean success) {
		if (success) {
			fragment.overlayManager.recordArea(bounds, false);
		}
		super.onPostExecute(success);
	}

	protected Boolean queryNearby(OverLayRectD... params) {
		boolean hh = true;
		int pagesize = 50;
		int count = 0;
		boolean failed = false;
		bounds = params[0];
		while (hh) {
			try {
				// The page number is count / pagesize + 1, so after 0, 50 and 100 items it asks
				// for pages 1, 2 and 3; with a total of 120, the third page brings count to 120
				// and the loop stops.
				ServerReturn sr = ShopApi.getNearbyShops(bounds.left + "", bounds.top + "", bounds.right + "", bounds.bottom
						+ "", null, null, "user", count / pagesize + 1, pagesize);
				String c = (String) sr.getAttr("count");
				if ("000".equals(sr.code)) {
					ArrayList customers = (ArrayList) sr.otherData;
					publishProgress(customers);
					count += customers.size();
					if (count < Integer.valueOf((String) sr.getAttr("count")) && customers.size() > 0) {
						hh = true;
						fragment.mapCleared = false;
					} else {
						hh = false;
					}
				} else {
					hh = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				break;
			}
		}

		// The counters are reset so the provider pages start again at page 1.
		hh = true;
		count = 0;
		while (hh) {
			try {
				ServerReturn sr = ShopApi.getNearbyUsers(bounds.left + "", bounds.top + "", bounds.right + "", bounds.bottom
						+ "", null, null, "provider", count / pagesize + 1, pagesize);
				if ("000".equals(sr.code)) {
					ArrayList providers = (ArrayList) sr.otherData;
					publishProgress(providers);
					count += providers.size();
					if (count < Integer.valueOf((String) sr.getAttr("count")) && providers.size() > 0) {
						hh = true;
						fragment.mapCleared = false;
					} else {
						hh = false;
					}
				} else {
					hh = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				break;
			}
		}
		// A non-000 code ends a loop without counting as a failure, so that area can still be
		// recorded.
		return !failed;
	}
}
