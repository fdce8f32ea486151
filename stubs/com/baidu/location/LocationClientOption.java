/* Stand-in for the Baidu location SDK's client options; the stand-in's single fix ignores them. */
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean open) {}
	public void setCoorType(String type) {}
	public void setScanSpan(int millis) {}
	public void setProdName(String name) {}
	public void setIsNeedAddress(boolean need) {}
}
