/*
 * Shows the user's groups in a pull-to-refresh list with a header and a footer. The list is seeded
 * from GroupInfoStore's cached groups and then reloaded by an async task. Each time the fragment
 * becomes visible, the header is refreshed and the groups are re-sorted with GroupSortComparator.
 * When the static needReload flag is set, the fragment also reloads first and then clears the
 * flag. Tapping a group posts a GroupSelectEvent on EventBus and opens either the group chat or
 * the group info screen, depending on isPublic and the role.
 */
package com.cyvirix.group.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyvirix.group.adapter.GroupListAdapter;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.model.GroupSelectEvent;
import com.cyvirix.group.views.GroupListFootView;
import com.cyvirix.group.views.GroupListHeaderView;
import com.cyvirix.kubang.views.PersonalBaseFragment;
import com.cyvirix.kzhuobusiness.views.XListView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;

/**
 * 我的群列表
 */
public class GroupListFragment extends PersonalBaseFragment implements AdapterView.OnItemClickListener, XListView.XListViewListener {
    /**
     * Static, so it is shared by every instance. It is read and cleared only in onVisible.
     */
    public static boolean needReload = false;
    XListView listView;
    GroupListHeaderView headerView;
    private GroupListFootView footView;
    GroupListAdapter adapter;
    private Comparator<GroupInfo> comparator;
    private GroupSelectEvent selectEvent;
    private AsyncTask<String, ApiResult<List<GroupInfo>>, ApiResult<List<GroupInfo>>> loadTask;

    @Override
    public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        // The list is built in code, so the inflater, container and saved state are ignored, and
        // the XListView itself is the fragment's root view.
        this.initListView();
        return this.listView;
    }

    @Override
    public void onDestroy() {
        // Cancels any pending load along with the fragment.
        TaskUtils.cancelTasks(true, new AsyncTask[]{loadTask});
        super.onDestroy();
    }

    @Override
    public void onVisible() {
        try {
            if(needReload){
                // The flag-driven reload passes isFresh false, while the initial load and
                // pull-to-refresh pass true.
                this.loadGroups(false);
                needReload = false;
            }
            // Runs on every visibility change, even right after a reload has started, so the data
            // already held is re-sorted immediately.
            this.refreshGroups();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onVisible();
        PageTracker.onPageStart("page_grouplist");
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        PageTracker.onPageEnd("page_grouplist");
    }

    private void initListView() {
        this.listView = new XListView(this.getActivity());
        this.listView.setPullRefreshEnable(true);
        this.listView.setPullLoadEnable(false);
        this.listView.setPullLoadText("", "");
        this.listView.setXListViewListener(this);
        this.listView.setDividerHeight(0);
        this.listView.setBackgroundColor(Color.parseColor("#fafafa"));
        this.headerView =
                (GroupListHeaderView) View.inflate(this.getActivity(), R.layout.fragment_grouplistheader, null);
        this.footView = (GroupListFootView) View.inflate(this.getActivity(), R.layout.fragment_grouplistfoot, null);
        this.listView.addHeaderView(this.headerView);
        this.listView.addFooterView(this.footView);
        List<GroupInfo> groups = GroupInfoStore.getInstance().getGroups();
        // Only a null cache gets the empty-state drawable; an empty but non-null list gets a plain
        // white background.
        if (groups == null) {
            this.listView.setBackgroundResource(R.drawable.group_empty);
        } else {
            this.listView.setBackgroundColor(Color.WHITE);
        }
        // The adapter may hold a null list, and sortGroups skips sorting in that case.
        this.adapter = new GroupListAdapter(this.getActivity(), groups);
        this.adapter.setShowRole(false);
        // Sorting happens before setAdapter, so the first draw is already in comparator order.
        this.sortGroups();
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.loadGroups(true);
        // One event object is reused and mutated on every item click.
        this.selectEvent = new GroupSelectEvent();
    }

    public void refreshGroups() {
        try {
            if (headerView != null) headerView.refresh();
            this.sortGroups();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 群排序
     */
    public void sortGroups() {
        // The comparator is created lazily, on the first sort that has data.
        if (adapter != null && adapter.getData() != null) {
            if (this.comparator == null) {
                this.comparator = new GroupSortComparator(this);
            }
            // Sorts the list returned by getData in place, then tells the adapter to redraw.
            Collections.sort(adapter.getData(), comparator);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 异步获取群列表
     *
     * @param isFresh
     */
    private void loadGroups(boolean isFresh) {
        TaskUtils.cancelTasks(true, new AsyncTask[]{loadTask});
        loadTask = new GroupListLoadTask(this, isFresh);
        loadTask.execute("");
    }

    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes the item from the parent's adapter, so positions count the header and footer; a
        // null item is ignored.
        GroupInfo groupInfo = (GroupInfo) parent.getAdapter().getItem(position);
        if(groupInfo!=null){
            selectEvent.setGroupHxId(groupInfo.grouphxid);
            de.greenrobot.event.EventBus.getDefault().post(selectEvent);
            // When isPublic is 1 (marked public below), anyone opens the chat. Otherwise only
            // non-visitors open the chat, and visitors get GroupInfoActivity.
            if (groupInfo.isPublic == 1) {
                // 公有群
                Intent intent =
                        ChatActivity.getGroupLaunchIntent(getActivity(), groupInfo.grouphxid, groupInfo.role);
                getActivity().startActivity(intent);
            } else {
                if (groupInfo.role != GroupRole.VISITOR) {
                    // 非公有群,非访客
                    Intent intent =
                            ChatActivity.getGroupLaunchIntent(getActivity(), groupInfo.grouphxid, groupInfo.role);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = GroupInfoActivity.getLaunchIntent(getActivity(), groupInfo);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        this.loadGroups(true);
    }

    /**
     * Left empty; pull-to-load is disabled in initListView.
     */
    @Override
    public void onLoadMore() {

    }

}
