/*
 * Lists the join requests for one group, with pull-to-refresh and pull-to-load-more. The group id
 * is read from the launch intent and the first load starts during onCreate. Refresh and load-more
 * both go through startLoadList, which cancels any running RobReceiveAction and starts a new one.
 * Refresh resets pageNo to 1 first, while load-more leaves pageNo unchanged. Rows are drawn by
 * RequestAdapter with GroupRequestItemView.
 */
package com.cyvirix.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.cyvirix.group.model.GroupRequest;
import com.cyvirix.group.views.GroupRequestItemView;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.views.XListView;
import com.cyvirix.kzhuobusiness.views.XListView.XListViewListener;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;

import java.util.List;

public class GroupRequestListActivity extends BaseActivity implements OnClickListener,XListViewListener {

	RequestAdapter adapter;
	XListView listView;
	String groupHxId;

	private AsyncTask<String, Integer, ApiResult<List<GroupRequest>>> loadTask;
	/**
	 * Set to 1 on refresh and never advanced in this class.
	 */
	int pageNo = 1,pageSize = 40;
	
	public static Intent getLaunchIntent(Context context,String groupHxId){
		Intent intent = new Intent(context, GroupRequestListActivity.class);
		// Key must match the getStringExtra call in initView.
		intent.putExtra("groupHxId", groupHxId);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouprequest);
		initView();
	}
	
	private void initView(){
		TopbarView topbar = (TopbarView)findViewById(R.id.request_topbar);
		topbar.setTopbarLeft(0, this);
		topbar.setTopbarTitle("加群申请", null);
		
		listView = (XListView)findViewById(R.id.request_listView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		// Read before the first load is started, so the id is in place when startLoadList runs.
		groupHxId = getIntent().getStringExtra("groupHxId");
		startLoadList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("page_groupRequestList");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("page_groupRequestList");
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.topbar_leftimage:
			this.finish();
			break;
		
		default:
			break;
		}
	}
	
	private void startLoadList(){
		// Cancelling first keeps a single load task, so a refresh during a load-more replaces it.
		TaskUtils.cancelTasks(true, loadTask);
		loadTask = new RobReceiveAction(this);
		loadTask.execute("");
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		startLoadList();
	}

	@Override
	public void onLoadMore() {
		// pageNo is left as is here.
		startLoadList();
	}
	
	class RequestAdapter extends BaseListAdapter<GroupRequest>{

		public RequestAdapter(List<GroupRequest> list) {
			super(list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupRequestItemView requestView;
			// A recycled row is reused and rebound to the request at this position.
			if(convertView == null){
				requestView = GroupRequestItemView.create(GroupRequestListActivity.this);
			} else {
				requestView = (GroupRequestItemView)convertView;
			}
			requestView.setRequestData((GroupRequest)getItem(position));
			return requestView;
		}

	}

}
