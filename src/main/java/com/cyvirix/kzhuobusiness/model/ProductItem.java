package com.cyvirix.kzhuobusiness.model;

/** A recharge product of ShopApi.getPurchaseBonus, filled by field name. */
public class ProductItem {
	public String comment;
}
