/*
 * Describes one pay mode: a numeric id, a name, an icon, a description, and flags for whether it
 * is shown and whether it can be used.
 */
package com.cyvirix.kzhuobusiness.model;

public class PayModeInfo {
	private int payModeId;
	private String name, icon, description;
	/**
	 * show and usable default to false, so a mode whose flags are never set counts as hidden and
	 * unusable.
	 */
	private boolean show, usable;

	public int getPayModeId() { return payModeId; }
	public void setPayModeId(int payModeId) { this.payModeId = payModeId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setIcon(String icon) { this.icon = icon; }
	public void setDescription(String description) { this.description = description; }
	public boolean isShow() { return show; }
	public void setShow(boolean show) { this.show = show; }
	public boolean isUsable() { return usable; }
	public void setUsable(boolean usable) { this.usable = usable; }
}
