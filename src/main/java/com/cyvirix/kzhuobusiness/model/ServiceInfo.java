/*
 * Holds eight string fields of an account, each with a getter and setter and no checks or
 * conversion.
 */
package com.cyvirix.kzhuobusiness.model;

/**
 * The logged-in account that AccountStore keeps: name = providerId, phone = providerName, email =
 * cardId, company = role, remark = outerCardId, province = sig, city = passwd.
 */
public class ServiceInfo {
	/**
	 * zipCode is the one field the mapping above does not name; all fields start null until set,
	 * and a value is returned exactly as it was stored.
	 */
	private String name, phone, zipCode, email, province, city, company, remark;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getZipCode() { return zipCode; }
	public void setZipCode(String zipCode) { this.zipCode = zipCode; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
}
