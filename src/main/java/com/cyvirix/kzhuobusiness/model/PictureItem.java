/*
 * Describes one picture with its text, file name, provider, size, sort order, source and view
 * count, all as strings.
 */
package com.cyvirix.kzhuobusiness.model;

public class PictureItem {
	/**
	 * sorting, size and viewtimes are strings too, so any numeric order or count must be parsed by
	 * whoever reads them.
	 */
	private String description, imageName, providerId, size, sorting, src, title, viewtimes;

	public void setDescription(String description) { this.description = description; }
	public String getImageName() { return imageName; }
	public void setImageName(String imageName) { this.imageName = imageName; }
	public void setProviderId(String providerId) { this.providerId = providerId; }
	public void setSize(String size) { this.size = size; }
	public void setSorting(String sorting) { this.sorting = sorting; }
	public String getSrc() { return src; }
	public void setSrc(String src) { this.src = src; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setViewtimes(String viewtimes) { this.viewtimes = viewtimes; }
}
