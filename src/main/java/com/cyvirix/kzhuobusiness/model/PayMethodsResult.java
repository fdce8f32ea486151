/*
 * Holds an answer listing pay methods: the inherited code and msg, a success flag, and a
 * PayMethodsData payload.
 */
package com.cyvirix.kzhuobusiness.model;

import com.cyvirix.kzhuobusiness.model.response.BaseResponse;

public class PayMethodsResult extends BaseResponse {
	private boolean success;
	private PayMethodsData data;

	public void setSuccess(boolean success) { this.success = success; }
	public PayMethodsData getData() { return data; }
	public void setData(PayMethodsData data) { this.data = data; }
}
