/*
 * A plain Serializable holder of group fields. role is a GroupRole, and currentmember and
 * maxmember hold the member count and the limit.
 */
package com.cyvirix.group.model;

import java.io.Serializable;

/** A group and the logged-in user's role in it; isPublic 1 = public, 2 = private; type 3 = official. */
public class GroupInfo implements Serializable {
	public String grouphxid, name, description, tags, icon, labelname, labelcolor;
	public GroupRole role;
	public int isPublic, type, maxmember, currentmember;
	public long lastActiveTime;
}
