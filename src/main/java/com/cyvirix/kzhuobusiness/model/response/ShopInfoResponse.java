/*
 * Holds a shop's profile: name, address, category, owner and owner phone, coordinates, icon, and
 * two flags for a bound bank card and uploaded pictures.
 */
package com.cyvirix.kzhuobusiness.model.response;

public class ShopInfoResponse extends BaseResponse {
	/**
	 * lng and lat are strings, so map code must parse them into numbers before use.
	 */
	private String providerName, providerAddress, providerCategory, providerOwner, providerOwnerPhone, lng, lat, icon;
	/**
	 * Both flags default to false, so when they are never set, the shop reads as having no bank
	 * bound and no pictures uploaded.
	 */
	private boolean bindingBank, uploadPic;

	public String getProviderName() { return providerName; }
	public void setProviderName(String providerName) { this.providerName = providerName; }
	public String getProviderAddress() { return providerAddress; }
	public void setProviderAddress(String providerAddress) { this.providerAddress = providerAddress; }
	public String getProviderCategory() { return providerCategory; }
	public void setProviderCategory(String providerCategory) { this.providerCategory = providerCategory; }
	public String getProviderOwner() { return providerOwner; }
	public void setProviderOwner(String providerOwner) { this.providerOwner = providerOwner; }
	public String getProviderOwnerPhone() { return providerOwnerPhone; }
	public void setProviderOwnerPhone(String providerOwnerPhone) { this.providerOwnerPhone = providerOwnerPhone; }
	public String getLng() { return lng; }
	public void setLng(String lng) { this.lng = lng; }
	public String getLat() { return lat; }
	public void setLat(String lat) { this.lat = lat; }
	public boolean isBindingBank() { return bindingBank; }
	/**
	 * The setters add Is to the name, giving setIsBindingBank beside isBindingBank and
	 * setIsUploadPic beside isUploadPic; code that finds accessors by name must use these exact
	 * names.
	 */
	public void setIsBindingBank(boolean bindingBank) { this.bindingBank = bindingBank; }
	public boolean isUploadPic() { return uploadPic; }
	public void setIsUploadPic(boolean uploadPic) { this.uploadPic = uploadPic; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
}
