/*
 * Handles taps on MykzsubFragment's list. In select mode, a tap toggles the row's checkbox and
 * keeps the adapter's checked map and checkedCount in step. Otherwise it opens the tapped user's
 * personal home page.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kzhuobusiness.adapter.EatListAdapter;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.model.response.UserInfo;

class MykzsubItemClickListener implements AdapterView.OnItemClickListener {
	final MykzsubFragment fragment;

	MykzsubItemClickListener(MykzsubFragment myfollowuseDetailFragment) {
		fragment = myfollowuseDetailFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Subtracting header rows makes index address adapter items, so the map key and getItem
		// refer to the row that was tapped.
		int index = position - fragment.listView.getHeaderViewsCount();
		if (fragment.isSelectMode) {
			// In select mode the row tag must be an EatViewHolder; no adapter refresh follows, and
			// only the tapped row's box changes.
			EatListAdapter.EatViewHolder holder = (EatListAdapter.EatViewHolder) arg1.getTag();
			// 每次点击都重置当前的选中状态
			holder.checkBox.toggle();
			// 将CheckBox的选中状况记录下来
			fragment.adapter.getCheckedStates().put(index,
					holder.checkBox.isChecked());
			// 调整选定条目
			if (holder.checkBox.isChecked() == true) {
				fragment.checkedCount++;
			} else {
				fragment.checkedCount--;
			}
		} else {
			Intent i = null;

			// The adapter item must be a UserInfo, and its user id keys the launch intent.
			UserInfo userInfo = (UserInfo) fragment.adapter.getItem(index);

			i = PersonalHomePageActivity.getLaunchIntent(fragment.mActivity,
					userInfo.getUserId());
			fragment.mActivity.startActivity(i);
		}
	}

}
