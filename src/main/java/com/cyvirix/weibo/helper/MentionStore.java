/*
 * Keeps the last mention's name and unread count in preferences through PrefsStore, under two
 * fixed keys.
 */
package com.cyvirix.weibo.helper;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;

/** Who last @-mentioned the user in the feed and how many mentions are unread (the feed's server reports it). */
public class MentionStore {
	private static final String NAME = "weibo_mention_name", COUNT = "weibo_mention_count";

	public static void save(String name, int count) {
		PrefsStore.saveString(KzhuoshopApplication.getInstance(), NAME, name);
		PrefsStore.saveInt(KzhuoshopApplication.getInstance(), COUNT, count);
	}

	public static String getMentionName() {
		return PrefsStore.getStringOrEmpty(KzhuoshopApplication.getInstance(), NAME);
	}

	public static int getMentionCount() {
		return PrefsStore.getInt(KzhuoshopApplication.getInstance(), COUNT, 0);
	}

	/**
	 * Clearing writes an empty name and a zero count rather than removing the keys.
	 */
	public static void clear() {
		save("", 0);
	}
}
