/*
 * Carries one danmu to the overlay. A non-null hotData marks it as hot, and getCacheKey names its
 * drawn bubble.
 */
package com.cyvirix.weibo.bean;

/** A danmu to show: who said what, official or hot (a hot one carries its own text and icons). */
public class SubData {
	public String userId, nickname, message, type, avatarUrl;
	public boolean isOfficial;
	private HotData hotData;

	public SubData(String userId, String nickname, String message, String type, String avatarUrl, String source) {
		this.userId = userId;
		this.nickname = nickname;
		this.message = message;
		this.type = type;
		this.avatarUrl = avatarUrl;
		// Only the exact source string "offical" marks it official; any other value, null
		// included, leaves it false.
		isOfficial = "offical".equals(source);
	}

	public boolean isHot() {
		return hotData != null;
	}

	public HotData getHotData() {
		return hotData;
	}

	/** The key its drawn bubble is cached under. */
	public String getCacheKey() {
		// For example, user 7 with a null message gives "danmu_7_0". The same user and text always
		// give the same key.
		return "danmu_" + userId + "_" + (message == null ? 0 : message.hashCode());
	}

	public static class HotData {
		private String content;
		private String[] icons;

		public String getContent() {
			return content;
		}

		public String[] getIcons() {
			return icons;
		}
	}
}
