/*
 * Bean of three strings set through setters; the discount and the effective time are read back
 * through getKey and getRemark.
 */
package com.cyvirix.kzhuobusiness.model;

/**
 * A past discount of ShopApi.getHistoryDiscounts: key = discount, remark = effectivetime, value =
 * providerId.
 */
public class ConfigItem {
	private String key, remark, value;

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public void setValue(String value) { this.value = value; }
}
