/*
 * Plain holder of the four public strings that a share needs.
 */
package com.cyvirix.kzhuobusiness.shares;

/** What a share shows: its picture, title and text, and the page it leads to. */
public class ShareInfo {
	public String imageUrl, shareTitle, targetUrl, shareContent;
}
