package com.easemob.chat;

/** Stands in for the chat SDK's EMGroup: a chat group and its name. */
public class EMGroup {
	String groupName;

	public String getGroupName() {
		return groupName;
	}
}
