/*
 * Renames an employee. It calls AccountApi.modifyAccount with the captured session values and the
 * trimmed text of the activity's name field, stores the result in activity.modifyReturn, then
 * posts a ModifyResultNotifier to the activity's handler to report the outcome.
 */
package com.cyvirix.kzhuobusiness.activities;

import com.cyvirix.kzhuobusiness.api.AccountApi;
import com.cyvirix.kzhuobusiness.model.entity.ModifyResult;

class EmpModifyTask implements Runnable {

	final String sessionId;
	final String userId;
	final String token;
	final String empNo;
	final String shopId;
	final EmpDetailActivity activity;

	boolean modifySucceeded;

	EmpModifyTask(EmpDetailActivity activity, String sessionId, String userId,
			String token, String empNo, String shopId) {
		this.activity = activity;
		this.sessionId = sessionId;
		this.userId = userId;
		this.token = token;
		this.empNo = empNo;
		this.shopId = shopId;
	}

	@Override
	public void run() {
		try {
			// 设置会员名称需要用到的参数sessionId，userId，token，empNo,name,shopId
			activity.modifyReturn = AccountApi.modifyAccount(sessionId,
					userId, token, empNo,
					activity.emp_info_name_modify.getText().toString().trim(), shopId);
			// This is reached only if modifyAccount returns without throwing. On an exception the
			// flag stays false and an empty ModifyResult is stored instead, so this task never
			// leaves modifyReturn null.
			modifySucceeded = true;
		} catch (Exception e) {
			activity.modifyReturn = new ModifyResult();
		}
		
		activity.handler.post(new ModifyResultNotifier(this));
	}
}
