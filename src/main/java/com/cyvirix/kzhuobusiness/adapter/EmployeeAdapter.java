/*
 * Shows employees as list rows, each with a name and a phone number, taken from the list passed to
 * the constructor and kept by reference. getView recycles rows through an EmployeeItemHolder
 * stored in the view tag.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.Employee;

import java.util.ArrayList;
import java.util.List;

public class EmployeeAdapter extends BaseAdapter {
	/**
	 * The constructor overwrites this initial list, so passing a null list makes getCount throw.
	 */
	private List<Employee> employees = new ArrayList<Employee>();
	private Context context;
	private LayoutInflater inflater;
	
	@Override
	public Object getItem(int position) {
		return getEmployee(position);
	}

	public EmployeeAdapter(Context context, List<Employee> employees) {
		this.context = context;
		this.employees = employees;
	}

	@Override
	public int getCount() {
		return employees.size();
	}

	public Employee getEmployee(int position) {
		return employees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is obtained from the context again on every getView call rather than once
		// in the constructor.
		inflater = LayoutInflater.from(context);
		EmployeeItemHolder holder = null;
		if (convertView == null) {
			holder = new EmployeeItemHolder();
			convertView = inflater.inflate(R.layout.item_listview_emp, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_empName);
			holder.numberText =(TextView) convertView.findViewById(R.id.tv_empNum);
			convertView.setTag(holder);
		} else {
			holder = (EmployeeItemHolder) convertView.getTag();
		}
		holder.nameText.setText(getEmployee(position).getName());
		// The field named numberText displays the employee's phone.
		holder.numberText.setText(getEmployee(position).getPhone());
		return convertView;
	}

	class EmployeeItemHolder {
		TextView numberText;
		TextView nameText;
	}

}
