/*
 * Lists LoginInfoBean entries by provider name so that one can be chosen. The list is swapped with
 * setItems, and rows are recycled through a ProviderItemHolder kept in the view tag.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.LoginInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ProviderChoiceAdapter extends BaseAdapter {
	private List<LoginInfoBean> items = new ArrayList<LoginInfoBean>();
	private LayoutInflater inflater;
	private Context context;

	public ProviderChoiceAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<LoginInfoBean> items) {
		// Keeps the reference without notifying, so the caller refreshes the list view. A null
		// list makes getCount throw.
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is obtained from the stored context again on every getView call.
		inflater = LayoutInflater.from(context);
		ProviderItemHolder holder = null;
		if (convertView == null) {
			holder = new ProviderItemHolder();
			convertView = inflater.inflate(R.layout.item_listview_provider_choice, null);
			holder.providerNameText = 
					(TextView) convertView.findViewById(R.id.tv_providerName);
			convertView.setTag(holder);
		} else {
			holder = (ProviderItemHolder) convertView.getTag();
		}
		// Only the provider name is shown for each entry.
		holder.providerNameText.setText(items.get(position).getProviderName());
		return convertView;
	}

	class ProviderItemHolder {
		TextView providerNameText;
	}

}
