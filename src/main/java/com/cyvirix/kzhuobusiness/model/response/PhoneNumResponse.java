/*
 * Adds a single phone number string to the base code and msg.
 */
package com.cyvirix.kzhuobusiness.model.response;

public class PhoneNumResponse extends BaseResponse {
	private String phoneNum;

	public String getPhoneNum() { return phoneNum; }
	public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
}
