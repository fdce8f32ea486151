/*
 * Runs on the fragment's handler after PhoneSetUpdateTask saves the front-desk phone. It closes
 * the progress dialog, then, if the fragment is still attached, shows a success toast and finishes
 * the activity on code "000", or shows a busy message otherwise.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.widget.Toast;

import com.cyvirix.kzhuobusiness.utils.CommonUtils;

class PhoneSetUpdateDoneTask implements Runnable {
	final PhoneSetUpdateTask task;

	PhoneSetUpdateDoneTask(PhoneSetUpdateTask phoneSetUpdateTask) {
		this.task = phoneSetUpdateTask;
	}

	@Override
	public void run() {
		task.fragment.progressDialog.dismiss();
		// The dialog is closed before this check, so it goes away even when the fragment has
		// detached and no message can be shown.
		if (task.fragment.getActivity() == null) {
			return;
		}
		if ("000".equals(task.fragment.profileModel.getCode())) {
			Toast.makeText(task.fragment.getActivity(), "更新成功", Toast.LENGTH_SHORT)
					.show();
			task.fragment.getActivity().finish();
		} else {

			CommonUtils.showToastMessage(
					task.fragment.getActivity(), "系统繁忙，请稍后再试");
		}
	}
}
