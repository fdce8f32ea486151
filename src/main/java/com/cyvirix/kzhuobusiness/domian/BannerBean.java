/*
 * Plain data holder for a banner: its link, image address and title.
 */
package com.cyvirix.kzhuobusiness.domian;

public class BannerBean {
	public String url;
	public String imgUrl;
	public String title;
	
}
