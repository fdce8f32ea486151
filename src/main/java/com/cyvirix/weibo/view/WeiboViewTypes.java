/*
 * Holds the one enum that chooses which posts a post list shows.
 */
package com.cyvirix.weibo.view;

/** The kinds of post list. */
public class WeiboViewTypes {

	/** The whole feed, the user's own posts (which they may delete), another user's posts. */
	public enum ListMode {
		ALL, MINE, OTHER_ONE
	}
}
