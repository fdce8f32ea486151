/*
 * Bean of three strings filled through setters. The fields hold the banner values given in the
 * class comment, not what their names suggest.
 */
package com.cyvirix.kzhuobusiness.model;

/** A shop banner of ShopApi.getShopBanners: bankName = imgUrl, accountNo = title, holderName = url. */
public class BannerItem {
	private String bankName, accountNo, holderName;

	public String getBankName() { return bankName; }
	public void setBankName(String bankName) { this.bankName = bankName; }
	public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
	public String getHolderName() { return holderName; }
	public void setHolderName(String holderName) { this.holderName = holderName; }
}
