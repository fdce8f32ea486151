/*
 * Adds a single contents string to the base code and msg.
 */
package com.cyvirix.kzhuobusiness.model.response;

public class ProfileResponse extends BaseResponse {
	private String contents;

	public String getContents() { return contents; }
	public void setContents(String contents) { this.contents = contents; }
}
