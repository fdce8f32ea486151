/*
 * Shows a group's online members in a pull-to-refresh list and turns each row's buttons into
 * actions: open the profile, follow, chat, blacklist after confirmation, send a tip, or invite.
 * The host must call setGroupInfo before rows are drawn, because every row is rendered with the
 * stored role. Follow requests use their own task slot. Tip, blacklist and invite share
 * actionTask, so starting any one of them cancels whichever of the three is still running. The
 * adapter's notify methods also rewrite the title with the current row count.
 */
package com.cyvirix.group.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.views.GroupOnlineItemView;
import com.cyvirix.group.views.GroupOnlineItemView.OnlineItemClickListener;
import com.cyvirix.kubang.views.PersonalBaseFragment;
import com.cyvirix.kzhuobusiness.views.XListView;
import com.cyvirix.kzhuobusiness.views.XListView.XListViewListener;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;

import java.util.List;

import org.json.JSONObject;

public class GroupOnlineFragment extends PersonalBaseFragment implements OnlineItemClickListener,XListViewListener {
	
	/**
	 * Null until a load supplies it; addMember, removeMember and hasMembers treat that state as
	 * having no list.
	 */
	MemberAdapter adapter;
	String groupHxId;
	/**
	 * Reset to 1 on pull-to-refresh. Pull-to-load is disabled and onLoadMore is empty, so this
	 * class never advances it.
	 */
	int pageNo = 1;
	int pendingPosition = -1;
	
	XListView listView;
	TextView  titleView;
	
	private AsyncTask<String, String, ApiResult<List<GroupMember>>> loadTask;
	
	private GroupRole role;
	
	private AsyncTask<String, ApiResult<Object>, ApiResult<Object>> attentionTask;
	private AsyncTask<String, Integer, ApiResult<JSONObject>> actionTask;
	
	public interface CountChangeListener{
		void onCountChanged(int count);
	}
	CountChangeListener countListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_grouponline, null);
	}
	
	public void setGroupInfo(String groupHxId, GroupRole role){
		this.groupHxId = groupHxId;
		this.role = role;
	}
	
	public void setCountListener(CountChangeListener listener){
		countListener = listener;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are looked up before super.onActivityCreated runs.
		initView2();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onVisible() {
		super.onVisible();
	}
	
	private void initView2(){
		titleView = (TextView)findView(R.id.gonline_title);
		listView = (XListView)findView(R.id.gonline_listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
	}
	
	public boolean hasMembers(){
		return adapter != null && adapter.getCount() > 0;
	}
	
	public void addMember(GroupMember member){
		// Before the first load these calls are no-ops. Afterwards notifyDataSetChanged also
		// updates the title count.
		if(adapter != null){
			adapter.addItem(member);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void removeMember(GroupMember member){
		if(adapter != null){
			adapter.removeItem(member);
			adapter.notifyDataSetChanged();
		}
	}
	
	public int getMemberCount(){
		// Before any adapter exists this reports 1, not 0. Afterwards it reports the adapter's row
		// count.
		if(adapter == null)
			return 1;
		return adapter.getCount();
	}
	
	public void loadMembers(){
		// Any load still running is cancelled first, so only the latest result should reach the
		// list.
		TaskUtils.cancelTasks(true, loadTask);
		loadTask = new LoadOnlineTask(this);
		loadTask.execute("");
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		loadMembers();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View onlineView, final GroupMember member) {
		try {
			switch(onlineView.getId()){
			case R.id.onlineitem_avatar:
				startActivity(PersonalHomePageActivity.getLaunchIntent(getActivity(), member.userid));
				break;
			case R.id.onlineitem_attention:
				followUser(member.userid);
				break;
			case R.id.onlineitem_chat:
				startActivity(ChatActivity.getLaunchIntent(getActivity(), member.userhxid));
				break;
			case R.id.onlineitem_black:
				// Confirmation is handed to BlacklistConfirmListener with this fragment and the
				// member; blacklistMember is the package-visible entry point for the actual
				// request.
				showCommonDialog("确定", new BlacklistConfirmListener(this, member), "取消", null, "确认将"+member.name+"拉黑吗?TA会被踢出群，你也收不到其入群申请", "");
				break;
			case R.id.onlineitem_dashang:
				// Row taps always pass false for streamAward.
				sendTip(member, false);
				break;
			case R.id.onlineitem_invite:
				inviteMember(member);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void followUser(String userid){
		TaskUtils.cancelTasks(true, attentionTask);
		attentionTask = new AttentionTask(this,userid);
		attentionTask.execute("");
		
	}
	
	private void sendTip(GroupMember member,boolean streamAward){
		// Shares actionTask with blacklist and invite, so sending a tip cancels a pending
		// blacklist or invite request, and vice versa.
		TaskUtils.cancelTasks(true, actionTask);
		actionTask = new DashangTask(this, member, streamAward);
		actionTask.execute("");
	}
	
	final void blacklistMember(GroupMember member){
		TaskUtils.cancelTasks(true, actionTask);
		actionTask = new BlacklistTask(this,member);
		actionTask.execute("");
	}
	
	private void inviteMember(GroupMember member){
		TaskUtils.cancelTasks(true, actionTask);
		actionTask = new InviteTask(this, member);
		actionTask.execute("");
	}
	
	class MemberAdapter extends BaseListAdapter<GroupMember> {

		public MemberAdapter(List<GroupMember> datalist) {
			super(datalist);
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupOnlineItemView view;
			// The click listener is attached only when a row view is created; a recycled view
			// keeps the one it already has.
			if (convertView == null) {
				view = GroupOnlineItemView.create(getActivity());
				view.setOnlineClickL(GroupOnlineFragment.this);
			} else {
				view = (GroupOnlineItemView) convertView;
			}
			// Role is passed on every bind, so a recycled row is redrawn for the current member
			// and the viewer's role.
			view.setMemberData(role,(GroupMember) getItem(position));
			return view;
		}
		
		@Override
		public void notifyDataSetChanged() {
			// titleView is null until initView2 runs, so early notifications skip the title
			// update.
			if(titleView != null){
				titleView.setText("在线列表("+getCount()+")");
			}
			super.notifyDataSetChanged();
			}
			
			@Override
			public void notifyDataSetInvalidated() {
				if(titleView != null){
					titleView.setText("在线列表("+getCount()+")");
				}
				super.notifyDataSetInvalidated();
			}
		

	}
	
}
