/*
 * Backs Contact's abstract accessors with public fields: getHxId is userhxid and getUserId is
 * userid, and userid therefore also drives equality.
 */
package com.cyvirix.group.model;

/** A member of a group as the group server lists it. */
public class GroupMember extends Contact {
	public String userid, userhxid, name, icon, birth, gender;
	/**
	 * The member's rank within the group.
	 */
	public GroupRole role;

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return icon;
	}

	public String getHxId() {
		return userhxid;
	}

	public String getUserId() {
		return userid;
	}
}
