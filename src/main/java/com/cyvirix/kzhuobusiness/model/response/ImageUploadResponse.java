/*
 * Adds an iconUrl string and an imgName string to the base code and msg.
 */
package com.cyvirix.kzhuobusiness.model.response;

public class ImageUploadResponse extends BaseResponse {
	private String iconUrl, imgName;

	public String getIconUrl() { return iconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public String getImgName() { return imgName; }
	public void setImgName(String imgName) { this.imgName = imgName; }
}
