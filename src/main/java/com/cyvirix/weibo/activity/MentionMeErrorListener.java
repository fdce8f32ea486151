/*
 * The parent in refresh mode, so it shares the parent's finish and its clear-then-add done.
 */
package com.cyvirix.weibo.activity;

/** The mentions could not be loaded. */
class MentionMeErrorListener extends MentionMeSuccessListener {

	MentionMeErrorListener(MentionMeActivity activity) {
		super(activity);
	}
}
