/*
 * Records one payment: whether it is paid, its order id, and a name and code, all through plain
 * accessors.
 */
package com.cyvirix.kzhuobusiness.model;

public class PaymentRecord {
	/**
	 * paid defaults to false until set.
	 */
	private boolean paid;
	private String orderId, name, code;

	public boolean isPaid() { return paid; }
	public void setPaid(boolean paid) { this.paid = paid; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
}
