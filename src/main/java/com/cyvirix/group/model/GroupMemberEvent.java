/*
 * An immutable pair of member and action string, posted on EventBus by GroupOperationListener.
 */
package com.cyvirix.group.model;

/** A chat avatar's popup asks the group chat to act on a member: "at", "dashang" or "attention". */
public class GroupMemberEvent {
	private final GroupMember member;
	private final String action;

	public GroupMemberEvent(GroupMember member, String action) {
		this.member = member;
		this.action = action;
	}

	public GroupMember getMember() {
		return member;
	}

	public String getAction() {
		return action;
	}
}
