/*
 * Holds one line of a score list: a name, two strings and an enabled flag.
 */
package com.cyvirix.kzhuobusiness.model;

/** A score line of ShopApi.getShopScore: phone = desc, email = score, enabled = isSuccess. */
public class SettingItem {
	private String name, phone, email;
	/**
	 * enabled defaults to false, so a line whose flag is never set reads as not enabled.
	 */
	private boolean enabled;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
