/*
 * Every tap on MykzsubFragment4's list toggles that row's checkbox, records the new state in the
 * adapter's checked map under the header-adjusted index, and moves itemCount up or down by one.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kzhuobusiness.adapter.DsFriendListAdapter;

class Mykzsub4ItemClickListener implements AdapterView.OnItemClickListener {
	final MykzsubFragment4 fragment;

	Mykzsub4ItemClickListener(MykzsubFragment4 mykzsubFragment4) {
		fragment = mykzsubFragment4;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		int index = position - fragment.listView.getHeaderViewsCount();
		// No mode check is made, so the row's tag must always be a DsFriendViewHolder; no adapter
		// refresh follows, and only the tapped row's box changes.
		DsFriendListAdapter.DsFriendViewHolder holder = (DsFriendListAdapter.DsFriendViewHolder) arg1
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
		
	}
}
