/*
 * Handles taps on MykzsubFragment2's list. While allSelected is set, a tap toggles the row's
 * checkbox and keeps the adapter's checked map and itemCount in step. Otherwise it opens the
 * personal home page of the tapped record's user.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kzhuobusiness.adapter.FriendListAdapter2;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.model.BegRecord;

class Mykzsub2ItemClickListener implements AdapterView.OnItemClickListener {
	final MykzsubFragment2 fragment;

	Mykzsub2ItemClickListener(MykzsubFragment2 myFreeRewardFragment) {
		fragment = myFreeRewardFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Header rows are subtracted so the index matches the adapter and its checked-state map.
		int index = position - fragment.listView.getHeaderViewsCount();

		// The row's tag must be a FriendViewHolder; the checked map and itemCount both follow the
		// box's new state, so tapping a checked row unchecks it and lowers the count by one.
		if (fragment.allSelected) {
			FriendListAdapter2.FriendViewHolder holder = (FriendListAdapter2.FriendViewHolder) arg1
					.getTag();
			// 每次点击都重置当前的选中状态
			holder.checkBox.toggle();
			// 将CheckBox的选中状况记录下来
			fragment.adapter.getCheckedStates().put(index,
					holder.checkBox.isChecked());
			// 调整选定条目
			if (holder.checkBox.isChecked() == true) {
				fragment.itemCount++;
			} else {
				fragment.itemCount--;
			}
			fragment.refreshAdapter();

		} else {

			// Outside this mode the adapter item is a BegRecord, and its beg_user_id keys the
			// launch intent.
			BegRecord begRecord = (BegRecord) fragment.adapter.getItem(index);
			Intent i = PersonalHomePageActivity.getLaunchIntent(
					fragment.mActivity, begRecord.beg_user_id);
			fragment.mActivity.startActivity(i);
		}

	}
}
