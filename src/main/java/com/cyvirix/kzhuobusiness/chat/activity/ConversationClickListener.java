/*
 * On a click it collapses any open sliding item in the conversation list. It then asks the chat
 * manager for all conversations, and if there are none it hides the list and shows the empty
 * layout.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import java.util.Hashtable;

/**
 * 收起侧滑菜单
 * 
 */
class ConversationClickListener implements android.view.View.OnClickListener {
	final ChatAllHistoryFragment fragment;

	ConversationClickListener(ChatAllHistoryFragment chatallhistoryfragment) {
		fragment = chatallhistoryfragment;
	}

	public void onClick(View view) {
		if (fragment.conversationListView != null)
			fragment.conversationListView.shrinkSlidingView();

		Hashtable<String, EMConversation> hashtable = EMChatManager.getInstance()
				.getAllConversations();

		// Assumes the list is non-null here, although the check above allows it to be null.
		if (hashtable == null || hashtable.size() == 0) {
			// 8 is View.GONE and 0 is View.VISIBLE.
			fragment.conversationListView.setVisibility(8);
			fragment.emptyLayout.setVisibility(0);
		}
	}
}
