/*
 * Keeps price and comment as strings; nothing here parses the price.
 */
package com.cyvirix.kzhuobusiness.model;

/** A recharge product of ShopApi.getPurchaseBonus, filled by field name. */
public class ProductItem {
	public String price;
	public String comment;
}
