/*
 * Wraps a list of PayModeInfo entries as one group; the list stays null until set.
 */
package com.cyvirix.kzhuobusiness.model;

import java.util.ArrayList;

public class PayModeGroup {
	private ArrayList<PayModeInfo> payModes;

	public ArrayList<PayModeInfo> getPayModes() { return payModes; }
	public void setPayModes(ArrayList<PayModeInfo> payModes) { this.payModes = payModes; }
}
