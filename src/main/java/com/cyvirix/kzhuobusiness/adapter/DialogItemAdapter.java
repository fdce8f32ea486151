/*
 * Lists ProductItem comments as options in a dialog. The row at selectedPosition is marked
 * selected with white text, and all other rows are black. The checked-state map is static, so
 * every instance of this class shares it. Each constructor replaces the map, and initCheckedStates
 * marks every current index true.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.ProductItem;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogItemAdapter extends BaseAdapter {
	private ArrayList<ProductItem> items;
	private LayoutInflater inflater = null;
	/**
	 * Static and keyed by row index. The adapter built most recently owns the map that all
	 * instances read.
	 */
	private static HashMap<Integer, Boolean> checkedStates;
	private boolean editMode;
	private Context context;
	/**
	 * Defaults to 0, so the first row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition;
	
	public DialogItemAdapter(ArrayList<ProductItem> items,Context context) {
		this.context=context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		checkedStates = new HashMap<Integer, Boolean>();
		initCheckedStates();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		this.notifyDataSetChanged();
	}
	
	public void setItems(ArrayList<ProductItem> items) {
		// Passing null keeps the current list; an empty list is created only when no list existed
		// before.
		if (this.items == null)
			this.items = new ArrayList<ProductItem>();
		if (null != items) {
			this.items = items;
		}
		this.notifyDataSetChanged();
		// Sets indices 0 to size-1 to true. Entries beyond the new size, left from an earlier
		// longer list, stay in the map.
		initCheckedStates();
	}
	
	public void refreshItems(ArrayList<ProductItem> items) {
		// Unlike setItems, this stores a null argument as is, and getCount then reports 0.
		this.items = items;
		this.notifyDataSetChanged();
		initCheckedStates();
	}
	
	public void setEditMode(boolean edit){
		this.editMode = edit;
		this.notifyDataSetChanged();
	}
	
	private void initCheckedStates(){
		if(items != null){
			for(int i = 0; i < items.size(); i ++){
				getCheckedStates().put(i, true);
			}
		}
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		// With no list this returns the Integer 0 instead of a ProductItem.
		return items == null ? 0 : items.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DialogItemHolder holder = null;
		if (convertView == null) {
			holder = new DialogItemHolder();
			convertView = inflater.inflate(R.layout.dialogitem, null);
			holder.label = (TextView) convertView.findViewById(R.id.miaos);
			convertView.setTag(holder);
		} else {
			holder = (DialogItemHolder) convertView.getTag();
		}
		// Both branches set the selected state and the color because a recycled row may carry the
		// opposite state.
		if(position == selectedPosition){
			holder.label.setSelected(true);
			holder.label.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.label.setSelected(false);
			holder.label.setTextColor(context.getResources().getColor(R.color.black));
		}
		ProductItem item = items.get(position);
		// The label text comes from the item's comment field.
		holder.label.setText(item.comment);
		return convertView;
	}

	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	public static void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
		DialogItemAdapter.checkedStates = checkedStates;
	}
	

	public static class DialogItemHolder {
		public TextView label;
	}
	
}
