/*
 * Backs a list of charge options, where each row shows the option label, a mark image chosen by
 * the option's count code, and a check icon. The check icon comes from a vector of check states
 * indexed by row position. That vector starts with three entries, only the first checked, so
 * getView and selectItem work with positions 0 to 2. selectItem moves the check and calls
 * notifyDataSetChanged, which makes the list redraw its rows through getView.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.model.SelectableOption;

import java.util.ArrayList;
import java.util.Vector;

public class ChargeModeAdapter extends BaseAdapter {
	private ArrayList<SelectableOption> items;
	private LayoutInflater inflater;
	private Vector<Integer> selectedIds = new Vector<Integer>();
	private Vector<Boolean> checkStates = new Vector<Boolean>();
	private Context context;
	/**
	 * Position whose check state selectItem clears on its next call; it starts at 0 to match the
	 * initially checked first entry.
	 */
	private int selectedPosition = 0;

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public ChargeModeAdapter(Context context, ArrayList<SelectableOption> items) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setItems(items);
		// Seeds one state per expected row; only the first starts checked, in step with
		// selectedPosition 0.
		checkStates.add(true);
		checkStates.add(false);
		checkStates.add(false);
	}

	public void updateItems(ArrayList<SelectableOption> items) {
		setItems(items);
		notifyDataSetChanged();
	}

	public void setItems(ArrayList<SelectableOption> items) {
		this.items = items;
	}

	public ArrayList<SelectableOption> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public SelectableOption getEntry(int id) {
		return items.get(id);
	}

	@Override
	public long getItemId(int id) {
		// The option's count code is used as the row id, so two options with the same code share
		// an id.
		return items.get(id).getCount();
	}

	public class ChargeHolder {
		TextView nameView;
		ImageView markView;
		ImageView iconView;
		ImageView dividerView;
		int chargeId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChargeHolder holder = null;
		if (convertView == null) {
			holder = new ChargeHolder();
			convertView = inflater.inflate(R.layout.view_charge_item, null);
			holder.markView = (ImageView) convertView.findViewById(R.id.iv_mark);
			holder.nameView = (TextView) convertView.findViewById(R.id.chargeitem_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.chargeitem_image);
			holder.dividerView = (ImageView) convertView.findViewById(R.id.v_chong_zhi_fu_xian1);
			convertView.setTag(holder);
		} else {
			holder = (ChargeHolder) convertView.getTag();
		}

		try {
			// Codes 5, 2 and 4 each pick a mark drawable; any other code sets nothing, so a
			// recycled row keeps the mark it showed before.
			switch (getEntry(position).getCount()) {
			case 5:
				holder.markView.setImageDrawable(AppUtils.getDrawable2(R.drawable.iconweixin));
				break;
			case 2:
				holder.markView.setImageDrawable(AppUtils.getDrawable2(R.drawable.iconzhifubao));
				break;
			case 4:
				holder.markView.setImageDrawable(AppUtils.getDrawable2(R.drawable.yinlian));
				break;
			}
			// Hides the divider only at position 2, the last of the three rows the check states
			// cover.
			if (position == 2)
				holder.dividerView.setVisibility(View.GONE);
			else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			holder.nameView.setText(getEntry(position).getLabel());
			holder.chargeId = getEntry(position).getCount();
			holder.iconView.setImageResource(getCheckIcon(checkStates.elementAt(position)));
		} catch (Exception e) {

			e.printStackTrace();
		}

		return convertView;
	}

	private int getCheckIcon(boolean isCheck) {
		if (isCheck) {
			return R.drawable.icontoupok;
		} else {
			return R.drawable.charge_method_off;
		}
	}

	/**
	 * Clears the previous selection first, then flips the state at position. Example: with states
	 * [true,false,false] and selectedPosition 0, selectItem(2) gives [false,false,true]. Calling
	 * selectItem(2) again sets index 2 false and then flips it back to true, so reselecting keeps
	 * the row checked.
	 */
	public void selectItem(int position) {
		checkStates.setElementAt(false, selectedPosition);
		checkStates.setElementAt(!checkStates.elementAt(position), position);
		selectedPosition = position;
		notifyDataSetChanged();
	}
}
