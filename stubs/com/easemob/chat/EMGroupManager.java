package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

/** Stands in for the chat SDK's EMGroupManager: the groups known on this device (the chat relay serves none). */
public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();
	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	/** Reads the account's groups from the server: the in-process relay has no groups. */
	public void loadAllGroups() {
		groups.clear();
	}

	public EMGroup getGroup(String id) {
		return groups.get(id);
	}
}
