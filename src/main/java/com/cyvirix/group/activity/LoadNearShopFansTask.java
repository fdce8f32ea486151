/*
 * A LoadShopFansTask that asks for list type 2 instead of the default 3.
 */
package com.cyvirix.group.activity;

/** One page of the shop's own members (the people near it) to invite into the group. */
class LoadNearShopFansTask extends LoadShopFansTask {

	LoadNearShopFansTask(SelectPersonActivity activity) {
		super(activity, 2);
	}
}
