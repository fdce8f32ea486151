/*
 * Fetches the group's history from the server and builds one received text message per entry. On
 * the main thread it merges them into the conversation, skipping any whose id is already there.
 * Each built message is marked fromServer and carries the sender's nick as an attribute.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.AsyncTask;

import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The group's earlier messages from the group server (when the device has none of them), as text rows. */
class LoadMsgTask extends AsyncTask<String, Integer, List<EMMessage>> {
	final ChatActivity activity;

	LoadMsgTask(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<EMMessage> doInBackground(String... params) {
		List<EMMessage> l = new ArrayList<EMMessage>();
		try {
			JSONObject json = JsonRequestFactory.post("group", "history", "groupHxId", activity.hxId);
			JSONArray a = json.optJSONArray("data");
			// A missing data array gives an empty list, and an error partway through keeps the
			// messages built so far.
			for (int i = 0; a != null && i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
				m.setMsgId(o.optString("msgId"));
				m.setFrom(o.optString("from"));
				m.setReceipt(activity.hxId);
				m.setChatType(EMMessage.ChatType.GroupChat);
				m.setAttribute("fromServer", true);
				m.setAttribute("nick", o.optString("nick"));
				m.addBody(new TextMessageBody(o.optString("text")));
				m.status = EMMessage.Status.SUCCESS;
				l.add(m);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	@Override
	protected void onPostExecute(List<EMMessage> messages) {
		for (EMMessage m : messages)
			if (activity.conversation.getMessage(m.getMsgId()) == null)
				activity.conversation.addMessage(m);
		activity.haveMoreData = false;
		activity.listView.stopRefresh();
		activity.adapter.refresh();
	}
}
