/*
 * Binds HomeProvider shops to the same dsfriendlistitem row layout used for friends, giving its
 * fields other roles. The age badge is hidden, and the constellation field shows distance with a
 * location icon. The signature field shows an HTML description, and the reward button shows an
 * HTML discount over a fixed background. A static map from position to boolean drives the
 * checkboxes, which appear only in edit mode in place of the reward area. getView reuses a
 * ShopItemHolder, and bindView fills it for the position.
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
import com.cyvirix.kzhuobusiness.model.HomeProvider;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ShopListAdapter extends BaseAdapter {

	private ArrayList<HomeProvider> items;
	private LayoutInflater inflater = null;
	/**
	 * Static, so every instance shares it and each constructor replaces it. bindView unboxes the
	 * entry for every position it binds.
	 */
	private static HashMap<Integer, Boolean> checkedStates;
	private boolean editMode;
	private Context context;

	public ShopListAdapter(ArrayList<HomeProvider> items,Context context) {
		this.context=context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		checkedStates = new HashMap<Integer, Boolean>();
		initCheckedStates();
	}

	public void setItems(ArrayList<HomeProvider> items) {
		// Passing null keeps the current list; an empty list is created only when there was none.
		if (this.items == null)
			this.items = new ArrayList<HomeProvider>();
		if (null != items) {
			this.items = items;
		}
		this.notifyDataSetChanged();
		initCheckedStates();
	}

	public void refreshItems(ArrayList<HomeProvider> items) {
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
				// Only ever writes true, resetting every current position to checked.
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
		ShopItemHolder holder = null;
		if (convertView == null) {
			holder = new ShopItemHolder();
			convertView = inflater.inflate(R.layout.dsfriendlistitem, null);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_cb);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.riceitem_avatar);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.riceitem_name);
			holder.ageText = (TextView) convertView.findViewById(R.id.item_age);
			// Shops use the layout's constellation field to show their distance.
			holder.addressText = (TextView) convertView
					.findViewById(R.id.item_xinzuo);
			holder.signatureText = (TextView) convertView
					.findViewById(R.id.item_qianming);
			holder.timeDistanceText = (TextView) convertView
					.findViewById(R.id.cofantime);
			holder.discountText = (TextView) convertView
					.findViewById(R.id.da_shang);
			holder.rewardLayout = (RelativeLayout) convertView
					.findViewById(R.id.dashanglayout);
			convertView.setTag(holder);
		} else {
			holder = (ShopItemHolder) convertView.getTag();
		}
		bindView(position, holder, editMode);
		return convertView;
	}

	/**
	 * A missing or non-numeric distance is treated as unknown and no distance is formatted.
	 */
	private void bindView(int position, ShopItemHolder holder, boolean editMode) {
		if (items != null) {
			HomeProvider item = items.get(position);
			if (item != null) {

				// Shops have no age, so the badge is hidden on every bind.
				holder.ageText.setVisibility(View.GONE);

				// parseDistance turns null or unparsable text into -1, so only distances of 0 or
				// more are shown.
				if (parseDistance(item.distance) >= 0) {
					String distanceStr = item.distance + "m";
					// This second parse cannot fail because parseDistance has just accepted the
					// same string.
					Double distance = Double.valueOf(item.distance);
					// 大于500米以上显示公里
					if (distance > 500) {
						// Example: "750" is above 500, becomes 0.75 and prints "0.75km". "300"
						// stays "300m", built from the raw text.
						DecimalFormat df = new DecimalFormat("###0.00");
						double distemp = distance / 1000.0;
						distanceStr = df.format(distemp) + "km";
					}
					holder.addressText.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.shoppopup_location, 0, 0, 0);
					holder.addressText.setTextColor(context.getResources()
							.getColor(R.color.black));
					holder.addressText.setText(distanceStr);
					// Zeroes the padding on this view, replacing whatever padding the layout set.
					holder.addressText.setPadding(0, 0, 0, 0);

					// The time label is hidden in both branches, so shop rows never show an update
					// time.
					holder.timeDistanceText.setVisibility(View.GONE);

				} else
					holder.timeDistanceText.setVisibility(View.GONE);

				holder.nameText.setText(item.name);

				if (item.description != null) {
					// The description is parsed as HTML, so its tags render as formatting and do
					// not appear as text.
					holder.signatureText.setText(Html.fromHtml(item.description));
					holder.signatureText.setVisibility(View.VISIBLE);
				} else
					holder.signatureText.setVisibility(View.INVISIBLE);

				// The background is set on every bind, whether or not a discount is present.
				holder.discountText.setBackgroundResource(R.drawable.zekoubg);
				// A null discount clears the text from a previously bound row.
				if (item.discount != null) {
					// The discount is also parsed as HTML before display.
					holder.discountText.setText(Html.fromHtml(item.discount));
				} else {
					holder.discountText.setText("");
				}

			}
			// The holder's previous avatar task goes to CommonUtils.cancelTasks before a new load
			// starts. The new task is stored so the next bind of this view can cancel it in turn.
			CommonUtils.cancelTasks(true, new AsyncTask[] { holder.loadTask });
			holder.loadTask = ImageLoader
					.displayImageWithResource(items.get(position).icon,
							holder.avatarView,
							R.drawable.nearlistdefalutshopicon);
		}
		// Checkbox state and edit-mode visibility are applied outside the list check, reading the
		// static map by position.
		if (getCheckedStates().get(position)) {
			holder.checkBox.setChecked(getCheckedStates().get(position));
			holder.checkBox.setSelected(getCheckedStates().get(position));
		} else {
			holder.checkBox.setChecked(false);
			holder.checkBox.setSelected(false);
		}
		// Edit mode swaps the reward area for the checkbox, and normal mode does the reverse.
		if (editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.rewardLayout.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.rewardLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Examples: null or "abc" gives -1, and "12.5" gives 12.5.
	 */
	private static double parseDistance(String distance) {
		if (distance == null)
			return -1;
		try {
			return Double.parseDouble(distance);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
		ShopListAdapter.checkedStates = checkedStates;
	}

	/**
	 * loadTask keeps the latest avatar load so that the next bind of this view can cancel it.
	 */
	public static class ShopItemHolder {
		public TextView nameText;
		public TextView ageText;
		public TextView signatureText;
		public TextView addressText;
		public TextView timeDistanceText;
		public TextView discountText;
		public CheckBox checkBox;
		public ImageView avatarView;
		public RelativeLayout rewardLayout;
		public AsyncTask loadTask;
	}
}
