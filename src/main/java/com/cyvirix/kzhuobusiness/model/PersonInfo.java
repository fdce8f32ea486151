/*
 * Holds a person's profile as plain strings: name, icon, birthday, signature, praise count,
 * operator time, gender and oftenAppear.
 */
package com.cyvirix.kzhuobusiness.model;

public class PersonInfo {
	/**
	 * Every field, including counts and dates such as praisedCount and birthday, is a String, so
	 * callers parse or format them themselves; unset fields stay null.
	 */
	private String name, icon, birthday, signature, praisedCount, operatorTime, gender, oftenAppear;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getSignature() { return signature; }
	public void setSignature(String signature) { this.signature = signature; }
	public String getPraisedCount() { return praisedCount; }
	public void setPraisedCount(String praisedCount) { this.praisedCount = praisedCount; }
	public String getOperatorTime() { return operatorTime; }
	public void setOperatorTime(String operatorTime) { this.operatorTime = operatorTime; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public String getOftenAppear() { return oftenAppear; }
	public void setOftenAppear(String oftenAppear) { this.oftenAppear = oftenAppear; }
}
