/*
 * Handles taps on MykzsubFragment3's friend list. In select or select-all mode, a tap toggles the
 * row's checkbox, stores its checked state in the adapter, adjusts selectedCount and rewrites the
 * total and selected summary. Otherwise it opens the tapped user's personal home page.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kzhuobusiness.adapter.ContactAdapter;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.model.response.UserInfo;

class Mykzsub3ItemClickListener implements AdapterView.OnItemClickListener {
	final MykzsubFragment3 fragment;

	Mykzsub3ItemClickListener(MykzsubFragment3 mykzsubFragment3) {
		fragment = mykzsubFragment3;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// Header rows are subtracted so index addresses the adapter items and its checked-state
		// map.
		int index = position - fragment.friendList.getHeaderViewsCount();
		if (fragment.isSelectMode || fragment.isAllSelected) {
			ContactAdapter.ViewHolder holder = (ContactAdapter.ViewHolder) arg1.getTag();
			holder.checkBox.toggle(); // 相当于对checkBox手动触发了选择事件

			// The selected flag is flipped alongside checked, so both view states change on each
			// tap.
			if (holder.checkBox.isSelected()) {
				holder.checkBox.setSelected(false);
			} else {
				holder.checkBox.setSelected(true);
			}

			// 将CheckBox的选中状况记录下来
			fragment.adapter.getCheckedStates().put(index,
					holder.checkBox.isChecked());

			// 调整选定条目
			if (holder.checkBox.isChecked() == true) {
				fragment.selectedCount = fragment.selectedCount - 1;
			} else {
				fragment.selectedCount = fragment.selectedCount + 1;
			}

			// The summary is HTML with white labels and a line break; totalCount and selectedCount
			// are spliced in, so a total of 10 and a selection of 3 show as two lines, 10人 and 3人.
			fragment.selectCountView
					.setText(Html
							.fromHtml("<font color='#FFFFFf'>总数: </font>"
									+ fragment.totalCount
									+ "人<br/><font color='#ffffff'>已选: </font>"
									+ fragment.selectedCount + "人"));
		} else {
			Intent i = null;

			// Outside selection the adapter item at index is a UserInfo, and its user id keys the
			// launch intent.
			UserInfo userInfo = (UserInfo) fragment.adapter.getItem(index);

			i = PersonalHomePageActivity.getLaunchIntent(fragment.mActivity,
					userInfo.getUserId());
			fragment.mActivity.startActivity(i);
		}
	}
}
