/*
 * Contract for group chat rows: a caller gives each row its message and role, and separately the
 * previous message's time. No order between the two calls is enforced here.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.cyvirix.group.model.GroupRole;
import com.easemob.chat.EMMessage;

/** A row of the group chat: gets its message with the user's role in the group, after the previous message's time. */
public interface ChatMessageView {

	void setEmmessage(EMMessage message, GroupRole role);

	void setPreviousTime(long previousTime);
}
