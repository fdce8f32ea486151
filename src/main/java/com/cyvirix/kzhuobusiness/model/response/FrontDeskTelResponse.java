/*
 * Adds one ShareInfo as info to the base code and msg.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.ShareInfo;

public class FrontDeskTelResponse extends BaseResponse {
	private ShareInfo info;

	public ShareInfo getInfo() { return info; }
	public void setInfo(ShareInfo info) { this.info = info; }
}
