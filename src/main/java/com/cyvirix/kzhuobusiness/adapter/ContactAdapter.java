/*
 * Shows a list of UserInfo contacts as rows with name, age, constellation, signature, event time,
 * avatar and a reward button, plus a check box per row. Check states are held by position in an
 * Integer-to-Boolean map, and the map is set to true for every position whenever a list is passed
 * in. getView inflates or reuses a row, keeps its views in a ViewHolder, then hands it to
 * bindView, which reads the map and the edit-mode flag. Edit mode swaps the check box in for the
 * reward area; setEditMode and the list setters call notifyDataSetChanged so that visible rows are
 * bound again.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<UserInfo> items;
	/**
	 * Package-visible so that ContactClickListener can pass it to the reward flow.
	 */
	Context context;
	/**
	 * Read in bindView: true shows check boxes and hides the reward area, and false does the
	 * opposite.
	 */
	private boolean editMode;

	/**
	 * Each ContactAdapter keeps its own map, so a new adapter leaves the states of another one
	 * alone.
	 */
	private HashMap<Integer, Boolean> checkedStates;

	/**
	 * Every row starts checked; the checked-state map is built for the given list.
	 */
	public ContactAdapter(ArrayList<UserInfo> items, Context ctx) {
		super();
		this.context = ctx;
		this.items = items;
		this.inflater = LayoutInflater.from(ctx);
		checkedStates = new HashMap<Integer, Boolean>();
		initCheckedStates();
	}

	/**
	 * A null argument keeps the current list, or an empty one when none was set; either way every
	 * position is marked checked again and the view refreshes.
	 */
	public void refreshItems(ArrayList<UserInfo> items) {
		if (this.items == null) {
			this.items = new ArrayList<UserInfo>();
		}
		if (items != null) {
			this.items = items;
		}
		this.initCheckedStates();
		notifyDataSetChanged();
	}

	/**
	 * Unlike refreshItems, a null argument is stored as is, after which getCount reports 0 and
	 * bindView returns early.
	 */
	public void replaceItems(ArrayList<UserInfo> items) {
		this.items = items;
		this.initCheckedStates();
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	/**
	 * Only keys 0 to size-1 are set to true; entries for positions beyond the new size are left as
	 * they were.
	 */
	private void initCheckedStates() {
		if (items == null)
			return;
		for (int i = 0; i < items.size(); i++) {
			getCheckedStates().put(i, true);
		}
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? 0 : (Serializable) items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated only when no recycled view is passed in; its sub-views are looked up
	 * once and kept in the tag, so recycled rows skip findViewById.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.eatlistitem, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.riceitem_avatar);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.riceitem_name);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.item_age);
			holder.zodiacText = (TextView) convertView
					.findViewById(R.id.item_xinzuo);
			holder.signatureText = (TextView) convertView
					.findViewById(R.id.item_qianming);
			holder.eventTimeText = (TextView) convertView
					.findViewById(R.id.cofantime);
			holder.rewardText = (TextView) convertView
					.findViewById(R.id.da_shang);
			holder.rewardLayout = (RelativeLayout) convertView
					.findViewById(R.id.dashanglayout);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.riceitem_progress);
			holder.supportText = (TextView) convertView
					.findViewById(R.id.riceitem_choudao);
			holder.targetMoneyText = (TextView) convertView
					.findViewById(R.id.riceitem_targetmoney);
			holder.progressLayout = (RelativeLayout) convertView
					.findViewById(R.id.progressbarlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bindView(position, holder, editMode);
		return convertView;
	}

	/**
	 * Holds one row's views; avatarTask keeps the image load started for that row so that a later
	 * bind can cancel it.
	 */
	public static class ViewHolder {
		public CheckBox checkBox;
		public ImageView avatar;
		public TextView nameText;
		public TextView ageText;
		public TextView signatureText;
		public TextView zodiacText;
		public TextView eventTimeText;
		public TextView rewardText;
		public RelativeLayout rewardLayout;
		public ProgressBar progressBar;
		public RelativeLayout progressLayout;
		public TextView supportText;
		public TextView targetMoneyText;
		public AsyncTask avatarTask;
	}

	private int currentPosition;

	/**
	 * Every field is set again on each call because rows are recycled; any exception is printed
	 * and ends binding, so the rest of the row keeps what it showed before.
	 */
	private void bindView(int position, ViewHolder holder, boolean editMode) {

		currentPosition = position;
		try {
			// The progress area is hidden for every row, before the early returns below.
			holder.progressLayout.setVisibility(View.GONE);
			if (items == null) {
				return;
			}
			// A null entry leaves the row with only the progress area hidden.
			UserInfo user = items.get(position);
			if (user == null) {
				return;
			}

			// Age and constellation both come from the birthday string through CommonUtils; a null
			// or empty birthday shows age 0 and a fixed placeholder constellation instead.
			if (items.get(position).birthday != null
					&& !"".equals(user.birthday)) {
				holder.ageText.setText(""
						+ CommonUtils.getAge(user.birthday));
				String xinzuu = "";
				xinzuu = CommonUtils.getConstellation(user.birthday);
				holder.zodiacText.setText(xinzuu);
				// A null gender takes the second background.
				if ("男".equals(user.gender)) {
					holder.ageText
							.setBackgroundResource(R.drawable.sexmanbg);
				} else {
					holder.ageText
							.setBackgroundResource(R.drawable.sexwomanbg);
				}
			} else {
				holder.ageText.setText("0");
				String xinzuu = "神马座";
				holder.zodiacText.setText(xinzuu);
			}
			if (!TextUtils.isEmpty(user.eventTime)) {
				String dateStr = CommonUtils.formatEventTime(user.eventTime,
						context, false);
				// If formatting yields an empty string, the view is still made visible with its
				// earlier text.
				if (!TextUtils.isEmpty(dateStr)) {
					holder.eventTimeText.setText(dateStr);
				}
				holder.eventTimeText.setVisibility(View.VISIBLE);
			} else {
				holder.eventTimeText.setVisibility(View.INVISIBLE);
			}
			holder.nameText.setText(user.name);
			if (user.signature != null) {
				holder.signatureText.setText(user.signature);
				holder.signatureText.setVisibility(View.VISIBLE);
			} else {
				holder.signatureText.setVisibility(View.INVISIBLE);
			}

			// Reads the Boolean for this position; a position with no entry fails on unboxing, and
			// the catch below ends binding.
			if (getCheckedStates().get(position)) {
				holder.checkBox.setChecked(getCheckedStates().get(position));
				holder.checkBox.setSelected(getCheckedStates().get(position));
			} else {
				holder.checkBox.setChecked(false);
				holder.checkBox.setSelected(false);
			}
			if (this.editMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.rewardLayout.setVisibility(View.GONE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
				holder.rewardLayout.setVisibility(View.VISIBLE);
			}
			// A fresh listener on each bind ties the reward button to the user now in this row,
			// not the one the recycled view showed before.
			holder.rewardText
					.setOnClickListener(new ContactClickListener(this, user));

			// cancel the previous avatar load of this recycled row before starting a new one
			CommonUtils.cancelTasks(true, holder.avatarTask);
			holder.avatarTask = ImageLoader.displayImageWithResource(user.icon,
					holder.avatar, R.drawable.nearlistdefaluticon);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	public void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
		this.checkedStates = checkedStates;
	}
}
