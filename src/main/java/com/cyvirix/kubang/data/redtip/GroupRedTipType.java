/*
 * Red-tip counts stored per type and per group in PrefsStore under the application context. A
 * missing value reads as 0.
 */
package com.cyvirix.kubang.data.redtip;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;

/** Red-tip counts kept per group: join requests waiting, and the group chat's management button. */
public enum GroupRedTipType {
	GROUPREQUEST, CHAT_GROUPBTN;

	public int getRedTipNum(String groupHxId) {
		return PrefsStore.getInt(KzhuoshopApplication.getInstance(), key(groupHxId), 0);
	}

	public void setOwnTipNum(int num, String groupHxId) {
		PrefsStore.saveInt(KzhuoshopApplication.getInstance(), key(groupHxId), num);
	}

	private String key(String groupHxId) {
		// The key combines the constant name and the group id, for example "redtip_GROUPREQUEST_"
		// followed by the id, so each type and group keeps its own count.
		return "redtip_" + name() + "_" + groupHxId;
	}
}
