/*
 * Writes and reads the @-mentions carried on group messages in the atList attribute, and shows
 * text bodies with their emoji. Writer and reader share one comma-wrapped form, because getAtMsgId
 * matches a whole id between commas.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.widget.TextView;

import com.cyvirix.kzhuobusiness.utils.UserSession;
import com.cyvirix.weibo.bean.AtedUser;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

/** The @-mentions of group messages: the chat accounts mentioned travel in the "atList" attribute. */
public class ChatAtUtils {

	public static void setAtList(EMMessage message, List<AtedUser> atedUsers) {
		if (atedUsers == null || atedUsers.isEmpty())
			return;
		StringBuilder b = new StringBuilder();
		for (AtedUser u : atedUsers)
			b.append(',').append(u.getAtedUserId());
		// Every id sits between commas, so ids 7 and 12 give ",7,12,", and a search for ",1,"
		// never matches inside ",12,".
		message.setAttribute("atList", b.append(',').toString());
	}

	/** The latest unread message of the group that mentions the user, or null. */
	public static String getAtMsgId(String groupHxId) {
		EMConversation c = EMChatManager.getInstance().getConversationByType(groupHxId,
				EMConversation.EMConversationType.GroupChat);
		String me = "," + UserSession.getHxUserId() + ",";
		int n = c.getMsgCount();
		// Walks back from the newest message through the unread ones only; with 20 messages and 3
		// unread it checks indices 19, 18 and 17, and max keeps the bound at 0 when the unread
		// count is larger than the total.
		for (int i = n - 1; i >= Math.max(0, n - c.getUnreadMsgCount()); i--) {
			EMMessage m = c.getMessage(i);
			if (m.getStringAttribute("atList", "").contains(me))
				return m.getMsgId();
		}
		return null;
	}

	/** The message's text, with its emoji, in the view. */
	public static void bindContent(TextView view, EMMessage message) {
		// Bodies that are not text leave the view unchanged.
		if (message.getBody() instanceof TextMessageBody)
			view.setText(SmileUtils.getSmiledText(view.getContext(), ((TextMessageBody) message.getBody()).getMessage()));
	}
}
