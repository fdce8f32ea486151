/*
 * The parent in more mode, so any done call appends instead of replacing.
 */
package com.cyvirix.weibo.activity;

/** Older mentions could not be loaded. */
class MentionMeMoreErrorListener extends MentionMeSuccessListener {

	MentionMeMoreErrorListener(MentionMeActivity activity) {
		super(activity, true);
	}
}
