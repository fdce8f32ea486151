/*
 * Posted by EmpModifyTask once modifyAccount has returned or thrown. On success it shows a toast
 * and closes the detail screen; on failure it shows a failure toast and leaves the screen open.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.widget.Toast;

class ModifyResultNotifier implements Runnable {
	final EmpModifyTask task;

	ModifyResultNotifier(EmpModifyTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.modifySucceeded) {
			Toast.makeText(task.activity, "修改成功", Toast.LENGTH_SHORT).show();
			task.activity.close();
		} else {
			Toast.makeText(task.activity, "用户名修改失败，请稍后重试~", Toast.LENGTH_SHORT).show();
		}
	}
}
