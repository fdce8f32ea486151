/*
 * A row for one online group member that shows the avatar, name and role label, and opens a grid
 * of action options when the avatar is tapped. setMemberData stores the member and the viewer's
 * own role and collapses the grid. showOptionBtns then builds a list of option ids from both roles
 * and feeds it to an OptionAdapter, whose cells use those ids as view ids and pick their labels
 * from them. A tap on the row container opens the member's home page unless the member is the
 * current user. setOnlineClickL only stores its listener in itemClickL.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;
import com.cyvirix.kzhuobusiness.views.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 群在线成员item
 */
public class GroupOnlineItemView extends LinearLayout implements View.OnClickListener {

	private ImageView avatarV;
	
	private TextView nameV;
	
	private TextView roleV;
	
	private ImageView arrawV;
	
	private GridView optionGridView;
	
	/**
	 * Read by onClick and showOptionBtns, which both assume setMemberData was called with a
	 * non-null member.
	 */
	GroupMember memberData;
	
	/**
	 * Created once and reused: it is cleared and refilled on each avatar tap, and the same
	 * instance is handed to the adapter.
	 */
	private List<Integer> optionList;
	
	/**
	 * 本群中，本人的角色
	 */
	private GroupRole ownRole;
	
	OnlineItemClickListener itemClickL;
	
	public static interface OnlineItemClickListener {
		public void onClick(View v, GroupMember member);
	}
	
	public static GroupOnlineItemView create(Context ctx){
		return (GroupOnlineItemView) View.inflate(ctx, R.layout.view_grouponlineitem, null);
	}
	
	public GroupOnlineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GroupOnlineItemView(Context context) {
		super(context);
	}

	protected void onFinishInflate() {
		if(!isInEditMode()){
			initView();
		}
		super.onFinishInflate();
	}
	
	private void initView(){
		avatarV = (ImageView) findViewById(R.id.onlineitem_avatar);
		nameV = (TextView) findViewById(R.id.onlineitem_name);
		roleV = (TextView) findViewById(R.id.onlineitem_role);
		arrawV = (ImageView) findViewById(R.id.onlineitem_arraw);
		optionGridView = (GridView) findViewById(R.id.onlineitem_gridview);
		
		// The container opens the member's home page; the avatar shows the member's options.
		findViewById(R.id.onlineitem_container).setOnClickListener(this);
		avatarV.setOnClickListener(this);
		optionGridView.setOnItemClickListener(new OptionClickListener(this));
	}
	
	public void setOnlineClickL(OnlineItemClickListener clickL){
		this.itemClickL = clickL;
	}
	
	private BitmapLoadTask imageTask;
	
	public void setMemberData(GroupRole ownRole, GroupMember data){
		this.memberData = data;
		this.ownRole = ownRole;
		if(data!=null){
			nameV.setText(data.name);
			// Each of the four roles maps to a fixed label. A role outside these cases leaves the
			// previous text in place, which shows through when a row is rebound.
			switch (data.role) {
			case VISITOR:
				roleV.setText("游客");
				break;
			case MEMBER:
				roleV.setText("成员");
				break;
			case MANAGER:
				roleV.setText("管理员");
				break;
			case OWNER:
				roleV.setText("群主");
				break;
			}
			// Every bind starts collapsed, so an expanded grid from a previously shown member does
			// not carry over.
			arrawV.setSelected(false);
			optionGridView.setVisibility(View.GONE);
			TaskUtils.cancelTasks(true, imageTask);
			imageTask = ImageLoader.load(data.icon, avatarV, R.drawable.default_avatar);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.onlineitem_container:
			// Tapping your own row does nothing. The comparison calls equals on memberData.userid,
			// so that id must not be null.
			if(!memberData.userid.equals(UserSession.getUserId())){
				//查看他人个人详细
				Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), memberData.userid);
				getContext().startActivity(intent);
			}
			break;
		case R.id.onlineitem_avatar:
			showOptionBtns();
			break;
		}
	}
	
	/**
	 * Builds the options from both roles. For example, a MEMBER viewing a VISITOR gets invite,
	 * attention, chat and dashang, while a VISITOR viewer never gets invite or black.
	 */
	private void showOptionBtns(){
		optionGridView.setVisibility(View.VISIBLE);
		if(optionList==null){
			optionList = new ArrayList<>();
		}
		optionList.clear();
		if(memberData.role == GroupRole.VISITOR && ownRole != GroupRole.VISITOR){
			optionList.add(R.id.onlineitem_invite);
		}
		optionList.add(R.id.onlineitem_attention);
		optionList.add(R.id.onlineitem_chat);
		optionList.add(R.id.onlineitem_dashang);
		
		// Blacklisting needs a manager or owner viewer and a strictly higher toInt() than the
		// target, so two members of the same role never get it.
		if((ownRole == GroupRole.MANAGER
				|| ownRole == GroupRole.OWNER )
				&& ownRole.toInt() > memberData.role.toInt()){
			optionList.add(R.id.onlineitem_black);
		}
		// The adapter is made once with the list; later expansions refresh it through setData and
		// notifyDataSetChanged.
		if(adapter==null){
			adapter = new OptionAdapter(optionList);
			optionGridView.setAdapter(adapter);
		} else {
			adapter.setData(optionList);
			adapter.notifyDataSetChanged();
		}
		
		invalidate();
	}
	
	private OptionAdapter adapter;
	
	/**
	 * Adapter over option ids, where each id serves as the item id and as the cell's view id.
	 */
	private class OptionAdapter extends BaseListAdapter<Integer> {

		public OptionAdapter(List<Integer> arrayList) {
			super(arrayList);
		}

		@Override
		public long getItemId(int position) {
			// The Integer id is auto-unboxed, so an option's resource id is also its item id.
			return getItem(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item;
			// New cells are styled once; recycled cells keep that styling and only get a new id
			// and label.
			if(convertView==null){
				item = new TextView(getContext());
				item.setTextSize(14f);
				item.setTextColor(Color.parseColor("#999999"));
				item.setBackgroundColor(Color.parseColor("#f5f5f5"));
				item.setGravity(Gravity.CENTER);
				item.setMinHeight((int) getResources().getDimension(R.dimen.online_optionh));
			} else {
				item = (TextView) convertView;
			}
			int resid = getItem(position);
			// Giving the cell the option's id lets a click on it be told apart by getId().
			item.setId(resid);
			// Every id added in showOptionBtns has a label here. Any other id would keep a
			// recycled cell's old text.
			switch (resid) {
			case R.id.onlineitem_attention:
				item.setText("关注");
				break;
			case R.id.onlineitem_black:
				item.setText("拉黑");
				break;
			case R.id.onlineitem_chat:
				item.setText("私聊");
				break;
			case R.id.onlineitem_dashang:
				item.setText("打赏");
				break;
			case R.id.onlineitem_invite:
				item.setText("邀请入群");
				break;
			}
			return item;
		}
		
	}
}
