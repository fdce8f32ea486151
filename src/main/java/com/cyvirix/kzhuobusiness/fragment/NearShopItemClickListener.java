package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a shop only adjusts the position for header rows and takes no other action.
 */
class NearShopItemClickListener implements AdapterView.OnItemClickListener {
	final NearShopAndPersonFragment this$0;

	NearShopItemClickListener(NearShopAndPersonFragment shopDetailActivity) {
		this$0 = shopDetailActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		position -= this$0.personList.getHeaderViewsCount();
	}
}
