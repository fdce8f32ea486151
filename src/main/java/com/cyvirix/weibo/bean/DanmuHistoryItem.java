/*
 * A plain holder read by DanmuHistoryHolder; only insertTime is kept behind a getter.
 */
package com.cyvirix.weibo.bean;

/** A danmu once shown: who sent it (type "kzhuo" a user, "kzhuoshop" a shop; id theirs), what and when. */
public class DanmuHistoryItem {
	public String type, id, nickname, message, icon;
	private String insertTime;

	public String getInsertTime() {
		return insertTime;
	}
}
