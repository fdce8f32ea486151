/*
 * Lists the members on a group's blacklist in an XListView with pull-to-refresh and load-more. The
 * group id comes from the "groupHxId" extra that getlaunchIntent sets. Loading and removing each
 * keep their AsyncTask in a field, and each start first asks TaskUtils to cancel the previous task
 * of that kind. Each row is a GroupManagerView whose delete click passes its member to
 * removeBlack. PageTracker is told the page starts on resume and ends on pause.
 */
package com.cyvirix.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.views.GroupManagerView;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;
import com.cyvirix.kzhuobusiness.views.XListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 跳转黑名单页面的传递参数 groupHxId
 * 
 */
public class BlacklistActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener {

    BlacklistAdapter adapter;
    XListView listView;
    /**
     * Paging state: pageNo starts at 1 and onRefresh sets it back to 1.
     */
    int pageSize = 30;
    int pageNo = 1;
    String groupHxId;
    /**
     * Kept so that the next load or removal can cancel the one still pending.
     */
    private AsyncTask<String, Integer, ApiResult<List<GroupMember>>> loadTask;
    private AsyncTask<String, String, ApiResult<JSONObject>> removeTask;

    /**
     * Puts the id under "groupHxId", the key initView reads back.
     */
    public static Intent getlaunchIntent(Context cxt, String groupHxId) {
        Intent launch = new Intent(cxt, BlacklistActivity.class);
        launch.putExtra("groupHxId", groupHxId);
        return launch;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // The layout is set before initView so its findViewById calls find the views.
        // BaseActivity's onCreate, which reads the return-page extra, runs afterwards.
        super.setContentView(R.layout.activity_blacklist);
        initView();
        super.onCreate(arg0);
    }

    private void initView() {
        TopbarView titleBar = (TopbarView) super.findViewById(R.id.blacklist_topbar);
        titleBar.setTopbarTitle("黑名单", this);
        titleBar.setTopbarLeft(0, this);

        listView = (XListView) super.findViewById(R.id.blacklist_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        // Null when the activity is started without this extra.
        groupHxId = getIntent().getStringExtra("groupHxId");

        // The first page loads during creation, without waiting for a pull.
        loadBlackList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page name must match the one passed to onPageEnd in onPause.
        PageTracker.onPageStart("page_blacklist");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd("page_blacklist");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the top bar's left image, registered through setTopbarLeft, is handled here; it
            // closes the screen.
            case R.id.topbar_leftimage:
                finish();
                break;
        }
    }

    /**
     * 加载黑名单列表
     */
    private void loadBlackList() {
        // Cancels any pending load before starting a new LoadBlackListTask for this activity, so
        // refresh and load-more never leave two loads running from these calls.
        TaskUtils.cancelTasks(true, loadTask);
        loadTask = new LoadBlackListTask(this);
        loadTask.execute("");
    }

    @Override
    public void onRefresh() {
        // Refresh starts again from page 1, while onLoadMore loads with pageNo as it stands.
        pageNo = 1;
        loadBlackList();
    }

    @Override
    public void onLoadMore() {
        loadBlackList();
    }

    /**
     * 移出黑名单
     * 
     * @param teacher
     */
    private void removeBlack(GroupMember teacher) {
        // Same pattern as loading: any pending removal is cancelled, then a RemoveBlackTask starts
        // for this member.
        TaskUtils.cancelTasks(true, removeTask);
        removeTask = new RemoveBlackTask(this, teacher);
        removeTask.execute("");
    }

    /**
     * 黑名单的Adapter
     * 
     */
    class BlacklistAdapter extends BaseListAdapter<GroupMember> implements View.OnClickListener {

        public BlacklistAdapter(List<GroupMember> data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupManagerView groupMemberV = null;
            // The delete listener is attached only when a row is first created. The adapter is the
            // one listener for every row, so a recycled row already has it.
            if (convertView == null) {
                groupMemberV = GroupManagerView.create(BlacklistActivity.this);
                groupMemberV.setDeleteClickL(this);
            } else {
                groupMemberV = (GroupManagerView) convertView;
            }
            GroupMember data = (GroupMember) getItem(position);
            groupMemberV.setMemberData(data);
            return groupMemberV;
        }

        @Override
        public void onClick(View v) {
            // Reads the member from the clicked view's tag, so the row view must have stored its
            // GroupMember there.
            GroupMember member = (GroupMember) v.getTag();
            removeBlack(member);
        }
    }
}
