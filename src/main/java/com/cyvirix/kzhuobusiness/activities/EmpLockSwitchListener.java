/*
 * Lock switch on the employee detail screen. Checking it shows the frozen text and runs
 * StatusChangeTask with "02"; unchecking shows the normal text and sends "01", both for cardId.
 */
package com.cyvirix.kzhuobusiness.activities;

import com.cyvirix.kzhuobusiness.views.SwitchButton;

class EmpLockSwitchListener implements SwitchButton.OnSwitchChangedListener {
	final EmpDetailActivity activity;

	EmpLockSwitchListener(EmpDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(boolean checked) {
		// The label changes at once, before the task's outcome is known.
		if (checked) {
			activity.inner_tv.setText("该账户已冻结");
			activity.new StatusChangeTask("02")
					.execute(activity.cardId);
		} else {
			activity.inner_tv.setText("该账户正常");
			activity.new StatusChangeTask("01")
					.execute(activity.cardId);
		}
	}
}
