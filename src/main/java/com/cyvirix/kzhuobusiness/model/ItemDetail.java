/*
 * Bean of eight strings holding a review's values under unrelated names, as the class comment maps
 * them. Getters exist for the content, icon, name, post id and post time. The gender, provider id
 * and user id can only be set.
 */
package com.cyvirix.kzhuobusiness.model;

/**
 * A shop review of ShopApi.getShopComments: imageUrl = content, note = gender, status = icon, category
 * = name, title = post_id, price = post_time, subtitle = provider_id, unit = user_id.
 */
public class ItemDetail {
	private String imageUrl, note, status, category, title, price, subtitle, unit;

	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
	public void setNote(String note) { this.note = note; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
	public void setUnit(String unit) { this.unit = unit; }
}
