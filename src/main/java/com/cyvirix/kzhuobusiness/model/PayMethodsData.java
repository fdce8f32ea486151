/*
 * Bean wrapping one pay mode group, with a getter and a setter.
 */
package com.cyvirix.kzhuobusiness.model;

public class PayMethodsData {
	private PayModeGroup payModeGroup;

	public PayModeGroup getPayModeGroup() { return payModeGroup; }
	public void setPayModeGroup(PayModeGroup payModeGroup) { this.payModeGroup = payModeGroup; }
}
