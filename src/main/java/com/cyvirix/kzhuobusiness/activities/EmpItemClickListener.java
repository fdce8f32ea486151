/*
 * Opens EmpDetailActivity for the tapped row. Fields of the matching Employee in activity.mEmpers
 * are passed in a Bundle.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kzhuobusiness.model.Employee;

class EmpItemClickListener implements AdapterView.OnItemClickListener {
	final EmpMngActivity activity;

	EmpItemClickListener(EmpMngActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Bundle bundle = new Bundle();
		// The row position arg2 indexes mEmpers directly, so the list must have the same order and
		// size as the rows the view shows.
		bundle.putString("empNo", ((Employee) activity.mEmpers.get(arg2)).getEmployeeId()); // 根据id进入员工信息界面
		bundle.putString("empName", ((Employee) activity.mEmpers.get(arg2)).getName());
		bundle.putString("empPhone", ((Employee) activity.mEmpers.get(arg2)).getPhone());
		// The empStatus key carries getPosition(), and empStatusName carries getAvatar().
		bundle.putString("empStatus", ((Employee) activity.mEmpers.get(arg2)).getPosition());
		bundle.putString("empStatusName", ((Employee) activity.mEmpers.get(arg2)).getAvatar());
		activity.gotoNextActivityWithBundle(activity, bundle,
				EmpDetailActivity.class);
	}
}
