/*
 * Keeps five strings under reused field names and hands them back unchanged; FrontDeskTelResponse
 * holds one as its info.
 */
package com.cyvirix.kzhuobusiness.model;

/**
 * The front desk phone of ShopApi.getFrontDeskTel: url = areaCode, content = ext, channel = mobile,
 * title = name, imageUrl = telephone.
 */
public class ShareInfo {
	/**
	 * Fields start null and are stored exactly as set, so url and imageUrl need not hold
	 * addresses.
	 */
	private String url, content, channel, title, imageUrl;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getChannel() { return channel; }
	public void setChannel(String channel) { this.channel = channel; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
