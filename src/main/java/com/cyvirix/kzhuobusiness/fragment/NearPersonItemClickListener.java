/*
 * Opens the personal home page of the nearby person tapped in NearShopAndPersonFragment's person
 * list, using the HomeItem's id.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.model.HomeItem;

class NearPersonItemClickListener implements AdapterView.OnItemClickListener {
	final NearShopAndPersonFragment fragment;

	NearPersonItemClickListener(NearShopAndPersonFragment shopDetailActivity) {
		fragment = shopDetailActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Header rows are removed from the position first, so with one header a tap on position 1
		// reads adapter item 0.
		position -= fragment.personList.getHeaderViewsCount();

		HomeItem item = (HomeItem) fragment.personAdapter
				.getItem(position);

		Intent intent = PersonalHomePageActivity.getLaunchIntent(
				fragment.mActivity, item.id);
		fragment.mActivity.startActivity(intent);
	}
}
