/*
 * Receives taps on NearShopAndPersonFragment's shop list; it only subtracts personList's header
 * count from the local position, and no navigation or state change follows.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;
import android.widget.AdapterView;

class NearShopItemClickListener implements AdapterView.OnItemClickListener {
	final NearShopAndPersonFragment fragment;

	NearShopItemClickListener(NearShopAndPersonFragment shopDetailActivity) {
		fragment = shopDetailActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		position -= fragment.personList.getHeaderViewsCount();
	}
}
