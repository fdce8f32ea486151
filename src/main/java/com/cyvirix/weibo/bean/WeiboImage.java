/*
 * A Serializable picture entry: its id and the original-size URL that the grids and rows load.
 */
package com.cyvirix.weibo.bean;

import java.io.Serializable;

/** A picture of a post. */
public class WeiboImage implements Serializable {
	private String imageId, imageOrgUrl;

	public String getImageId() {
		return imageId;
	}

	public String getImageOrgUrl() {
		return imageOrgUrl;
	}
}
