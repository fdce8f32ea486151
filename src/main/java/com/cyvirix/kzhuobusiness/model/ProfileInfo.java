/*
 * Holds five string fields that ApiResponse exposes as consumeInfo, stored and returned as set.
 */
package com.cyvirix.kzhuobusiness.model;

/**
 * consumeInfo of ShopApi.verifyConsumption: email = consumeStatus, address = consumeTime, phone =
 * fakeConsumeAmt, company = consumePhoneNumber, title = checkConsumeTime.
 */
public class ProfileInfo {
	/**
	 * The field names do not describe the contents, and no value is converted, so an amount held
	 * in phone must be parsed by its reader.
	 */
	private String email, address, phone, company, title;

	public void setEmail(String email) { this.email = email; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
