/*
 * A message goes to storage and through Intents as the JSON that json() writes and of() reads
 * back, so a field added to one must be added to the other.
 */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stands in for the chat SDK's EMMessage: a chat message with its body, attributes and delivery state.
 * It is stored on the device and parcelled (in Intents) as JSON.
 */
public class EMMessage implements Parcelable {
	public enum Type {
		TXT, IMAGE, VOICE, VIDEO, LOCATION, FILE
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		CREATE, INPROGRESS, SUCCESS, FAIL
	}

	public Direct direct;
	public Status status = Status.CREATE;
	public int progress;
	public boolean isAcked, isDelivered;
	Type type;
	ChatType chatType = ChatType.Chat;
	String from, to, msgId = UUID.randomUUID().toString();
	long msgTime = System.currentTimeMillis();
	boolean listened;
	MessageBody body;
	private JSONObject attributes = new JSONObject();

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	/** A message from the logged-in account. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type, Direct.SEND);
		m.from = EMChatManager.getInstance().user;
		return m;
	}

	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, Direct.RECEIVE);
	}

	public Type getType() {
		return type;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	/** Sets the account or group the message goes to. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public boolean isListened() {
		return listened;
	}

	public void setAttribute(String key, String value) {
		put(key, value);
	}

	public void setAttribute(String key, int value) {
		put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		put(key, value);
	}

	public String getStringAttribute(String key, String def) {
		return attributes.optString(key, def);
	}

	public int getIntAttribute(String key, int def) {
		return attributes.optInt(key, def);
	}

	public boolean getBooleanAttribute(String key, boolean def) {
		return attributes.optBoolean(key, def);
	}

	private void put(String key, Object value) {
		try {
			attributes.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The conversation the message belongs to: the peer of a single chat, else the group. */
	String conversationId() {
		return chatType == ChatType.Chat && direct == Direct.RECEIVE ? from : to;
	}

	JSONObject json() {
		try {
			return new JSONObject().put("id", msgId).put("type", type.name()).put("chat", chatType.name())
					.put("dir", direct.name()).put("st", status.name()).put("from", from).put("to", to).put("time", msgTime)
					.put("acked", isAcked).put("dlv", isDelivered).put("lis", listened).put("attrs", attributes)
					.put("body", body == null ? null : body.json());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static EMMessage of(String json) {
		try {
			JSONObject o = new JSONObject(json);
			Type t = Type.valueOf(o.getString("type"));
			EMMessage m = new EMMessage(t, Direct.valueOf(o.getString("dir")));
			m.msgId = o.optString("id", null);
			m.chatType = ChatType.valueOf(o.getString("chat"));
			m.status = Status.valueOf(o.getString("st"));
			m.from = o.optString("from", null);
			m.to = o.optString("to", null);
			m.msgTime = o.getLong("time");
			m.isAcked = o.getBoolean("acked");
			m.isDelivered = o.getBoolean("dlv");
			m.listened = o.getBoolean("lis");
			m.attributes = o.getJSONObject("attrs");
			JSONObject b = o.optJSONObject("body");
			if (b != null) {
				// A LOCATION message is read back with a plain FileMessageBody in this stub,
				// unlike the chat SDK, which gives location messages their own
				// LocationMessageBody.
				m.body = t == Type.TXT ? new TextMessageBody(null) : t == Type.IMAGE ? new ImageMessageBody(null)
						: t == Type.VOICE ? new VoiceMessageBody(null, 0) : t == Type.VIDEO ? new VideoMessageBody(null, null, 0, 0)
								: new FileMessageBody();
				m.body.read(b);
			}
			return m;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(json().toString());
	}

	public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
		public EMMessage createFromParcel(Parcel in) {
			return of(in.readString());
		}

		public EMMessage[] newArray(int size) {
			return new EMMessage[size];
		}
	};
}
