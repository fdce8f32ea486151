/*
 * Shows a list of BegRecord entries as rows with an avatar, name, a formatted beg time and the
 * amount given. getView inflates or recycles a row and passes its holder to bindItem, which fills
 * it from the record at that position and swallows any exception. A position-keyed map of checked
 * flags is set true for each index only in the constructor. setItems and replaceItems change the
 * list and notify without touching that map.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.model.BegRecord;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendListAdapter2 extends BaseAdapter {


	private List<BegRecord> items;
	private LayoutInflater inflater = null;
	/**
	 * One map per instance, keyed by position rather than by record.
	 */
	private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	private Context context;
	
	/** 编辑模式**/
	private boolean editMode;
	
	public FriendListAdapter2(List<BegRecord> items,
			Context context) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		// Runs only here, so the map covers just the positions of the first list.
		initCheckedStates();
	}


	/**
	 * A null argument keeps the current list, or an empty one if none was set yet.
	 */
	public void setItems(ArrayList<BegRecord> users) {
		if(items==null){
			items = new ArrayList<BegRecord>();
		}
		if(users!=null){
			items = users;
		}
		this.notifyDataSetChanged();
		
	}


	/**
	 * A null argument leaves the adapter with zero rows.
	 */
	public void replaceItems(ArrayList<BegRecord> users) {
		items = users;
		this.notifyDataSetChanged();		
	}

	/**
	 * 初始化记录选中项的集合(默认全部选中)
	 * 
	 */
	private void initCheckedStates() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				getCheckedStates().put(i, true);
			}
		}
	}

	/**
	 * 设置当前是否为编辑模式
	 * @param editMode
	 */
	public void setEditMode(boolean editMode) {
		// Stores the flag and asks for a rebind of the visible rows.
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer 0 when there is no list.
		return items == null ? 0 : (Serializable) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder = null;
		if (convertView == null) {
			holder =  new FriendViewHolder();
			convertView = inflater.inflate(R.layout.friendlistitem, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.riceitem_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.riceitem_name);
			holder.moneyView = (TextView) convertView.findViewById(R.id.money);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_qianmingtime);
			holder.rewardLayout = (RelativeLayout) convertView.findViewById(R.id.dashanglayout);
			// Storing the holder as the tag lets recycled rows skip the lookups.
			convertView.setTag(holder);
		}else{
			holder = (FriendViewHolder) convertView.getTag();
		}
		
		bindItem(position,holder);
		
		return convertView;
	}

	private void bindItem(int position, FriendViewHolder holder) {
		try{

			if (items != null) {
				BegRecord user = items.get(position);
				if(user!=null){
					
					holder.nameView.setText(user.name);
					// A null beg_time shows the unknown text; otherwise the value is passed along
					// with the pattern "yyyy-MM-dd HH:mm:ss", the layout it is expected to have.
					if(user.beg_time!=null){
						String birthday = CommonUtils.toChineseDate(user.beg_time,"yyyy-MM-dd HH:mm:ss");
						holder.timeView.setText(birthday);
					}else{
						holder.timeView.setText("未知");
					}

					
					// Amounts are cents: "1250" becomes 12.5 and shows as ￥12.5元, while "1200"
					// shows as ￥12.0元, since the double is joined as it is. A null or "0" amount
					// shows the pending text.
					if(user.give_amt==null||"0".equals(user.give_amt)){
						holder.moneyView.setText("待打赏");
					}else{
						// The first font tag colours the label and the second the amount.
						// Integer.valueOf throws on a non-numeric amount, and the catch then skips
						// the avatar load.
						holder.moneyView.setText(Html.fromHtml("<font color='#666666'>打赏</font><font color='#fda54c'>￥"+(Integer.valueOf(user.give_amt)/100.00)+"元</font>"));
					}
					
				}
				
			}
			//加载图片
			CommonUtils.cancelTasks(true, holder.loadTask);
			// Loads the avatar for the record at this position on every bind. The task stays in
			// the holder so the next bind of this view can pass it to cancelTasks.
			holder.loadTask = ImageLoader.displayImageWithResource(items.get(position).icon, holder.avatarView, R.drawable.nearlistdefaluticon);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns the field itself, so changes made by callers alter the adapter's flags.
	 */
	public HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	public void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
		this.checkedStates = checkedStates;
	}

	/**
	 * view holder
	 * 
	 */
	public static class FriendViewHolder{
	
		/** 是否勾选 **/
		public CheckBox checkBox;
		/** 头像 **/
		public ImageView avatarView;
		 /** 时间 **/
	    public TextView timeView;
	    /** 名字 **/
	    public TextView nameView;
	    /**打赏金额**/
	    public TextView moneyView;
	    /**去打赏层**/
	    public RelativeLayout rewardLayout;
	    /** 头像加载任务 **/
		public AsyncTask loadTask;
	}
}
