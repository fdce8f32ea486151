package com.cyvirix.group.model;

/** Posted on the event bus when a group is opened, so its rows hide their red tip. */
public class GroupSelectEvent {
	private String groupId;

	public String getGroupId() {
		return groupId;
	}

	/**
	 * Fills the groupId that getGroupId returns; until it is set, that value is null.
	 */
	public void setGroupHxId(String groupId) {
		this.groupId = groupId;
	}
}
