/*
 * more is true, so done appends the items without clearing the earlier ones.
 */
package com.cyvirix.weibo.activity;

/** Older mentions go below the list. */
class MentionMeMoreListener extends MentionMeSuccessListener {

	MentionMeMoreListener(MentionMeActivity activity) {
		super(activity, true);
	}
}
