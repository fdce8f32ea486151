/*
 * Shows a list of recommended groups and switches the same list to keyword search when the search
 * button is pressed. isSearchMode records which kind of list is shown. startLoadGroup resets
 * paging when that mode changes, rejects an empty query in search mode, cancels the running task,
 * and starts SearchGroupTask. Tapping a group posts a GroupSelectEvent and then opens either the
 * group chat or the group info screen, depending on whether the group is public and the user's
 * role. showEmpty swaps the list for the empty view.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;

import com.cyvirix.group.adapter.GroupListAdapter;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.model.GroupSelectEvent;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.views.XListView;
import com.cyvirix.kzhuobusiness.views.XListView.XListViewListener;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

public class SearchGroupActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, XListViewListener {

	XListView listView;
	GroupListAdapter adapter;
	private AsyncTask<String, Integer, ApiResult<List<GroupInfo>>> groupTask;
	/**
	 * Pages of 20. pageNo returns to 1 on refresh, on a search press, and whenever the mode
	 * changes.
	 */
	int pageSize = 20, pageNo = 1;
	private EditText inputV;
	/**
	 * Starts false, so the load started in initView fetches recommendations.
	 */
	private boolean isSearchMode = false;
	
	/**
	 * One event object is reused, and its group id is overwritten on each tap.
	 */
	private GroupSelectEvent redtipEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_searchgroup);
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		TopbarView topbar = (TopbarView) findViewById(R.id.searchg_topbar);
		topbar.setTopbarLeft(0, this);
		topbar.setTopbarTitle("为你推荐", null);
		
		listView = (XListView) findViewById(R.id.searchg_listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		inputV = (EditText) findViewById(R.id.searchg_input);

		setOnViewClickListeners(this, R.id.searchg_searchBtn);

		startLoadGroup(false);
		
		redtipEvent = new GroupSelectEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("page_searchGroup");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("page_searchGroup");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchg_searchBtn:
			pageNo = 1;
			startLoadGroup(true);
			break;
			
		case R.id.topbar_leftimage:
			this.finish();
			break;
		}
	}

	private void startLoadGroup(boolean isSearchMode) {
		String query = null;
		// Switching between recommendations and search restarts paging
		if(this.isSearchMode != isSearchMode){
			pageNo = 1;
			this.isSearchMode = isSearchMode;
		}
		if (isSearchMode) {
			query = inputV.getText().toString();
			// The mode has already switched when this check returns. An empty search box therefore
			// leaves isSearchMode true, and later refresh or load-more calls stop here too until
			// text is entered.
			if (TextUtils.isEmpty(query)) {
				ToastUtils.showToast("请输入搜索内容");
				return;
			}
		}
		// Only the latest load is kept; a running one is cancelled first.
		TaskUtils.cancelTasks(true, groupTask);
		groupTask = new SearchGroupTask(this, isSearchMode, query);
		groupTask.execute("");
	}

	final void showEmpty(boolean show) {
		if (show) {
			listView.setVisibility(View.GONE);
			findViewById(R.id.searchg_empty).setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.searchg_empty).setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// Refresh keeps whichever mode is current and only restarts paging.
		startLoadGroup(this.isSearchMode);
	}

	@Override
	public void onLoadMore() {
		// Load-more repeats the current mode with the current pageNo.
		startLoadGroup(this.isSearchMode);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the list view's own adapter rather than the adapter field, so it
		// matches the position the list view reports.
		GroupInfo info = (GroupInfo) parent.getAdapter().getItem(position);
		
		redtipEvent.setGroupHxId(info.grouphxid);
		// The event is posted here and again after the screen launch, so subscribers get it twice
		// per tap.
		EventBus.getDefault().post(redtipEvent);
		
		// Public groups open the chat for any role. For a non-public group, only a role other than
		// VISITOR opens the chat, and a visitor gets the group info screen.
		if (info.isPublic == 1) {
			startActivity(ChatActivity.getGroupLaunchIntent(this,
					info.grouphxid, info.role));
		} else {
			if (info.role != GroupRole.VISITOR) {
				startActivity(ChatActivity.getGroupLaunchIntent(this,
						info.grouphxid, info.role));
			} else {
				startActivity(GroupInfoActivity
						.getLaunchIntent(this, info));
			}
		}
		redtipEvent.setGroupHxId(info.grouphxid);
		EventBus.getDefault().post(redtipEvent);
	}

}
