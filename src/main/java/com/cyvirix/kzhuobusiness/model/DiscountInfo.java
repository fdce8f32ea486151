/*
 * Bean holding one discount value as a string.
 */
package com.cyvirix.kzhuobusiness.model;

public class DiscountInfo {
	private String discount;

	public String getDiscount() { return discount; }
	public void setDiscount(String discount) { this.discount = discount; }
}
