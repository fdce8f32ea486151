/*
 * Describes one visitor: name, icon, user id, scan time, birthday, whether scanned before, and
 * gender, all strings.
 */
package com.cyvirix.kzhuobusiness.model;

public class Visitor {
	/**
	 * scannedBefore is a string rather than a boolean, so readers compare its text; scanTime can
	 * be set but not read back here.
	 */
	private String name, icon, userId, scanTime, birthday, scannedBefore, gender;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public void setScanTime(String scanTime) { this.scanTime = scanTime; }
	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getScannedBefore() { return scannedBefore; }
	public void setScannedBefore(String scannedBefore) { this.scannedBefore = scannedBefore; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
}
