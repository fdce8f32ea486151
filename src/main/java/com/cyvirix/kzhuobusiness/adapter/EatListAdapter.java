/*
 * Shows a list of UserInfo records as rows with an avatar, name, age, constellation, signature,
 * event time, a fundraising progress bar with raised and target amounts, a checkbox and a reward
 * button. getView inflates or recycles a row and calls bindItem, which fills it from the user at
 * that position inside one try block, so a failure in any step stops the rest of that row's
 * binding. A position-keyed map of checked flags is set true for every index at construction and
 * on each setItems or replaceItems. editMode picks whether the checkbox or the reward layout
 * shows, and the reward button gets an EatProfileClickListener for that row's user.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.model.response.UserInfo;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.PriceFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class EatListAdapter extends BaseAdapter {

	private ArrayList<UserInfo> items;
	private LayoutInflater inflater = null;
	/**
	 * This adapter's own states, keyed by position, so another list's adapter leaves them alone.
	 */
	private HashMap<Integer, Boolean> checkedStates;

	/** 编辑模式 **/
	private boolean editMode;
	Context context;

	public EatListAdapter(ArrayList<UserInfo> items, Context context) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		// The map must exist before initCheckedStates runs, because getCheckedStates here returns
		// the field with no null fallback.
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
		// A null argument keeps the current list, or an empty one if none was set yet.
		if (items == null) {
			items = new ArrayList<UserInfo>();
		}
		if (users != null) {
			items = users;
		}
		this.notifyDataSetChanged();
		// Every index of the new list becomes checked again.
		initCheckedStates();
	}

	/**
	 * 直接替换数据集合
	 * 
	 * @param users
	 *            数据集合
	 */
	public void replaceItems(ArrayList<UserInfo> users) {
		// A null argument here leaves the adapter with zero rows.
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
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}

	/**
	 * 初始化记录选中项的集合(默认全部选中)
	 * 
	 */
	private void initCheckedStates() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				// For 2 items this puts 0 and 1 as true, overwriting earlier false values.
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
		// Returns the Integer 0 when there is no list.
		return items == null ? 0 : (Serializable) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EatViewHolder holder = null;
		if (convertView == null) {
			holder = new EatViewHolder();
			convertView = inflater.inflate(R.layout.eatlistitemone, null);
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
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.riceitem_progress);
			holder.raisedView = (TextView) convertView
					.findViewById(R.id.riceitem_choudao);
			holder.targetView = (TextView) convertView
					.findViewById(R.id.riceitem_targetmoney);
			// Storing the holder as the tag lets recycled rows skip the lookups.
			convertView.setTag(holder);
		} else {
			holder = (EatViewHolder) convertView.getTag();
		}
		bindItem(position, holder, editMode);
		return convertView;
	}

	private void bindItem(int position, EatViewHolder holder, boolean editmode) {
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
						// gender is read only when a birthday exists; a null gender takes the
						// second background.
						if ("男".equals(user.gender)) {
							holder.ageView.setBackgroundResource(R.drawable.sexmanbg);
						} else {
							holder.ageView.setBackgroundResource(R.drawable.sexwomanbg);
						}
					}
					
					// Shown unchanged when eventTime is empty.
					String time = "刚刚";
					
					// 显示抄饭时间
					if(!TextUtils.isEmpty(user.eventTime)){
						time = CommonUtils.formatEventTime(user.eventTime, context,false);
						if(!TextUtils.isEmpty(time)){
						}
					}

					holder.eventTimeView.setText(time);
					holder.eventTimeView.setVisibility(View.VISIBLE);

					// 设置抄饭进度
					holder.progressBar.setMax(100);
					// Progress is percent of target: 3000 of 12000 cents gives 25. Integer math
					// truncates, and the bar is reset to 0 when there is no target.
					if (user.maxAmt == null
							|| Integer.valueOf(user.maxAmt) == 0) {
						// 进度条默认为0
						holder.progressBar.setProgress(0);
					} else {
						// An empty currentAmt counts as 0. A currentAmt above 21,474,836 overflows
						// the int product with 100.
						holder.progressBar
								.setProgress(((TextUtils.isEmpty(user.currentAmt) ? 0 : Integer.valueOf(user.currentAmt))
										* 100 / Integer.valueOf(user.maxAmt)));
					}

					// 已筹款
					holder.raisedView.setText("￥"
							+ PriceFormat.formatCents(user.currentAmt));
					holder.targetView.setText("￥"
							+ PriceFormat.formatCents(user.maxAmt));
					
					
					// 设置立即打赏的点击事件
					holder.rewardButton.setOnClickListener(new EatProfileClickListener(this,user));

					//加载图片
					CommonUtils.cancelTasks(true, holder.loadTask);
					// Loaded only for a non-null user; the stored task is passed to cancelTasks on
					// the next bind of this view.
					holder.loadTask = ImageLoader.displayImageWithResource(items.get(position).icon, holder.avatarView, R.drawable.nearlistdefaluticon);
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

				// A position with no entry gives null, and unboxing it throws; the catch below
				// swallows the exception.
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
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike DsFriendListAdapter, there is no fallback: after setCheckedStates(null), the next
	 * initCheckedStates throws NullPointerException.
	 */
	public HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Later setItems or replaceItems calls write true for each position into this map.
	 */
	public void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
		this.checkedStates = checkedStates;
	}

	/**
	 * view holder
	 * 
	 */
	public static class EatViewHolder {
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
		// 显示抄饭进度
		public ProgressBar progressBar;
		public TextView raisedView;// 已筹款金额
		public TextView targetView;// 目标金额
		// 去打赏层
		public RelativeLayout rewardLayout;
		
		public AsyncTask loadTask;
	}

}
