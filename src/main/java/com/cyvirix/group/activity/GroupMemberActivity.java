/*
 * Shows a group's members in a grid and lets the viewer open a profile or invite more people by
 * tapping a cell. Roles other than visitor and member can also toggle an edit mode that lets them
 * remove members. initView reads the GroupInfo from the launch intent, wires the top bar and grid,
 * and starts the first member load. Member loads and removal requests run as background tasks, and
 * starting either kind first cancels the earlier task of the same kind. When the screen is
 * destroyed, the removed-members list is put into the result intent.
 */
package com.cyvirix.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.cyvirix.group.adapter.MemberAdapter;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupMemberActivity extends BaseActivity implements OnClickListener,OnItemClickListener {
	
	GroupInfo groupInfo;
	int pageNo = 1,pageSize = 40;
	/**
	 * Created empty in initView and sent back under the "removed" extra in onDestroy, so the
	 * caller always receives a list, possibly empty.
	 */
	ArrayList<GroupMember> removedDatalist;
	MemberAdapter adapter;
	private TopbarView topbarV;
	GridView gridView;
	
	/**
	 * At most one task of each kind is tracked. A new load or removal cancels the previous one
	 * through TaskUtils.cancelTasks before it replaces the field.
	 */
	private AsyncTask<String, String, ApiResult<List<GroupMember>>> memberTask;
	private AsyncTask<String, String, ApiResult<JSONObject>> fireOutTask;
	
	/**
	 * The GroupInfo travels as a Serializable extra under "groupInfo", the same key initView reads
	 * back, so the two must stay in step.
	 */
	public static Intent getLaunchIntent(Context context,GroupInfo groupInfo){
		Intent intent = new Intent(context, GroupMemberActivity.class);
		intent.putExtra("groupInfo", groupInfo);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_memberactivity);
		// Views are bound and the first load is started before super.onCreate runs.
		initView();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Hand the members removed on this screen back to the caller
		try {
			Intent intent = new Intent();
			intent.putExtra("removed", removedDatalist);
			// RESULT_OK is set even when nothing was removed; the list is then simply empty.
			setResult(Activity.RESULT_OK, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("page_groupMember");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("page_groupMember");
	}

	private void initView(){
		topbarV = (TopbarView)findViewById(R.id.member_topbar);
		topbarV.setTopbarTitle("群成员", null);
		topbarV.setTopbarLeft(0, this);
		topbarV.setTopbarRight("编辑", this);
		gridView = (GridView)findViewById(R.id.member_gridview);
		gridView.setOnScrollListener(new BottomScrollListener());
		gridView.setOnItemClickListener(this);
		
		// Requires the "groupInfo" extra; without it groupInfo is null and the role check on the
		// next line throws.
		groupInfo = (GroupInfo)getIntent().getSerializableExtra("groupInfo");
		// For VISITOR and MEMBER the right button is given the value 8 and no click listener
		// instead of the edit label.
		if(groupInfo.role == GroupRole.VISITOR || groupInfo.role == GroupRole.MEMBER)
			topbarV.setTopbarRight(8, null);
		
		removedDatalist = new ArrayList<GroupMember>();
		loadMember();
	}

	@Override
	public void onClick(View v) {
		try {
			switch(v.getId()){
			case R.id.topbar_leftimage:
				this.finish();
				break;
				
			case R.id.topbar_rigthimage:
				// adapter is not assigned in this class's shown code, so the toggle does nothing
				// until a load has supplied one.
				if(adapter == null)
					return;
				adapter.setEditMode(!adapter.isEditMode());
				// The button label follows the new mode, with one label for editing and the other
				// for done.
				topbarV.setTopbarRight(adapter.isEditMode()?"完成":"编辑", this);
				break;
				
			case R.id.member_delete:
				// Each delete button carries its GroupMember as its view tag. The confirmation
				// dialog hands this activity and the member to DeleteConfirmListener.
				final GroupMember member = (GroupMember)v.getTag();
				showDialog("取消",null,"确认",new DeleteConfirmListener(this,member),"确认将"+member.name+"踢出群吗","");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadMember(){
		TaskUtils.cancelTasks(true, memberTask);
		memberTask = new LoadMembersTask(this);
		memberTask.execute("");
	}

	public void fireOutMember(GroupMember member){
		// Only one removal request runs at a time, so a quick second removal cancels the first
		// request if it is still in flight.
		TaskUtils.cancelTasks(true, fireOutTask);
		fireOutTask = new FireOutTask(this, member);
		fireOutTask.execute("");
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			// addPosition marks the invite cell; every other position is treated as a member.
			if(arg2 == adapter.addPosition){
				// The "add" cell: invite people, excluding current members and the user
				ArrayList<GroupMember> members = null;
				try {
					// If getData is not an ArrayList, the cast throws, the catch swallows it, and
					// members stays null when it is passed to SelectPersonActivity.
					ArrayList<GroupMember> m = (ArrayList<GroupMember>)adapter.getData();
					if(m != null){
						// The clone lets the current user be appended without changing the
						// adapter's own list. ArrayList.clone is shallow, so the members
						// themselves are shared.
						members = (ArrayList<GroupMember>)m.clone();
					} else {
						members = new ArrayList<GroupMember>();
					}
					// The current user is looked up in GroupInfoStore by user id and group hx id,
					// and is added to the exclusion list only when found.
					GroupMember mem = GroupInfoStore.getInstance().getMember(UserSession.getUserId(), groupInfo.grouphxid);
					if(mem != null){
						members.add(mem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivity(SelectPersonActivity.getLaunchIntent(this, SelectPersonActivity.ListMode.INVITATION,-1,members,groupInfo.grouphxid));
			} else {
				startActivity(PersonalHomePageActivity.getLaunchIntent(this, adapter.getMember(arg2).userid));
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Reloads the members when scrolling stops at the bottom of the grid. */
	private class BottomScrollListener implements OnScrollListener{

		/**
		 * Recomputed on every onScroll call, so it reflects the last scroll position when
		 * scrolling goes idle.
		 */
		private boolean atBottom;
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(atBottom && scrollState == OnScrollListener.SCROLL_STATE_IDLE){
				// loadMember cancels any load still running, so repeated stops at the bottom start
				// one fresh load each.
				loadMember();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// For example, first 20 plus 20 visible equals 40 total, so the last cell is on
			// screen. An empty grid (0 + 0 == 0) also counts as the bottom.
			if(firstVisibleItem + visibleItemCount == totalItemCount){
				atBottom = true;
			} else {
				atBottom = false;
			}
		}
		
	}
	
}
