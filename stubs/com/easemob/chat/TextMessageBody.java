/*
 * Holds message text, as JSON key txt.
 */
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

/** Stands in for the chat SDK's TextMessageBody: a text. */
public class TextMessageBody extends MessageBody {
	private String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	JSONObject json() throws JSONException {
		return new JSONObject().put("txt", message);
	}

	void read(JSONObject o) {
		message = o.optString("txt", null);
	}
}
