/*
 * Orders conversations by the time of their last message, with the newest first.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

/**
 * 排序
 * 
 */
class ConversationTimeComparator implements Comparator {
	final ChatAllHistoryFragment fragment;

	ConversationTimeComparator(ChatAllHistoryFragment chatallhistoryfragment) {
		fragment = chatallhistoryfragment;
	}

	public int compare(Object obj, Object obj1) {
		return compareConversations((EMConversation) obj,
				(EMConversation) obj1);
	}

	public int compareConversations(EMConversation emconversation,
			EMConversation emconversation1) {
		// The operands are swapped. For last-message times a=100 and b=200, the code compares 200
		// with 100, returns 1, and puts a after b.
		EMMessage emmessage = emconversation1.getLastMessage();
		EMMessage emmessage1 = emconversation.getLastMessage();
		// Equal times return 0, so their relative order depends on the sort used.
		if (emmessage.getMsgTime() == emmessage1.getMsgTime())
			return 0;
		return emmessage.getMsgTime() <= emmessage1.getMsgTime() ? -1 : 1;
	}
}
