/*
 * Asks the server's group menuAction for the entry's module in the current group, with the answer
 * parsed as a ChatMenuAction. On code "000" it sends that card into the chat through Commendsend.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.cyvirix.kubang.model.ChatMenuAction;
import com.cyvirix.kubang.model.ChatMenuItem;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

/** A server-defined chat menu entry: the server gives the card it sends into the chat. */
class ChatMenuTask extends ChatTask<String, ChatMenuAction> {
	final ChatMenuItem item;

	ChatMenuTask(ChatActivity activity, ChatMenuItem item) {
		super(activity);
		this.item = item;
	}

	@Override
	ApiResult<ChatMenuAction> call() throws Exception {
		return JsonRequestFactory.call("group", "menuAction", ChatMenuAction.class, "moduleId", item.getModuleId(),
				"groupHxId", activity.hxId);
	}

	@Override
	void done(ApiResult<ChatMenuAction> result) {
		ChatMenuAction a = result.otherData;
		// done is reached only on code "000", as ChatTask routes it; the action's fields then go
		// out as one card.
		activity.Commendsend(a.msg, a.icon, a.title, a.functionType, a.msgType, a.params);
	}
}
