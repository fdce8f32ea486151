package com.cyvirix.kzhuobusiness.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.model.HomeItem;

/**
 * Opens the home page of the tapped nearby person.
 */
class NearPersonItemClickListener implements AdapterView.OnItemClickListener {
	final NearShopAndPersonFragment this$0;

	NearPersonItemClickListener(NearShopAndPersonFragment shopDetailActivity) {
		this$0 = shopDetailActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Header rows are removed so getItem sees an adapter index; with two headers, position 2
		// becomes 0.
		position -= this$0.personList.getHeaderViewsCount();

		HomeItem item = (HomeItem) this$0.personAdapter
				.getItem(position);

		Intent intent = PersonalHomePageActivity.getLaunchIntent(
				this$0.mActivity, item.id);
		this$0.mActivity.startActivity(intent);
	}
}
