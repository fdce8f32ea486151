package com.cyvirix.group.model;

/** The user's rank in a group, lowest first. */
public enum GroupRole {
	VISITOR, MEMBER, MANAGER, OWNER;

	/**
	 * The ordinal runs from VISITOR 0 to OWNER 3, so reordering the constants changes every stored
	 * value.
	 */
	public int toInt() {
		return ordinal();
	}
}
