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

	/**
	 * Collapses any open sliding menu first, then switches to the empty view once no conversations
	 * are left.
	 */
	public void onClick(View view) {
		if (fragment.slidingView != null)
			fragment.slidingView.shrinkSlidingView();

		Hashtable<String, EMConversation> hashtable = EMChatManager.getInstance()
				.getAllConversations();

		// Assumes slidingView is non-null here, although the check above allows it to be null.
		if (hashtable == null || hashtable.size() == 0) {
			fragment.slidingView.setVisibility(8);
			fragment.emptyView.setVisibility(0);
		}
	}
}
