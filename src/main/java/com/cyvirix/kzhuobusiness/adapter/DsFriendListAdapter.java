/*
 * Shows a list of UserInfo records as rows with an avatar, name, age, constellation, signature,
 * event time, a checkbox and a reward button. getView inflates or recycles a row and hands its
 * holder to bindItem, which fills every view from the user at that position. A position-keyed map
 * holds checked flags, and every index is set to true when the adapter is built and whenever
 * setItems or replaceItems runs. The editMode flag chooses whether the checkbox or the reward
 * layout is shown, and the reward button gets a DsProfileClickListener bound to that row's user.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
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
import com.cyvirix.kzhuobusiness.model.response.UserInfo;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DsFriendListAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports 0 and bindItem binds nothing.
	 */
	private ArrayList<UserInfo> items;
	private LayoutInflater inflater = null;
	/**
	 * Maps position to checked flag; entries are only ever put, so indexes past the end of a
	 * shorter new list stay in the map.
	 */
	private HashMap<Integer, Boolean> checkedStates;

	/** 编辑模式 **/
	private boolean editMode;
	Context context;

	public DsFriendListAdapter(ArrayList<UserInfo> items, Context context) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		checkedStates = new HashMap<Integer, Boolean>();
		initCheckedStates();
	}

	/**
	 * 直接设置数据集合
	 * 
	 * @param users
	 *            数据集合
	 */
	public void setItems(ArrayList<UserInfo> users) {
		// Unlike replaceItems, a null argument keeps the current list, or an empty list if none
		// was set yet.
		if (items == null) {
			items = new ArrayList<UserInfo>();
		}
		if (users != null) {
			items = users;
		}
		this.notifyDataSetChanged();
		// Marks every index of the new list as checked again, discarding earlier unchecks.
		initCheckedStates();
	}

	/**
	 * 直接替换数据集合
	 * 
	 * @param users
	 *            数据集合
	 */
	public void replaceItems(ArrayList<UserInfo> users) {
		// Takes the argument as it is, so null leaves the adapter with no rows.
		items = users;
		this.notifyDataSetChanged();
		initCheckedStates();
	}

	/**
	 * 设置当前是否为编辑模式
	 * 
	 * @param editMode
	 */
	public void setEditMode(boolean editMode) {
		// Triggers a rebind of the visible rows so they switch between checkbox and reward layout.
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}

	/**
	 * 初始化记录选中项的集合(默认全部选中)
	 * 
	 */
	private void initCheckedStates() {
		// For 3 items this puts 0, 1 and 2 as true, overwriting any false left from before.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				getCheckedStates().put(i, true);
			}
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer 0 instead of a user when no list is set.
		return items == null ? 0 : (Serializable) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DsFriendViewHolder holder = null;
		if (convertView == null) {
			holder = new DsFriendViewHolder();
			convertView = inflater.inflate(R.layout.dsfriendlistitem, null);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_cb);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.riceitem_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.riceitem_name);
			holder.ageView = (TextView) convertView.findViewById(R.id.item_age);
			holder.zodiacView = (TextView) convertView
					.findViewById(R.id.item_xinzuo);
			holder.signatureView = (TextView) convertView
					.findViewById(R.id.item_qianming);
			holder.eventTimeView = (TextView) convertView
					.findViewById(R.id.cofantime);
			holder.rewardButton = (TextView) convertView
					.findViewById(R.id.da_shang);
			holder.rewardLayout = (RelativeLayout) convertView
					.findViewById(R.id.dashanglayout);
			// Keeping the holder as the tag lets the else branch reuse the views already looked
			// up.
			convertView.setTag(holder);
		} else {
			holder = (DsFriendViewHolder) convertView.getTag();
		}
		bindItem(position, holder, editMode);
		return convertView;
	}

	private void bindItem(int position, DsFriendViewHolder holder, boolean editmode) {
		// Any exception during binding is printed, and the row keeps whatever the earlier steps
		// had set.
		try {

			if (items != null) {
				UserInfo user = items.get(position);
				if (user != null) {
					// 设置年龄，生日和星座
					if (items.get(position).birthday == null
							|| "".equals(user.birthday)) {
						holder.ageView.setText("0");
						holder.zodiacView.setText("神马座");
					} else {
						holder.ageView
								.setText("" + CommonUtils.getAge(user.birthday));
						String birthday = CommonUtils.getConstellation(user.birthday);
						holder.zodiacView.setText(birthday);
						// A null gender is treated as not male.
						if ("男".equals(user.gender)) {
							holder.ageView.setBackgroundResource(R.drawable.sexmanbg);
						} else {
							holder.ageView.setBackgroundResource(R.drawable.sexwomanbg);
						}
					}
					
					// Shown unchanged when eventTime is empty; otherwise it is replaced by the
					// formatted result.
					String time = "刚刚";
					
					// 显示抄饭时间
					if(!TextUtils.isEmpty(user.eventTime)){
						time = CommonUtils.formatEventTime(user.eventTime, context,false);
						if(!TextUtils.isEmpty(time)){
						}
					}

					holder.eventTimeView.setText(time);
					holder.eventTimeView.setVisibility(View.VISIBLE);

				}else{
					holder.eventTimeView.setVisibility(View.INVISIBLE);
				}


				holder.nameView.setText(user.name);

				// 签名设置
				if (user.signature != null) {
					holder.signatureView.setText(user.signature);
					holder.signatureView.setVisibility(View.VISIBLE);
				} else {
					holder.signatureView.setVisibility(View.INVISIBLE);
				}

				// A position with no entry makes get return null, and unboxing it throws; the
				// catch below then skips the checkbox, mode, listener and avatar steps for this
				// row.
				if (getCheckedStates().get(position)) {
					holder.checkBox.setChecked(getCheckedStates().get(position));
					holder.checkBox.setSelected(getCheckedStates().get(position));
				} else {
					holder.checkBox.setChecked(false);
					holder.checkBox.setSelected(false);
				}

				// GONE frees the hidden view's space instead of only hiding it.
				if (editMode) {
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.rewardLayout.setVisibility(View.GONE);
				} else {
					holder.checkBox.setVisibility(View.GONE);
					holder.rewardLayout.setVisibility(View.VISIBLE);
				}
				
				// 设置立即打赏的点击事件
				holder.rewardButton.setOnClickListener(new DsProfileClickListener(this,user));

				//加载图片
				CommonUtils.cancelTasks(true, holder.loadTask);
				// Kept in the holder so the next bind of this view passes it to cancelTasks before
				// loading again.
				holder.loadTask = ImageLoader.displayImageWithResource(user.icon, holder.avatarView, R.drawable.default_avatar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * When the field is null, a new empty map is returned on each call, so values put into it are
	 * not kept.
	 */
	public HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates == null ? new HashMap<Integer, Boolean>()
				: checkedStates;
	}

	/**
	 * Later setItems or replaceItems calls mark every position of the new list true in the map
	 * given here.
	 */
	public void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
		this.checkedStates = checkedStates;
	}

	/**
	 * view holder
	 * 
	 */
	public static class DsFriendViewHolder {
		/** 是否勾选 **/
		public CheckBox checkBox;
		/** 头像 **/
		public ImageView avatarView;
		/** 名字 **/
		public TextView nameView;
		/** 年龄 **/
		public TextView ageView;
		/** 签名 **/
		public TextView signatureView;
		/** 星座 **/
		public TextView zodiacView;
		/** 事件时间 **/
		public TextView eventTimeView;
		/** 立即打赏按钮 **/
		public TextView rewardButton;

		// 去打赏层
		public RelativeLayout rewardLayout;
		
		public AsyncTask loadTask;
	}

}
