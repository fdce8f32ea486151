/*
 * Adds a consumeInfo ProfileInfo to the base code and msg; it stays null until set.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.ProfileInfo;

public class ApiResponse extends BaseResponse {
	private ProfileInfo consumeInfo;

	public ProfileInfo getConsumeInfo() { return consumeInfo; }
	public void setConsumeInfo(ProfileInfo consumeInfo) { this.consumeInfo = consumeInfo; }
}
