/*
 * Binds HomeItem people to rows of the dsfriendlistitem layout. Each row shows an age badge with a
 * gender background, a constellation, a signature, a time and distance label, an avatar loaded
 * asynchronously, and a reward button wired to FriendChatClickListener. getView builds or reuses a
 * FriendItemHolder, and bindView fills it for the position. A static map from position to boolean
 * drives the checkboxes. The checkboxes appear only in edit mode, where the reward area is hidden.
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
import com.cyvirix.kzhuobusiness.model.HomeItem;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FriendListAdapter extends BaseAdapter {
	private ArrayList<HomeItem> items;

	private LayoutInflater inflater = null;
	/**
	 * Static, so every instance shares it and each constructor replaces it. bindView unboxes the
	 * entry for every position it binds.
	 */
	private static HashMap<Integer, Boolean> checkedStates;
	private boolean editMode;
	Context context;

	public FriendListAdapter(ArrayList<HomeItem> items,Context context) {
		this.context=context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		checkedStates = new HashMap<Integer, Boolean>();
		initCheckedStates();
	}

	public void setItems(ArrayList<HomeItem> items) {
		if (this.items == null)
			this.items = new ArrayList<HomeItem>();
		if (null != items) {
			this.items = items;
		}
		this.notifyDataSetChanged();
		initCheckedStates();
	}

	public void refreshItems(ArrayList<HomeItem> items) {
		// Stores a null argument as is, unlike setItems, and getCount then reports 0.
		this.items = items;
		this.notifyDataSetChanged();
		initCheckedStates();
	}

	public void setEditMode(boolean edit) {
		this.editMode = edit;
		this.notifyDataSetChanged();
	}

	private void initCheckedStates() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				// Only ever writes true, so indices set to false elsewhere through
				// setCheckedStates are reset for every current position.
				getCheckedStates().put(i, true);
			}
		}
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		// With no list this returns the Integer 0; otherwise it returns the item cast to
		// Serializable.
		return items == null ? 0 : (Serializable) items.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FriendItemHolder holder = null;
		if (convertView == null) {
			holder = new FriendItemHolder();
			convertView = inflater.inflate(R.layout.dsfriendlistitem, null);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_cb);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.riceitem_avatar);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.riceitem_name);
			holder.ageText = (TextView) convertView.findViewById(R.id.item_age);
			holder.constellationText = (TextView) convertView
					.findViewById(R.id.item_xinzuo);
			holder.signatureText = (TextView) convertView
					.findViewById(R.id.item_qianming);
			holder.timeDistanceText = (TextView) convertView
					.findViewById(R.id.cofantime);
			holder.rewardText = (TextView) convertView
					.findViewById(R.id.da_shang);
			holder.rewardLayout = (RelativeLayout) convertView
					.findViewById(R.id.dashanglayout);
			convertView.setTag(holder);
		} else {
			holder = (FriendItemHolder) convertView.getTag();
		}
		// The current editMode is passed in, so all rows switch together after setEditMode
		// refreshes the list.
		bindView(position, holder, editMode);
		return convertView;
	}

	private void bindView(int position, FriendItemHolder holder,
			boolean editMode) {
		String constellation;
		// A non-numeric distance is treated like a negative one and hides the time/distance
		// label.
		try {
			if (items != null) {
				HomeItem item = items.get(position);
				if (item != null) {
					// Age and constellation are derived from the birthday by CommonUtils. A null
					// or empty birthday shows age "0" and a fixed placeholder constellation
					// instead.
					if (items.get(position).birthday != null&&!"".equals(item.birthday)) {
						holder.ageText.setText("" +  CommonUtils.getAge(item.birthday));
						constellation = CommonUtils
								.getConstellation(item.birthday);
						holder.constellationText.setText(constellation);

						// Reached only when a birthday is present; a null gender uses the
						// non-male background.
						if ("男".equals(item.gender)) {
							holder.ageText
									.setBackgroundResource(R.drawable.sexmanbg);
						} else {
							holder.ageText
									.setBackgroundResource(R.drawable.sexwomanbg);
						}
					} else {
						holder.ageText.setText("0");
						holder.constellationText.setText("神马座");
					}
					// -1 marks an unknown distance. Only a parsed value of 0 or more shows the
					// label.
					double parsedDistance = -1;
					try {
						parsedDistance = Double.valueOf(item.distance);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (parsedDistance >= 0) {
						String distanceStr = item.distance+"m";
						// Parsing again cannot fail here because the same string has already
						// parsed successfully above.
						Double distance = Double.valueOf(item.distance);
						//大于500米以上显示公里
						if(distance>500){
							// Values above 500 are shown in kilometres with two decimals: "1234.5"
							// becomes 1.2345 and prints "1.23km". The string "500" is not above
							// 500, so it stays "500m", built from the raw text.
							DecimalFormat df = new DecimalFormat("###0.00");
							double distemp = distance/1000.0;
							distanceStr = df.format(distemp)+"km";
							
						}
						// 如果有更新时间
						if (!TextUtils.isEmpty(item.updatetime)) {
							// When the formatted time is non-empty, it is put in front with a bar
							// separator, giving a label like "time|1.23km".
							String timeStr = CommonUtils.formatEventTime(
									item.updatetime, context, false);
							if (!TextUtils.isEmpty(timeStr))
								distanceStr = timeStr + "|" + distanceStr;
						}
						holder.timeDistanceText.setText(distanceStr);
						holder.timeDistanceText.setVisibility(View.VISIBLE);
					} else
						holder.timeDistanceText.setVisibility(View.INVISIBLE);
					holder.nameText.setText(item.name);
					if (item.description != null) {
						holder.signatureText.setText(item.description);
						holder.signatureText.setVisibility(View.VISIBLE);
					} else
						holder.signatureText.setVisibility(View.INVISIBLE);
					// Inside this branch the stored value is true, so both calls pass true.
					if (getCheckedStates().get(position)) {
						holder.checkBox.setChecked(getCheckedStates().get(
								position));
						holder.checkBox.setSelected(getCheckedStates().get(
								position));
					} else {
						holder.checkBox.setChecked(false);
						holder.checkBox.setSelected(false);
					}
					// Edit mode swaps the reward area for the checkbox, and normal mode does the
					// reverse.
					if (editMode) {
						holder.checkBox.setVisibility(View.VISIBLE);
						holder.rewardLayout.setVisibility(View.GONE);
					} else {
						holder.checkBox.setVisibility(View.GONE);
						holder.rewardLayout.setVisibility(View.VISIBLE);
					}
					// A new listener is created on every bind, so the button acts on this row's
					// current item.
					holder.rewardText
							.setOnClickListener(new FriendChatClickListener(this,item));
					// The holder's previous avatar task goes to CommonUtils.cancelTasks before a
					// new load starts. The new task is stored so the next bind of this view can
					// cancel it in turn.
					CommonUtils.cancelTasks(true, new AsyncTask[] { holder.loadTask });
					holder.loadTask = ImageLoader.displayImageWithResource(
							items.get(position).icon,
							holder.avatarView, R.drawable.nearlistdefaluticon);
				}
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
		FriendListAdapter.checkedStates = checkedStates;
	}

	public static class FriendItemHolder {
		public TextView nameText;
		public TextView ageText;
		public TextView signatureText;
		public TextView constellationText;
		public TextView timeDistanceText;
		public TextView rewardText;
		public CheckBox checkBox;
		public ImageView avatarView;
		public RelativeLayout rewardLayout;
		public AsyncTask loadTask;
	}

	
}
