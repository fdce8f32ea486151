/*
 * Holds a chat user's profile as strings: names, mobile number, ids, nationality, birthday,
 * gender, area, signature, postcode, icon, status fields, sign key, invite code and location; the
 * private fields go through getters and setters, while avatarUrl and remark are public and read or
 * written directly.
 */
package com.cyvirix.kzhuobusiness.model;

/** The chat user profile that PrefsStore keeps (not the ShopApi user list entry, model.response.UserInfo). */
public class UserInfo {
	/**
	 * Every field is a String, including dates, status flags and postcode, so nothing here checks
	 * a format; unset fields stay null.
	 */
	private String name, mobileNumber, userId, kubangId, nationality, birthday, gender, area, signature, postcode, icon, openStatus, approveType, validPhoneNum, signKey, inviteCode, nickname, province, city;
	/**
	 * avatarUrl and remark have no accessors, so a copy made only through the getters and setters
	 * leaves them out.
	 */
	public String avatarUrl, remark;

	/**
	 * name and nickname are separate fields; setting one leaves the other unchanged.
	 */
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMobileNumber() { return mobileNumber; }
	public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getKubangId() { return kubangId; }
	public void setKubangId(String kubangId) { this.kubangId = kubangId; }
	public String getNationality() { return nationality; }
	public void setNationality(String nationality) { this.nationality = nationality; }
	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public String getSignature() { return signature; }
	public void setSignature(String signature) { this.signature = signature; }
	public String getPostcode() { return postcode; }
	public void setPostcode(String postcode) { this.postcode = postcode; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getOpenStatus() { return openStatus; }
	public void setOpenStatus(String openStatus) { this.openStatus = openStatus; }
	public String getApproveType() { return approveType; }
	public void setApproveType(String approveType) { this.approveType = approveType; }
	public String getValidPhoneNum() { return validPhoneNum; }
	public void setValidPhoneNum(String validPhoneNum) { this.validPhoneNum = validPhoneNum; }
	/**
	 * signKey is stored and returned exactly as set, with no encoding.
	 */
	public String getSignKey() { return signKey; }
	public void setSignKey(String signKey) { this.signKey = signKey; }
	public String getInviteCode() { return inviteCode; }
	public void setInviteCode(String inviteCode) { this.inviteCode = inviteCode; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	/**
	 * province, city and area are three independent strings; nothing keeps them consistent.
	 */
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
}
