/*
 * Sorts by lastActiveTime descending using comparisons, not subtraction, so large long values
 * cannot overflow an int result. Equal times compare as 0.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.GroupInfo;

import java.util.Comparator;

/** The group list's order: the most recently active group first. */
class GroupSortComparator implements Comparator<GroupInfo> {
	final GroupListFragment fragment;

	GroupSortComparator(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(GroupInfo a, GroupInfo b) {
		return a.lastActiveTime < b.lastActiveTime ? 1 : a.lastActiveTime > b.lastActiveTime ? -1 : 0;
	}
}
