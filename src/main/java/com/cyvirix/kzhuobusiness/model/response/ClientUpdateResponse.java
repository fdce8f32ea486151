/*
 * Carries an update check answer: fresh and must-update markers, version, update time, content,
 * file path and a QR code hide marker.
 */
package com.cyvirix.kzhuobusiness.model.response;

public class ClientUpdateResponse extends BaseResponse {
	/**
	 * isFresh and isMustUpdate are strings, not booleans, so readers compare their text; version,
	 * updateTime and isQcodeHide can be set but not read here.
	 */
	private String isFresh, version, updateTime, isMustUpdate, isQcodeHide, content, filePath;

	public String getIsFresh() { return isFresh; }
	public void setIsFresh(String isFresh) { this.isFresh = isFresh; }
	public void setVersion(String version) { this.version = version; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
	public String getIsMustUpdate() { return isMustUpdate; }
	public void setIsMustUpdate(String isMustUpdate) { this.isMustUpdate = isMustUpdate; }
	public void setIsQcodeHide(String isQcodeHide) { this.isQcodeHide = isQcodeHide; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
}
