/*
 * Nothing here sets targetId, so getTargetId returns null unless another writer fills the field.
 */
package com.cyvirix.group.model;

/** Asks the group chat to reward the user targetId. */
public class GroupRewardEvent {
	private String targetId;

	public String getTargetId() {
		return targetId;
	}
}
