/*
 * The header section of the group list, which shows the user's groups in an embedded list and a
 * button to search for more. setGroupDatas installs a new adapter and the click listener, and
 * refresh does nothing before that first call. Tapping a group first posts a GroupSelectEvent with
 * the group's id on the default EventBus. It then opens either the group chat or the group's info
 * screen.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cyvirix.group.adapter.GroupListAdapter;
import com.cyvirix.group.activity.GroupInfoActivity;
import com.cyvirix.group.activity.SearchGroupActivity;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.model.GroupSelectEvent;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;

import java.util.List;

public class GroupListHeaderView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	private HeardListview groupContainer;
	private GroupListAdapter groupAdapter;
	private GroupSelectEvent redtipEvent;

	public GroupListHeaderView(Context context) {
		super(context);
	}

	public GroupListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if (!isInEditMode()) {
			initView();
			super.onFinishInflate();
		}
	}

	private void initView() {
		 groupContainer = (HeardListview) findViewById(R.id.groupHead_container);
		findViewById(R.id.groupHead_morebtn).setOnClickListener(this);
		// One event object is created here and reused for every tap; only its group id is reset
		// each time.
		redtipEvent = new GroupSelectEvent();
	}

	/**
	 * Each call replaces the adapter, so the list shows exactly the list passed in.
	 */
	public void setGroupDatas(List<GroupInfo> datas) {
		groupContainer.setDividerHeight(0);
		groupContainer.setBackgroundColor(Color.parseColor("#fafafa"));
		groupContainer.setMinimumHeight((int) getResources().getDimension(R.dimen.grouplist_headerh));
		groupAdapter = new GroupListAdapter(getContext(), datas);
		groupContainer.setOnItemClickListener(this);
		groupContainer.setAdapter(groupAdapter);
	}

	public void refresh() {
		if (groupAdapter != null) {
			groupAdapter.notifyDataSetChanged();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupInfo bean = (GroupInfo) parent.getAdapter().getItem(position);
		redtipEvent.setGroupHxId(bean.grouphxid);
		de.greenrobot.event.EventBus.getDefault().post(redtipEvent);
		// Public groups, where isPublic is 1, open straight into chat with the user's role. A
		// private group opens chat for any role other than visitor and the info screen for a
		// visitor. For example, isPublic 0 with role VISITOR goes to GroupInfoActivity.
		if(bean.isPublic==1)
		{
			Intent intent = ChatActivity.getGroupLaunchIntent(getContext(), bean.grouphxid,bean.role);

			getContext().startActivity(intent);
		}
		else {
			if (bean.role != GroupRole.VISITOR) {
				Intent intent = ChatActivity.getGroupLaunchIntent(getContext(), bean.grouphxid,bean.role);

				getContext().startActivity(intent);
			} else {
				Intent intent = GroupInfoActivity.getLaunchIntent(getContext(), bean);
				getContext().startActivity(intent);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.groupHead_morebtn:
				// The same login check gates search here as it does in the footer.
				if (TaskUtils.checkLogin(getContext())) {
					Intent intent = new Intent(getContext(), SearchGroupActivity.class);
					getContext().startActivity(intent);
				}
				break;
		}
	}


}
