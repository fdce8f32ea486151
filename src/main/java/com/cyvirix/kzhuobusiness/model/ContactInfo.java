/*
 * Bean of seven strings whose fields hold a discount batch's values as the class comment maps
 * them. Only name and address, which hold the batch id and the status, have getters; the other
 * fields can only be set.
 */
package com.cyvirix.kzhuobusiness.model;

/**
 * A discount batch of ShopApi.getShopDiscount: name = batchId, phone = discount, email = effective,
 * type = endtime, id = providerId, remark = starttime, address = status.
 */
public class ContactInfo {
	private String name, phone, email, type, id, remark, address;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setPhone(String phone) { this.phone = phone; }
	public void setEmail(String email) { this.email = email; }
	public void setType(String type) { this.type = type; }
	public void setId(String id) { this.id = id; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
}
