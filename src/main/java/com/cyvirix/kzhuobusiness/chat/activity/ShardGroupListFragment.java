/*
 * Lists the groups in GroupInfoStore in a pull-to-refresh XListView, sorted by most recent
 * activity, and shares content to a group when it is tapped. Arguments carry gameId and shareType,
 * and the hosting activity may add "videoMsg" or "ImgMsg". The shareType value picks what a tap
 * sends: a rice share built from shareInfo, a video message, or an image string. Group loading
 * goes through GroupLoadTask, which is cancelled before each new load and in onDestroy. The static
 * needsRefresh flag, shared by every instance, makes the next onVisible reload the groups.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.easemob.chat.EMMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.group.adapter.GroupListAdapter;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.group.views.GroupListHeaderView;
import com.cyvirix.kubang.views.PersonalBaseFragment;
import com.cyvirix.kzhuobusiness.views.XListView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.ShareRiceToGroupActivity.ShareType;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.chat.utils.ChatFileUtils;
import com.cyvirix.kzhuobusiness.shares.ShareInfo;
import com.cyvirix.kzhuobusiness.shares.ShareMode;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群聊列表界面
 */
public class ShardGroupListFragment extends PersonalBaseFragment implements
		AdapterView.OnItemClickListener, XListView.XListViewListener {
	@ViewInject(R.id.joindnulllayout)
	RelativeLayout emptyLayout;
	@ViewInject(R.id.grouplist_listview)
	XListView listView;
	private GroupListHeaderView headerView;

	private String shareType;
	/**
	 * 共享财富id
	 */
	String gameId;

	// 分享相关的成员变量
	ShareInfo shareInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() must not be null; both factory methods set it. A missing key yields null.
		gameId = getArguments().getString("gameId");
		shareType = getArguments().getString("shareType");
		View newView = inflater.inflate(R.layout.fragment_shardrice, container,
				false);
		ViewUtils.inject(this, newView);
		setupListView();
		return newView;
	}

	/**
	 * 创建一个共享财富的商户群界面
	 */
	public static ShardGroupListFragment newInstanceWithType(String shareType) {
		// Sets no gameId, so a rice share from this instance puts a null "shardgameid" in its map.
		ShardGroupListFragment shardGroupListFragment = new ShardGroupListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("shareType", shareType);
		shardGroupListFragment.setArguments(bundle);
		return shardGroupListFragment;
	}

	/**
	 * 创建一个共享财富的商户群界面
	 */
	public static ShardGroupListFragment newInstance(String gameId,
			String shareType) {
		ShardGroupListFragment shardGroupListFragment = new ShardGroupListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("gameId", gameId);
		bundle.putString("shareType", shareType);
		shardGroupListFragment.setArguments(bundle);
		return shardGroupListFragment;
	}

	@Override
	public void onDestroy() {
		// 取消异步网络任务
		TaskUtils.cancelTasks(true, groupLoadTask);
		super.onDestroy();
	}

	@Override
	public void onVisible() {
		try {
			// needsRefresh is static, so setting it from anywhere refreshes whichever instance
			// becomes visible next. The reload here shows no dialog, and the flag is cleared only
			// after loadGroups returns without throwing.
			if (needsRefresh) {
				loadGroups(false);
				needsRefresh = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onVisible();
		PageTracker.onPageStart("page_shardgrouplist");
	}

	@Override
	public void onInvisible() {
		super.onInvisible();
		PageTracker.onPageEnd("page_shardgrouplist");
	}

	GroupListAdapter groupAdapter;

	private View setupListView() {
		// Pull-to-refresh is on and load-more is off, which is why onLoadMore is empty.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setPullLoadText("", "");
		listView.setXListViewListener(this);
		// 去除listview的分割线
		listView.setDividerHeight(0);
		listView.setBackgroundColor(Color.parseColor("#fafafa"));
		// The adapter is built over the store's group list. sortGroups reorders whatever list
		// getData returns, in place.
		List<GroupInfo> mGroupInfos = GroupInfoStore.getInstance().getGroups();
		groupAdapter = new GroupListAdapter(getActivity(), mGroupInfos);
		groupAdapter.setShowRole(false);
		listView.setOnItemClickListener(this);
		// All three branches sort, attach the adapter and load with a dialog. Only the rice type
		// also starts ShareGroupsTask in GROUP mode with maxCount 6.
		if (shareType != null
				&& shareType.equals(ShareType.SHREDGROUPRICE.value())) {
			sortGroups();
			listView.setAdapter(groupAdapter);
			loadGroups(true);
			shareToGroups(ShareMode.GROUP, 6);
		} else if (shareType != null
				&& shareType.equals(ShareType.SHREDGROUPVIED.value())) {
			sortGroups();
			listView.setAdapter(groupAdapter);
			loadGroups(true);
		} else {
			sortGroups();
			listView.setAdapter(groupAdapter);
			loadGroups(true);
		}
		return listView;

	}

	public void refreshGroupList() {
		sortGroups();
	}

	private Comparator<GroupInfo> groupComparator;

	/**
	 * 排序共享财富
	 */
	public void sortGroups() {
		// The comparator is built once and reused. With lastActiveTime values 100, 300 and 200,
		// the list becomes 300, 200, 100.
		if (groupAdapter != null && groupAdapter.getData() != null) {
			if (null == groupComparator) {
				groupComparator = new Comparator<GroupInfo>() {
					public int compare(GroupInfo g1, GroupInfo g2) {
						// Newest activity first. Equal times compare as equal.
						return g1.lastActiveTime > g2.lastActiveTime ? -1
								: (g1.lastActiveTime < g2.lastActiveTime ? 1 : 0);
					}
				};
			}
			Collections.sort(groupAdapter.getData(), groupComparator);
			groupAdapter.notifyDataSetChanged();
		}
	}

	private AsyncTask<String, ApiResult<List<GroupInfo>>, ApiResult<List<GroupInfo>>> groupLoadTask;

	/**
	 * 加载我加入的共享财富群组
	 */
	private void loadGroups(final boolean showDialog) {
		// The previous load task goes to cancelTasks before the field is replaced, so the field
		// always refers to the newest load. showDialog is true on first setup and on
		// pull-to-refresh, and false when onVisible reloads.
		TaskUtils.cancelTasks(true, groupLoadTask);
		groupLoadTask = new GroupLoadTask(this, showDialog);
		groupLoadTask.execute("");
	}

	@Override
	public void onRefresh() {
		loadGroups(true);
	}

	@Override
	public void onLoadMore() {

	}

	/** 是否需要刷新列表 */
	public static boolean needsRefresh = false;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter the list reports, not from groupAdapter, so the position
		// is resolved against that adapter.
		GroupInfo tempGroupInfo = (GroupInfo) parent.getAdapter().getItem(position);
		// A fragment created with no share type ignores taps.
		if (shareType == null) {
			return;
		}
		// A rice share needs shareInfo. It sends the share content to the group's grouphxid with
		// type 1 and an extras map, then opens that group's chat.
		if (shareType.equals(ShareType.SHREDGROUPRICE.value())
				&& shareInfo != null) {
			Map<String, Object> infoMap = new HashMap<String, Object>();
			infoMap.put("shardgameid", gameId);
			infoMap.put("shardtype", shareType);
			infoMap.put("imageUrl", shareInfo.imageUrl);
			infoMap.put("title", shareInfo.shareTitle);
			infoMap.put("wap_url", shareInfo.targetUrl);
			infoMap.put("shareContent", shareInfo.shareContent);
			infoMap.put("shareTitle", shareInfo.shareTitle);
			ChatFileUtils.sendMessage(shareInfo.shareContent,
					shareInfo.imageUrl, shareInfo.shareTitle,
					tempGroupInfo.grouphxid, 1, infoMap);
			Intent tempIntent = ChatActivity.getGroupLaunchIntent(
					getActivity(), tempGroupInfo.grouphxid, tempGroupInfo.role);
			getActivity().startActivity(tempIntent);
		} else if (shareType.equals(ShareType.SHREDGROUPVIED.value())) {
			Bundle bundle = this.getArguments();
			EMMessage message = null;
			if (bundle != null) {
				message = bundle.getParcelable("videoMsg");
			}
			if (message != null) {
				ChatFileUtils.sendMessage(message, tempGroupInfo.grouphxid,
						EMMessage.ChatType.GroupChat);
				ToastUtils.showToast("分享成功");
			}
		} else if (shareType.equals(ShareType.SHREDGROUPIMG.value())) {
			// An image share sends the "ImgMsg" string, then opens the group chat and shows a
			// toast. A missing string does nothing.
			Bundle bundle = this.getArguments();
			String message = null;
			if (bundle != null) {
				message = bundle.getString("ImgMsg");
			}
			if (message != null) {
				ChatFileUtils.sendMessage(message, tempGroupInfo.grouphxid,
						EMMessage.ChatType.GroupChat);
				Intent tempIntent = ChatActivity.getGroupLaunchIntent(
						getActivity(), tempGroupInfo.grouphxid,
						tempGroupInfo.role);
				getActivity().startActivity(tempIntent);
				ToastUtils.showToast("分享成功");
			}
		}
	}

	private AsyncTask<String, Integer, Object> shareTask;

	/**
	 * 分享获取游戏到指定个数的群内
	 */
	private void shareToGroups(final ShareMode mode, final int maxCount) {
		// 取消异步网络任务
		TaskUtils.cancelTasks(true, shareTask);
		// A null mode still cancels the earlier task but starts none.
		if (mode != null) {
			shareTask = new ShareGroupsTask(this, mode, maxCount);
			shareTask.execute("");
		}
	}

}
