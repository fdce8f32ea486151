/*
 * A process-wide cache that holds the user's group list, a map from grouphxid to every group seen,
 * and loaded member lists per group. It also sums the red-tip count for the community tab from
 * stored join-request counts and unread chat messages. setGroups also fills the map, so getGroup
 * covers both owned and searched groups.
 */
package com.cyvirix.group.model;

import com.cyvirix.kubang.data.redtip.GroupRedTipType;
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The user's groups and the members loaded of each, as the group server last sent them (one per process). */
public class GroupInfoStore {
	private static GroupInfoStore instance;
	private static Object owner;
	private List<GroupInfo> groups;
	/**
	 * Keyed by grouphxid; putting the same id again overwrites the older entry.
	 */
	private final Map<String, GroupInfo> seen = new HashMap<String, GroupInfo>();
	/**
	 * Filled only through setMembers; getMember looks up nothing else.
	 */
	private final Map<String, List<GroupMember>> members = new HashMap<String, List<GroupMember>>();

	public static synchronized GroupInfoStore getInstance() {
		// A fresh, empty store is built whenever the Application instance differs from the one
		// that created the current store. The check is by reference, and getInstance is
		// synchronized so two threads cannot both build one.
		if (instance == null || owner != KzhuoshopApplication.getInstance()) {
			instance = new GroupInfoStore();
			owner = KzhuoshopApplication.getInstance();
		}
		return instance;
	}

	/** The user's groups; null before the first load. */
	public List<GroupInfo> getGroups() {
		return groups;
	}

	public void setGroups(List<GroupInfo> groups) {
		this.groups = groups;
		// Every group in the list also goes into the map, so getGroup finds it.
		for (GroupInfo g : groups)
			putGroup(g);
	}

	public void putGroup(GroupInfo group) {
		seen.put(group.grouphxid, group);
	}

	/** A group of the user's, or one seen in a search. */
	public GroupInfo getGroup(String groupHxId) {
		return seen.get(groupHxId);
	}

	public void setMembers(String groupHxId, List<GroupMember> list) {
		members.put(groupHxId, list);
	}

	/** The member with this user id (or chat account) among the members loaded of the group. */
	public GroupMember getMember(String userId, String groupHxId) {
		// The first member whose userid or userhxid equals the given id wins. A null id, or a
		// group whose members were never loaded, gives null.
		List<GroupMember> list = members.get(groupHxId);
		if (list != null && userId != null)
			for (GroupMember m : list)
				if (userId.equals(m.userid) || userId.equals(m.userhxid))
					return m;
		return null;
	}

	/** Unread group messages plus, in the groups the user manages, join requests (the community tab's tip). */
	public int getUnreadCount(int type) {
		int n = 0;
		if (groups != null)
			for (GroupInfo g : groups) {
				// Join requests count only in groups the user manages or owns.
				if (g.role == GroupRole.MANAGER || g.role == GroupRole.OWNER)
					n += GroupRedTipType.GROUPREQUEST.getRedTipNum(g.grouphxid);
				// Unread messages count in every group except those where the user is a visitor.
				// For example, an owned group with 2 requests and 3 unread messages, plus a joined
				// group with 4 unread, totals 9.
				if (g.role != GroupRole.VISITOR)
					n += EMChatManager.getInstance()
							.getConversationByType(g.grouphxid, EMConversation.EMConversationType.GroupChat).getUnreadMsgCount();
			}
		return n;
	}
}
